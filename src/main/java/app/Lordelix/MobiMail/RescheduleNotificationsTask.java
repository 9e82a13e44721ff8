/*
 * Runnable started on a new thread by NotiScheduleChangeListener; it cancels and sets again the
 * email-check alarms, then does the same for the refresh alarms.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.NotificationServices.EmailAlarmScheduler;

final class RescheduleNotificationsTask implements Runnable {
		final NotiScheduleChangeListener listener;
		
		RescheduleNotificationsTask(NotiScheduleChangeListener listener) {
			this.listener = listener;
		}
		
		@Override
		public void run() {
			EmailAlarmScheduler.cancelEmailCheckAlarms();
			EmailAlarmScheduler.setEmailCheckAlarms();
			EmailAlarmScheduler.cancelRefreshAlarms();
		    EmailAlarmScheduler.setRefreshAlarms();
		}
}
