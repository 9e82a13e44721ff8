/*
 * Reports a categorize failure on the UI thread: it closes the progress dialog and shows the
 * error.
 */
package app.Lordelix.MobiMail.Notes;

import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.ResourceIds;

final class CategorizeErrorRunnable implements Runnable {

    final CategorizeCallback listener;
    final Exception exception;

    CategorizeErrorRunnable(final CategorizeCallback listener, final Exception exception) {
        this.listener = listener;
        this.exception = exception;
    }

    @Override
    public final void run() {
        listener.progressDialog.dismiss();

        if (!listener.callback.activity.isFinishing()) {
            // A null exception message falls back to a generic string. No dialog is shown while
            // the activity is finishing.
            DialogHelper.showDialog(listener.callback.activity.okListener, listener.callback.activity, exception.getMessage() == null ? listener.callback.activity.getString(ResourceIds.global_18) : exception.getMessage());
        }
    }
}
