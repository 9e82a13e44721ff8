/*
 * Reached through LoadFailedRunnable when initApp returns false; it shows the same MMHome_02
 * dialog as the exception path, using AppLoadRunnable's callback and activity through two parent
 * links.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.DialogHelper;

final class ShowLoadErrorRunnable implements Runnable {
    final LoadFailedRunnable parent;

    ShowLoadErrorRunnable(LoadFailedRunnable loadFailedRunnable) {
        this.parent = loadFailedRunnable;
    }

    public final void run() {
        DialogHelper.showTitledDialog(this.parent.parent.callback, this.parent.parent.activity, MobiMailApp.getAppTitle(), this.parent.parent.activity.getString(ResourceIds.MMHome_02));
    }
}
