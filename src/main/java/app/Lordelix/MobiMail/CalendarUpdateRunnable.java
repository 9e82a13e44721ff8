/*
 * Passes the activity's sync settings and account to CalendarUtils.setupWidgetIfReady, reading
 * both fields at the moment it runs.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.MobiMail.Calendar.CalendarUtils;

final class CalendarUpdateRunnable implements Runnable {
	final PrefsCalendarActivity activity;
	
	CalendarUpdateRunnable(PrefsCalendarActivity activity) {
		this.activity = activity;
	}
	
	public final void run() {
		CalendarUtils.setupWidgetIfReady(activity.syncSettings, activity.account);
	}
}
