/*
 * UI-thread step that dismisses the activity's progress dialog and then shows the given message in
 * a dialog; each step runs only while the activity is not finishing, and the state is checked
 * again before the dialog.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.DialogHelper;

final class ShowErrorMessageRunnable implements Runnable {
    final String message;
    final ViewCalItemActivity activity;

    ShowErrorMessageRunnable(ViewCalItemActivity viewCalItemActivity, String str) {
        this.activity = viewCalItemActivity;
        this.message = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.activity.isFinishing()) {
            this.activity.progressDialog.dismiss();
        }
        if (!this.activity.isFinishing()) {
            DialogHelper.showDialog(null, this.activity, this.message);
        }
    }
}
