/*
 * Reports a load failure: it dismisses the activity's progress dialog and opens a dialog whose
 * text is a fixed string resource followed by the exception message, each only while the activity
 * is not finishing.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

final class ShowLoadFailureRunnable implements Runnable {
    final Exception exception;
    final ViewCalItemActivity activity;

    ShowLoadFailureRunnable(ViewCalItemActivity viewCalItemActivity, Exception exc) {
        this.activity = viewCalItemActivity;
        this.exception = exc;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.activity.isFinishing()) {
            this.activity.progressDialog.dismiss();
        }
        if (!this.activity.isFinishing()) {
            DialogHelper.showDialog(null, this.activity, MobiMailApp.getAppContext().getString(ResourceIds.global_40) + this.exception.getMessage());
        }
    }
}
