/*
 * Repopulates the activity's views and rebuilds its options menu in every case, then dismisses the
 * progress dialog only if the activity is not finishing.
 */
package app.Lordelix.MobiMail.Calendar;

final class RefreshViewRunnable implements Runnable {
    final ViewCalItemActivity activity;

    RefreshViewRunnable(ViewCalItemActivity viewCalItemActivity) {
        this.activity = viewCalItemActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.populateView();
        this.activity.supportInvalidateOptionsMenu();
        if (!this.activity.isFinishing()) {
            this.activity.progressDialog.dismiss();
        }
    }
}
