/*
 * Acts on the fetcher's verdict on the UI thread. On success it hides the progress indicator,
 * starts LicenseRegistrar through registerDevice, and may enter the main flow. On failure it logs
 * the reason with the device ID and shows the beta failure screen.
 */
package app.Lordelix.AppServices;

import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.widget.Toast;

final class BetaLicenseResultHandler implements Runnable {
    final BetaLicenseFetcher parent;
    final boolean versionOk;
    final boolean oldVersion;

    BetaLicenseResultHandler(final BetaLicenseFetcher parent, final boolean versionOk, final boolean oldVersion) {
        super();
        this.parent = parent;
        this.versionOk = versionOk;
        this.oldVersion = oldVersion;
    }

    @Override
    public final void run() {
        // Given how the fetcher sets the flags, this is true exactly when the build's version code
        // meets the server's minimum.
        if (versionOk & !oldVersion) {
            // A positive retry count means an earlier attempt failed, so a short toast confirms
            // that this later attempt succeeded.
            if (AccountSync.retries > 0) {
                Toast.makeText(MobiMailApp.getAppContext(), parent.activity.getResources().getString(ResourceIds.LicenseChecker_03), Toast.LENGTH_SHORT).show();
            }
            AccountSync.hideProgress();
            LicenseVerifier.registerDevice();
            if (parent.startMain) {
                LicenseVerifier.startMainActivity(parent.activity);
            }
        } else {
            String msg = null;
            if (oldVersion) {
                msg = "Running old version of MobiMail [" + parent.androidId + "]";
            } else {
                msg = "No Beta license found on Parse for [" + parent.androidId + "]";
            }
            AppUtils.logMessage(LicenseVerifier.TAG, msg);
            AppUtils.log(LicenseVerifier.TAG, msg);
            // oldVersion tells showBetaFailure which kind of failure occurred.
            AccountSync.showBetaFailure(parent.activity, oldVersion);
        }
    }
}
