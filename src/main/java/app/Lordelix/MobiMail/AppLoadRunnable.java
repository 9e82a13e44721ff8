/*
 * Loads the app and routes the outcome back to the activity. A false initApp or any exception ends
 * in a load-error dialog. On success it either shows the home error dialog or posts loadAppData to
 * the main looper. The activity and callback are kept as fields so the nested runnables can reach
 * them.
 */
package app.Lordelix.MobiMail;

import android.os.Handler;
import android.os.Looper;

import app.Lordelix.AppServices.ActionCallback;
import app.Lordelix.AppServices.AppUtils;

final class AppLoadRunnable implements Runnable {
    final MobiActivity activity;
    final ActionCallback callback;

    AppLoadRunnable(MobiActivity activity, ActionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public final void run() {
        try {
            // Order matters: initApp runs first, and isSettingsChecked is read only after it
            // returns true.
            if (((MobiMailApp) MobiMailApp.getAppContext()).initApp()) {
                if (MobiMailApp.isSettingsChecked()) {
                    AppUtils.logDebug(MobiActivity.logTag, "Error loading app.  Init SQL Cipher Failed or Exception", new Object[0]);
                    this.activity.runOnUiThread(new ShowHomeErrorRunnable(this));
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new ReloadRunnable(this));
                return;
            }
            this.activity.runOnUiThread(new LoadFailedRunnable(this));
        } catch (Exception ex) {
            AppUtils.logDebug(MobiActivity.logTag, "Exception loading app: " + (ex.getMessage() == null ? "No exception given." : ex.getMessage()), new Object[0]);
            this.activity.runOnUiThread(new LoadFailedUiRunnable(this));
            AppUtils.logError(MobiActivity.logTag, ex);
        }
    }
}
