/*
 * Runs on the UI thread after saving the beta license fails. It dismisses the progress dialog if
 * one is set, clears finishOnExit, and shows an error dialog through DialogHelper unless the
 * activity is already finishing.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.DialogHelper;

final class BetaRequestFailureRunnable implements Runnable {
    final BetaRequestRunnable parent;

    BetaRequestFailureRunnable(BetaRequestRunnable betaRequestRunnable) {
        this.parent = betaRequestRunnable;
    }

    @Override
    public void run() {
        if (this.parent.parent.activity.progressDialog != null) {
            this.parent.parent.activity.progressDialog.dismiss();
        }
        this.parent.parent.activity.finishOnExit = false;
        if (!this.parent.parent.activity.isFinishing()) {
            DialogHelper.showDialog(this.parent.parent.activity.serviceCallback, this.parent.parent.activity, this.parent.parent.activity.getString(ResourceIds.PrefsRequestBetaActivity_02));
        }
    }
}
