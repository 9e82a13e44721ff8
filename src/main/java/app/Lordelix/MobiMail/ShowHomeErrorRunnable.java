/*
 * Run on the UI thread by AppLoadRunnable when init succeeds but isSettingsChecked is true; it
 * shows the MMHome_01 message under the app title, wired to the load callback.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.DialogHelper;

final class ShowHomeErrorRunnable implements Runnable {
    final AppLoadRunnable parent;

    ShowHomeErrorRunnable(AppLoadRunnable appLoadRunnable) {
        this.parent = appLoadRunnable;
    }

    public final void run() {
        DialogHelper.showTitledDialog(this.parent.callback, this.parent.activity, MobiMailApp.getAppTitle(), this.parent.activity.getString(ResourceIds.MMHome_01));
    }
}
