/*
 * Background job, started when device calendar notifications are turned on, that pushes this
 * account's events to the device calendar and hands along the listener's progress dialog.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.app.ProgressDialog;

import app.Lordelix.MobiMail.Calendar.CalendarSyncer;

final class CalendarSyncOnTask implements Runnable {
	final CalendarNotisChangeListener parent;
	final ProgressDialog dialog;

	CalendarSyncOnTask(CalendarNotisChangeListener parent, ProgressDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		CalendarSyncer.pushEvents(parent.activity, dialog, parent.activity.account);			
	}
}
