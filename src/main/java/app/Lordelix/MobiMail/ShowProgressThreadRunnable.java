/*
 * Queues creation of the progress dialog on the UI thread, then runs runProgressTask on the
 * current thread. Off the UI thread, progressDialog may still be unset when the task starts.
 */
package app.Lordelix.MobiMail;

final class ShowProgressThreadRunnable implements Runnable {
    final PrefsConnectionEWS2007Activity activity;

    ShowProgressThreadRunnable(PrefsConnectionEWS2007Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new ProgressDialogRunnable(this));
        activity.runProgressTask();
    }
}
