/*
 * Does the background work after the user confirms deletion. It deletes the activity's betaRequest
 * object and then posts DeleteLicenseSuccessRunnable to the UI thread. Any exception is logged and
 * DeleteLicenseFailureRunnable is posted instead.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

final class DeleteLicenseRunnable implements Runnable {
    final ConfirmDeleteClickListener parent;

    DeleteLicenseRunnable(ConfirmDeleteClickListener confirmDeleteClickListener) {
        this.parent = confirmDeleteClickListener;
    }

    @Override
    public void run() {
        try {
            // betaRequest is the record that LoadLicenseRunnable found for this device; delete()
            // blocks, which is why this runs on its own thread.
            this.parent.parent.activity.betaRequest.delete();
            this.parent.parent.activity.runOnUiThread(new DeleteLicenseSuccessRunnable(this));
        } catch (Exception exception) {
            if (DebugFlags.debugEnabled) {
                AppUtils.logDebug(PrefsRequestBetaActivity.TAG, "Exception...", new Object[0]);
            }
            AppUtils.logError(PrefsRequestBetaActivity.TAG, exception);
            this.parent.parent.activity.runOnUiThread(new DeleteLicenseFailureRunnable(this));
        }
    }
}
