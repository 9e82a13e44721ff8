/*
 * Background work started by MainActivityStarter on a first launch. When the starter has an
 * account, it sets all email alarms, cancels email-check and refresh alarms outside development
 * mode, and sets up all calendar widgets.
 */
package app.Lordelix.AppServices;

import app.Lordelix.MobiMail.Calendar.CalendarUtils;
import app.Lordelix.NotificationServices.EmailAlarmScheduler;

final class StartupTasks implements Runnable {
    final MainActivityStarter starter;

    StartupTasks(final MainActivityStarter starter) {
        super();
        this.starter = starter;
    }

    @Override
    public final void run() {
        if(starter.account != null) {
            EmailAlarmScheduler.setAllAlarms();
            if (AppUtils.isDevelopmentMode() == false) {
                // These cancellations run after setAllAlarms, so the call order decides which
                // state of the email-check and refresh alarms remains outside development mode.
                EmailAlarmScheduler.cancelEmailCheckAlarms();
                EmailAlarmScheduler.cancelRefreshAlarms();
            }
            CalendarUtils.setupAllWidgets();
        }
    }
}
