/*
 * Dismisses the progress dialog passed in at construction whenever it runs, so the call can be
 * posted as a Runnable.
 */
package app.Lordelix.MobiMail.Calendar;

import org.holoeverywhere.app.ProgressDialog;

/**
 * Dismisses the progress dialog.
 *
 */
final class DismissWaitRunnable implements Runnable {
    final ProgressDialog dialog;

    DismissWaitRunnable(ProgressDialog paramProgressDialog) {
        dialog = paramProgressDialog;
    }

    @Override
    public final void run() {
        dialog.dismiss();
    }
}
