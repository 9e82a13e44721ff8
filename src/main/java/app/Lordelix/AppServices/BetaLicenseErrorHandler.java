/*
 * Runs on the UI thread after BetaLicenseFetcher's Parse query throws, and decides whether to let
 * the user in, report a hard failure, or offer a retry. The choice depends on AccountSync.retries
 * and on whether AppSettings still reports the stored license as valid.
 */
package app.Lordelix.AppServices;

import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.exchange.AppSettings;

final class BetaLicenseErrorHandler implements Runnable {
    final BetaLicenseFetcher parent;

    BetaLicenseErrorHandler(final BetaLicenseFetcher parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void run() {
        // A positive retry count means an earlier attempt already failed, so only then is the
        // stored license consulted as a grace period. On a first failure the user simply gets the
        // retry variant of the message.
        if(AccountSync.retries > 0) {
            if(AppSettings.isLicenseValid()) {
                if(DebugFlags.enabled) {
                    AppUtils.log(LicenseVerifier.TAG, "Within grace period...");
                }
                if(parent.startMain) {
                    LicenseVerifier.startMainActivity(parent.activity);
                }
            } else {
                if(DebugFlags.enabled) {
                    AppUtils.log(LicenseVerifier.TAG, "Not in grace period...");
                }
                AppUtils.log(LicenseVerifier.TAG, "Exception getting beta license for [" + parent.androidId + "] Two attempts made. Not in grace period.");
                // The final argument false, against true in the retry branch, is the only
                // difference between the two failure messages; both use the LicenseChecker_01
                // text.
                AccountSync.showLicenseMessage(parent.activity, parent.startMain, parent.activity.getResources().getString(ResourceIds.LicenseChecker_01), false);
            }
        } else {
            if (DebugFlags.enabled) {
                AppUtils.log(LicenseVerifier.TAG, "Try Again...");
            }
            AccountSync.showLicenseMessage(parent.activity, parent.startMain, parent.activity.getResources().getString(ResourceIds.LicenseChecker_01), true);
        }
    }
}
