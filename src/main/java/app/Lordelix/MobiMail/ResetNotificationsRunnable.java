/*
 * Rebuilds the email-check alarms off the UI thread, cancelling the existing ones before
 * scheduling them again.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.NotificationServices.EmailAlarmScheduler;

final class ResetNotificationsRunnable implements Runnable
{
	
	final NotiEnableChangeListener owner;
	
	ResetNotificationsRunnable(final NotiEnableChangeListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run() {
		EmailAlarmScheduler.cancelEmailCheckAlarms();
		EmailAlarmScheduler.setEmailCheckAlarms();
	}
}
