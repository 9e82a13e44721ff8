/*
 * Error half of RefreshFoldersRunnable: it re-enables refresh, dismisses the progress dialog and
 * shows a dialog wired to syncListener, rechecking isFinishing before each step.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.DialogHelper;

final class ShowSyncErrorRunnable2 implements Runnable {
    final RefreshFoldersRunnable parent;
    final Exception error;

    ShowSyncErrorRunnable2(RefreshFoldersRunnable parent, Exception error) {
        this.parent = parent;
        this.error = error;
    }

    public final void run() {
        if (!this.parent.activity.isFinishing()) {
            this.parent.activity.setRefreshEnabled(true);
        }
        if (!this.parent.activity.isFinishing()) {
            this.parent.activity.progressDialog.dismiss();
        }
        if (!this.parent.activity.isFinishing()) {
            // The text is the ListFoldersActivity_02 string directly followed by the exception
            // message; string concatenation turns a null message into the text null.
            DialogHelper.showDialog(this.parent.activity.syncListener, this.parent.activity, this.parent.activity.getString(ResourceIds.ListFoldersActivity_02) + this.error.getMessage());
        }
    }
}
