/*
 * UI-thread step that hides the activity's progress dialog, unless the activity is already
 * finishing, and then finishes the activity in either case.
 */
package app.Lordelix.MobiMail.Calendar;

final class DismissAndFinishRunnable implements Runnable {
    final ViewCalItemActivity activity;

    DismissAndFinishRunnable(ViewCalItemActivity viewCalItemActivity) {
        this.activity = viewCalItemActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.activity.isFinishing()) {
            this.activity.progressDialog.dismiss();
        }
        this.activity.finish();
    }
}
