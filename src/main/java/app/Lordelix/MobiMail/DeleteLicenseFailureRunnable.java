/*
 * Runs on the UI thread when a license delete fails. It dismisses the progress dialog if present,
 * sets finishOnExit to false, and shows the error dialog via DialogHelper unless the activity is
 * finishing.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.DialogHelper;

final class DeleteLicenseFailureRunnable implements Runnable {
    final DeleteLicenseRunnable parent;

    DeleteLicenseFailureRunnable(DeleteLicenseRunnable deleteLicenseRunnable) {
        this.parent = deleteLicenseRunnable;
    }

    @Override
    public void run() {
        if (this.parent.parent.parent.activity.progressDialog != null) {
            this.parent.parent.parent.activity.progressDialog.dismiss();
        }
        this.parent.parent.parent.activity.finishOnExit = false;
        // Skipping the dialog while finishing avoids opening a window on an activity that is
        // closing.
        if (!this.parent.parent.parent.activity.isFinishing()) {
            DialogHelper.showDialog(this.parent.parent.parent.activity.serviceCallback, this.parent.parent.parent.activity, this.parent.parent.parent.activity.getString(ResourceIds.PrefsRequestBetaActivity_02));
        }
    }
}
