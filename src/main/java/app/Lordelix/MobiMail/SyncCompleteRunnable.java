/*
 * Finishes a folder sync on the UI thread: it returns to the top level, rebuilds the list view,
 * shows the refresh date, re-enables refresh, rebuilds the options menu, refreshes the adapter and
 * then dismisses the progress dialog.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

final class SyncCompleteRunnable implements Runnable {
    final ListFoldersActivity activity;

    SyncCompleteRunnable(ListFoldersActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(ListFoldersActivity.logTag4, "didSyncAccountWithFolders onRunUIThread started...", new Object[0]);
        }
        this.activity.showTopLevel();
        this.activity.setupListView();
        this.activity.displayRefreshDate();
        this.activity.setRefreshEnabled(true);
        this.activity.supportInvalidateOptionsMenu();
        AppUtils.refreshAdapter(this.activity);
        // The progress dialog stays up until the list and menu have been rebuilt.
        this.activity.progressDialog.dismiss();
        if (DebugFlags.enabled) {
            AppUtils.logDebug(ListFoldersActivity.logTag4, "didSyncAccountWithFolders onRunUIThread ended...", new Object[0]);
        }
    }
}
