/*
 * Resets the compose screen by redisplaying the draft and restoring the initial focus.
 */
package app.Lordelix.MobiMail;

final class ClearAndDismissRunnable implements Runnable {

    final ComposeEmailActivity activity;


    ClearAndDismissRunnable(ComposeEmailActivity activity) {

        this.activity = activity;
    }


    public final void run() {

        activity.displayDraft("");
        activity.requestInitialFocus();

        // The progress dialog may not exist yet, so it is dismissed only when present.
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();
    }
}
