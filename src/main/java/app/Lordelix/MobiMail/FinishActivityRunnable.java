/*
 * Ends the compose screen. It closes the progress dialog if one exists, re-enables the send menu
 * item and finishes the activity.
 */
package app.Lordelix.MobiMail;

final class FinishActivityRunnable implements Runnable {

    final ComposeEmailActivity activity;


    FinishActivityRunnable(ComposeEmailActivity activity) {

        this.activity = activity;
    }


    public final void run() {

        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        activity.sendMenuItem.setEnabled(true);
        activity.finish();
    }
}
