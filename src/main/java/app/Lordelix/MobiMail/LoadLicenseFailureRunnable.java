/*
 * Runs on the UI thread when the license lookup fails. It dismisses the progress dialog if set and
 * shows the error dialog unless the activity is finishing. Unlike the save and delete failure
 * handlers, it sets finishOnExit to true.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.DialogHelper;

final class LoadLicenseFailureRunnable implements Runnable {
    final LoadLicenseRunnable parent;

    LoadLicenseFailureRunnable(LoadLicenseRunnable loadLicenseRunnable) {
        this.parent = loadLicenseRunnable;
    }

    @Override
    public void run() {
        if (this.parent.activity.progressDialog != null) {
            this.parent.activity.progressDialog.dismiss();
        }
        this.parent.activity.finishOnExit = true;
        if (!this.parent.activity.isFinishing()) {
            DialogHelper.showDialog(this.parent.activity.serviceCallback, this.parent.activity, this.parent.activity.getString(ResourceIds.PrefsRequestBetaActivity_02));
        }
    }
}
