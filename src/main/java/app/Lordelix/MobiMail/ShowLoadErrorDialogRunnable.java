/*
 * Reached through LoadFailedUiRunnable after an exception during load; it reaches
 * AppLoadRunnable's callback and activity through two parent links and shows the MMHome_02 message
 * under the app title.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.DialogHelper;

final class ShowLoadErrorDialogRunnable implements Runnable {
    final LoadFailedUiRunnable parent;

    ShowLoadErrorDialogRunnable(LoadFailedUiRunnable loadFailedUiRunnable) {
        this.parent = loadFailedUiRunnable;
    }

    public final void run() {
        DialogHelper.showTitledDialog(this.parent.parent.callback, this.parent.parent.activity, MobiMailApp.getAppTitle(), this.parent.parent.activity.getString(ResourceIds.MMHome_02));
    }
}
