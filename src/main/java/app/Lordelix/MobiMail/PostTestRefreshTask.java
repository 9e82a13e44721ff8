/*
 * Runs after a successful password test: it reschedules all email alarms, cancels the check and
 * refresh alarms again when sync is disabled, then sets up every calendar widget.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.Calendar.CalendarUtils;
import app.Lordelix.NotificationServices.EmailAlarmScheduler;

final class PostTestRefreshTask implements Runnable {
	final ConnectionTestTask	task;

	PostTestRefreshTask(ConnectionTestTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		EmailAlarmScheduler.setAllAlarms();
		
		// Cancelling after setAllAlarms means a disabled sync ends without the check and refresh
		// alarms just set.
		if (!AppUtils.isSyncEnabled()) {
			EmailAlarmScheduler.cancelEmailCheckAlarms();
			EmailAlarmScheduler.cancelRefreshAlarms();
		}
		
		CalendarUtils.setupAllWidgets();
	}
}
