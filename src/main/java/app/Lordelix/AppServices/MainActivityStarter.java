/*
 * UI-thread step that, once per clearing of MobiMailApp's first-activity flag, starts StartupTasks
 * on a new thread and refreshes the options menu. Activities that are not a MobiActivity are left
 * alone.
 */
package app.Lordelix.AppServices;

import app.Lordelix.MobiMail.MobiActivity;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.exchange.AccountSettings;

import org.holoeverywhere.app.Activity;

final class MainActivityStarter implements Runnable {
    final Activity activity;
    final AccountSettings account;

    MainActivityStarter(final Activity activity, final AccountSettings account) {
        super();
        this.activity = activity;
        this.account = account;
    }

    @Override
    public final void run() {
        if(activity instanceof MobiActivity) {
            MobiActivity mobiActivity = (MobiActivity) activity;
            // The flag is set before the thread starts, so a second run before checkLicenseNow
            // clears it again does nothing.
            if (MobiMailApp.isFirstActivityDone() == false) {
                MobiMailApp.setFirstActivityDone();
                new Thread(new StartupTasks(this)).start();
                mobiActivity.refreshOptionsMenu();
            }
        }
    }
}
