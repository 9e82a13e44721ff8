/*
 * Runs on a background thread after the additional calendar reminder changes. It first posts
 * ShowResultRunnable2 to the UI thread to set the progress message, then calls cancelAllCalAlarms,
 * resetAllCalAlarms and removeAllDeviceEvents, handing the shared progress dialog to the last.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.MobiMail.Calendar.CalendarAlarmScheduler;
import app.Lordelix.MobiMail.Calendar.CalendarSyncer;

import org.holoeverywhere.app.ProgressDialog;

final class CalendarRefreshTask2 implements Runnable {
	final NotiCalendarChangeListener outer;
	final ProgressDialog dialog;
		
	CalendarRefreshTask2(NotiCalendarChangeListener notiCalendarChangeListener, ProgressDialog deviceCalDialog) {
		this.outer = notiCalendarChangeListener;
		this.dialog = deviceCalDialog;
	}
		
	@Override
	public void run() {
		outer.activity.runOnUiThread(new ShowResultRunnable2(this));
		CalendarAlarmScheduler.cancelAllCalAlarms();
		CalendarAlarmScheduler.resetAllCalAlarms();
		CalendarSyncer.removeAllDeviceEvents(outer.activity, dialog);
	}
}
