/*
 * Failure path for AppLoadRunnable when initApp returns false: it logs the error and queues
 * ShowLoadErrorRunnable on the UI thread to show the load-error dialog.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;

final class LoadFailedRunnable implements Runnable {
    final AppLoadRunnable parent;

    LoadFailedRunnable(AppLoadRunnable appLoadRunnable) {
        this.parent = appLoadRunnable;
    }

    public final void run() {
        AppUtils.logDebug(MobiActivity.logTag, "Error loading app.", new Object[0]);
        this.parent.activity.runOnUiThread(new ShowLoadErrorRunnable(this));
    }
}
