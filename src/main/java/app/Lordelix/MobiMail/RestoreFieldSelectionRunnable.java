/*
 * Puts the cursor at the end of the To, Cc and Bcc fields, in that order.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;

final class RestoreFieldSelectionRunnable implements Runnable {

    final ComposeEmailActivity activity;


    RestoreFieldSelectionRunnable(ComposeEmailActivity activity) {

        this.activity = activity;
    }


    public final void run() {

        // All three share one try, so an exception in To leaves Cc and Bcc untouched; the
        // exception is only logged.
        try {
            activity.toView.setSelection(activity.toView.getText().length());
            activity.ccView.setSelection(activity.ccView.getText().length());
            activity.bccView.setSelection(activity.bccView.getText().length());
        } catch (Exception e) {
            AppUtils.logError(ComposeEmailActivity.logTag, e);
        }
    }
}
