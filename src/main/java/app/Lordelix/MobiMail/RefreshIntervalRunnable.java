/*
 * Run on a background thread by RefreshIntervalChangeListener to reset the email refresh alarms
 * through EmailAlarmScheduler.setRefreshAlarms.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.NotificationServices.EmailAlarmScheduler;

final class RefreshIntervalRunnable implements Runnable {
	final RefreshIntervalChangeListener parent;
	
	RefreshIntervalRunnable(RefreshIntervalChangeListener parent) {
		this.parent = parent;
	}
	
	public final void run() {
		EmailAlarmScheduler.setRefreshAlarms();
	}
}
