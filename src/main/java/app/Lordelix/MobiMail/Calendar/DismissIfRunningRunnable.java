/*
 * UI-thread step that dismisses the activity's progress dialog only while the activity is not
 * finishing, and does nothing else.
 */
package app.Lordelix.MobiMail.Calendar;

final class DismissIfRunningRunnable implements Runnable {
    final ViewCalItemActivity activity;

    DismissIfRunningRunnable(ViewCalItemActivity viewCalItemActivity) {
        this.activity = viewCalItemActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.activity.isFinishing()) {
            this.activity.progressDialog.dismiss();
        }
    }
}
