/*
 * RefreshListener that reacts to a refresh of the notes list. It disables the activity's refresh
 * buttons, clears its manualRefresh flag and reloads the list, with debug logging around the work.
 */
package app.Lordelix.MobiMail.Notes;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.RefreshListener;

/**
 * Order: toggleRefreshButtons(false), then clear manualRefresh, then refreshList, so the flag is already
 * false when refreshList runs.
 */
final class ListNotesRefreshListener implements RefreshListener {

    final ListNotesActivity activity;

    ListNotesRefreshListener( final ListNotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {

        if (DebugFlags.enabled) {
            AppUtils.log(ListNotesActivity.logTag7, "onRefresh start...");
        }

        // The buttons are turned off before the reload is started.
        this.activity.toggleRefreshButtons(false);

        this.activity.manualRefresh = false;

        this.activity.refreshList();

        if (DebugFlags.enabled) {
            AppUtils.log(ListNotesActivity.logTag7, "onRefresh end...");
        }

    }

}
