/*
 * Background job, started when device calendar notifications are turned off, that removes this
 * account's events from the device calendar and hands the progress dialog to the syncer.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.app.ProgressDialog;

import app.Lordelix.MobiMail.Calendar.CalendarSyncer;

final class CalendarSyncOffTask implements Runnable {
	final CalendarNotisChangeListener parent;
	final ProgressDialog dialog;

	CalendarSyncOffTask(CalendarNotisChangeListener parent, ProgressDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		CalendarSyncer.removeDeviceEvents(parent.activity, dialog, parent.activity.account);
	}
}
