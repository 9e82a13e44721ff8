/*
 * Fetches the first row of the Parse class BetaLicenseMetaData on a background thread and compares
 * its OldestVersionAllowed value with this build's version code. A verdict goes back to the
 * activity's UI thread as a BetaLicenseResultHandler, and an exception goes back as a
 * BetaLicenseErrorHandler. It races ParseTimeoutTask through LicenseVerifier's static timedOut and
 * responseReceived flags; if the timer fires first, a later reply is dropped without any handler
 * being posted.
 */
package app.Lordelix.AppServices;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.holoeverywhere.app.Activity;

final class BetaLicenseFetcher implements Runnable {
    final Activity activity;
    final boolean startMain;
    final String androidId;

    BetaLicenseFetcher(final Activity activity, final boolean startMain, final String androidId) {
        super();
        this.activity = activity;
        this.startMain = startMain;
        this.androidId = androidId;
    }

    @Override
    public final void run() {
        try {
            AccountSync.showProgress();

            ParseQuery<ParseObject> query = ParseQuery.getQuery("BetaLicenseMetaData");
            // NETWORK_ONLY skips any local cache, so the version floor always comes from the
            // server. getFirst blocks this thread until Parse answers or throws.
            query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);
            ParseObject dbObj = query.getFirst();
            if (!LicenseVerifier.timedOut) {
                //We got a response from Parse before the TimerTask timed out
                if (DebugFlags.enabled) {
                    AppUtils.log(LicenseVerifier.TAG, "response before 30 seconds from Parse...");
                }
                // Setting this before the 30-second mark makes ParseTimeoutTask do nothing when it
                // fires.
                LicenseVerifier.responseReceived = true;
                boolean oldVersion = false;
                boolean versionOk = true;
                int oldestVersionAllowed = dbObj.getInt("OldestVersionAllowed");
                // A minimum of zero is treated as a failure as well. With a minimum of 40, version
                // code 39 fails and 40 passes. Both flags change together, so versionOk is always
                // the negation of oldVersion.
                if (oldestVersionAllowed == 0 | AppUtils.getVersionCode() < oldestVersionAllowed) {
                    versionOk = false;
                    oldVersion = true;
                }
                activity.runOnUiThread(new BetaLicenseResultHandler(this, versionOk, oldVersion));
            }
        } catch (Exception e) {
            if (DebugFlags.enabled) {
                AppUtils.log(LicenseVerifier.TAG, "Exception getting BetaLicense...");
            }
            AppUtils.logError(LicenseVerifier.TAG, e);
            // timedOut is not checked on this path, so the error handler is posted even after the
            // timer has already shown its message.
            activity.runOnUiThread(new BetaLicenseErrorHandler(this));
        }
    }
}
