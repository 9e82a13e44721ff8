/*
 * Rebuilds the calendar alarms through CalendarAlarmScheduler by first cancelling all of them and
 * then setting them all again, in that order.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.MobiMail.Calendar.CalendarAlarmScheduler;

final class CalendarRefreshTask implements Runnable {
	final EnableCalNotisChangeListener helper;
	CalendarRefreshTask(EnableCalNotisChangeListener helper) {
		this.helper = helper;
	}
	
	public final void run() {
		CalendarAlarmScheduler.cancelAllCalAlarms();
		CalendarAlarmScheduler.setAllCalAlarms();
	}
}
