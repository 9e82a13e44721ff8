/*
 * Does the background work of a beta request. It saves the beta user's license and then posts
 * BetaRequestSuccessRunnable to the UI thread. On any exception it logs the error and posts
 * BetaRequestFailureRunnable instead.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

final class BetaRequestRunnable implements Runnable {
    final BetaRequestClickListener parent;

    BetaRequestRunnable(BetaRequestClickListener betaRequestClickListener) {
        this.parent = betaRequestClickListener;
    }

    @Override
    public void run() {
        try {
            this.parent.activity.betaUser.saveLicense();
            // Reached only after saveLicense returns, so the success UI never runs for a save that
            // threw.
            this.parent.activity.runOnUiThread(new BetaRequestSuccessRunnable(this));
        } catch (Exception exception) {
            if (DebugFlags.debugEnabled) {
                AppUtils.logDebug(PrefsRequestBetaActivity.TAG, "Exception...", new Object[0]);
            }
            AppUtils.logError(PrefsRequestBetaActivity.TAG, exception);
            this.parent.activity.runOnUiThread(new BetaRequestFailureRunnable(this));
        }
    }
}
