/*
 * Runnable that dismisses the progress dialog it was built with, without checking for null or
 * checking the state of any activity.
 */
package app.Lordelix.MobiMail.Calendar;

import org.holoeverywhere.app.ProgressDialog;

final class DismissProgressDialogRunnable implements Runnable {
    final ProgressDialog progressDialog;

    DismissProgressDialogRunnable(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.progressDialog.dismiss();
    }
}
