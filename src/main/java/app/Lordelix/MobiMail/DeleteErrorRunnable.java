/*
 * Runs on the UI thread after the local delete in EmailDeleteCallback fails. It closes that
 * callback's progress dialog and, unless the activity is finishing, shows the exception message.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.DialogHelper;

final class DeleteErrorRunnable implements Runnable {
    final EmailDeleteCallback callback;
    final Exception error;

    DeleteErrorRunnable(EmailDeleteCallback callback, Exception error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        callback.progressDialog.dismiss();
        if (!callback.outer.activity.isFinishing()) {
            // If the exception has no message, the string resource global_18 is shown instead.
            DialogHelper.showDialog(callback.outer.activity.errorHandler, callback.outer.activity, error.getMessage() == null ? callback.outer.activity.getString(ResourceIds.global_18) : error.getMessage());
        }
    }
}
