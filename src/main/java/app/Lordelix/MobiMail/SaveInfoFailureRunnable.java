/*
 * Runs on the UI thread when saving the edited details fails. It dismisses the progress dialog if
 * set, sets finishOnExit to false, and shows the error dialog through DialogHelper unless the
 * activity is finishing.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.DialogHelper;

final class SaveInfoFailureRunnable implements Runnable {
    final SaveInfoRunnable parent;

    SaveInfoFailureRunnable(SaveInfoRunnable saveInfoRunnable) {
        this.parent = saveInfoRunnable;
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
