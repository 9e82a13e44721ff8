/*
 * Re-syncs the current account's folder list while keeping its favorites across the sync. It shows
 * the loading text, opens a database transaction, saves the favorites list, syncs folders with the
 * activity as listener, then calls deleteFavs. Any exception is logged, rolls the transaction back
 * and shows a sync error dialog through ShowSyncErrorRunnable2. All UI changes go through
 * runOnUiThread.
 */
package app.Lordelix.MobiMail;

import java.util.ArrayList;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.FolderTable;

final class RefreshFoldersRunnable implements Runnable {
    final ListFoldersActivity activity;

    RefreshFoldersRunnable(ListFoldersActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        Exception ex = null;
        // Set only once beginTransaction has returned, so a failure inside it is not followed by a
        // rollback.
        boolean transStarted = false;

        if (DebugFlags.enabled) {
            AppUtils.logDebug(ListFoldersActivity.logTag4, "refreshList Thread started...", new Object[0]);
        }

        this.activity.runOnUiThread(new ShowLoadingTextRunnable(this));
        try {
            Database.beginTransaction(true);
            transStarted = true;

            // Save the Favorites first
            ArrayList favList = FolderTable.listFavorites(Long.valueOf(MobiMailApp.getCurrAccount().getAccountId()));
            // saveFavs is skipped when the account has no favorites.
            if (favList.size() > 0) {
                ((MobiMailApp) MobiMailApp.getAppContext()).saveFavs(favList);
            }
            // Sync Folders
            MobiMailApp.getCurrAccount().syncFolders(MobiMailApp.getCurrConnection(), this.activity, this.activity, this.activity.messageView);
            // Delete Favorites
            try {
                ((MobiMailApp) MobiMailApp.getAppContext()).deleteFavs();
            } catch (Exception e2) {
                // A failure in deleteFavs is only logged, so it does not turn a finished sync into
                // the error path.
                AppUtils.logError(ListFoldersActivity.logTag4, e2);
            }

            if (DebugFlags.enabled) {
                AppUtils.logDebug(ListFoldersActivity.logTag4, "refreshList ended...", new Object[0]);
            }
            if (DebugFlags.enabled) {
                AppUtils.logDebug(ListFoldersActivity.logTag4, "refreshList Thread ended...", new Object[0]);
            }
            return;
        } catch (Exception ex4) {
            ex = ex4;
            AppUtils.logError(ListFoldersActivity.logTag4, ex);
            if (transStarted) {
                try {
                    Database.rollbackTransaction();
                } catch (Exception e3) {
                    AppUtils.logError(ListFoldersActivity.logTag4, e3);
                }
            }
        }
        // Reached only from the outer catch, so ex holds the caught exception when the error
        // dialog is built.
        this.activity.runOnUiThread(new ShowSyncErrorRunnable2(this, ex));
    }
}
