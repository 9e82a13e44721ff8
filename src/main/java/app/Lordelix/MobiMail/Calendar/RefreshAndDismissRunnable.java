/*
 * UI-thread step that, only while the activity is not finishing, repopulates its views, rebuilds
 * its options menu and dismisses its progress dialog.
 */
package app.Lordelix.MobiMail.Calendar;

final class RefreshAndDismissRunnable implements Runnable {
    final ViewCalItemActivity activity;

    RefreshAndDismissRunnable(ViewCalItemActivity viewCalItemActivity) {
        this.activity = viewCalItemActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.activity.isFinishing()) {
            this.activity.populateView();
            this.activity.supportInvalidateOptionsMenu();
            this.activity.progressDialog.dismiss();
        }
    }
}
