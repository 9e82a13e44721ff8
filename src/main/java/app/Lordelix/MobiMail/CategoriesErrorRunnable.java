/*
 * Runs on the UI thread after a local category save fails. It closes the progress dialog of its
 * CategoriesUpdateCallback and, unless the activity is finishing, shows the exception's message.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.DialogHelper;

final class CategoriesErrorRunnable implements Runnable {
    final CategoriesUpdateCallback callback;
    final Exception error;

    CategoriesErrorRunnable(CategoriesUpdateCallback callback, Exception error) {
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
