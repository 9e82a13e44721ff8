/*
 * Runs on the UI thread after a failed category save. It closes the progress dialog and shows the
 * exception's message in an OK dialog, or a resource string when the exception carries no message.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.DialogHelper;

final class CategoryErrorRunnable implements Runnable {
    final CategoryUpdateCallback callback;
    final Exception error;

    CategoryErrorRunnable(CategoryUpdateCallback callback, Exception error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        callback.progressDialog.dismiss();
        String msg = error.getMessage() != null ? error.getMessage() : callback.fragment.getString(app.Lordelix.MobiMail.ResourceIds.global_18);

        DialogHelper.showDialog(callback.fragment.okCallback, (ViewEmailActivity) callback.fragment.getActivity(), msg);
    }
}
