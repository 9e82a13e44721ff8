/*
 * Fires once, 30 seconds after startBetaCheck, on the Timer thread. If BetaLicenseFetcher has not
 * recorded a reply, it marks the attempt as timed out, which makes the fetcher drop any later
 * success, and shows the license message with retry disabled.
 */
package app.Lordelix.AppServices;

import app.Lordelix.MobiMail.ResourceIds;

import java.util.TimerTask;

import org.holoeverywhere.app.Activity;

final class ParseTimeoutTask extends TimerTask {
    final Activity activity;
    final boolean startMain;

    ParseTimeoutTask(final Activity activity, final boolean startMain) {
        super();
        this.activity = activity;
        this.startMain = startMain;
    }

    @Override
    public final void run() {
        if(LicenseVerifier.responseReceived == false) {
            if (DebugFlags.enabled) {
                AppUtils.log(LicenseVerifier.TAG, "waited 30 seconds for Parse, error...");
            }
            LicenseVerifier.timedOut = true;
            AccountSync.showLicenseMessage(activity, startMain, activity.getResources().getString(ResourceIds.LicenseChecker_10), false);
        }
    }
}
