/*
 * Dismisses the progress dialog held since construction each time it runs, so the call can be
 * posted as a Runnable.
 */
package app.Lordelix.MobiMail.Calendar;

import org.holoeverywhere.app.ProgressDialog;

/**
 * Dismisses the progress dialog.
 *
 */
final class DismissLoadingRunnable implements Runnable {
    final ProgressDialog dialog;

    DismissLoadingRunnable(ProgressDialog paramProgressDialog) {
        dialog = paramProgressDialog;
    }

    @Override
    public final void run() {
        dialog.dismiss();
    }
}
