/*
 * Shows a sync error message on a ListFoldersActivity: it re-enables refresh, dismisses the
 * progress dialog and opens a dialog wired to syncListener. isFinishing is checked before each
 * step, so none of them touches an activity that has started finishing.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.DialogHelper;

final class ShowErrorRunnable implements Runnable {
    final ListFoldersActivity activity;
    final String message;

    ShowErrorRunnable(ListFoldersActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public final void run() {
        if (!this.activity.isFinishing()) {
            this.activity.setRefreshEnabled(true);
        }
        if (!this.activity.isFinishing()) {
            this.activity.progressDialog.dismiss();
        }
        if (!this.activity.isFinishing()) {
            DialogHelper.showDialog(this.activity.syncListener, this.activity, this.message);
        }
    }
}
