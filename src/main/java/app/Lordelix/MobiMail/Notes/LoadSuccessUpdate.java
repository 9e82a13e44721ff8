/*
 * Refreshes the list after a successful sync and closes whichever refresh gesture started it.
 * Restoring the scroll position comes last so it applies to the reset list.
 */
package app.Lordelix.MobiMail.Notes;

import android.view.View;

import app.Lordelix.AppServices.AppUtils;

final class LoadSuccessUpdate implements Runnable {

    final LoadNotesTask task;

    LoadSuccessUpdate(final LoadNotesTask task) {
        this.task = task;
    }

    public final void run() {

        task.activity.checkDailyState();
        task.activity.resetListView();
        AppUtils.onListRefreshed(task.activity);
        task.activity.refreshProgressLayout.setVisibility(View.GONE);
        task.activity.supportInvalidateOptionsMenu();
        task.activity.toggleRefreshButtons(true);

        // A manual refresh clears its flag here so the next refresh counts as pull-to-refresh by
        // default.
        if (task.activity.manualRefresh) {
            task.activity.manualRefresh = false;
            task.activity.listView.finishRefresh(false);
        } else {
            task.activity.listView.onRefreshComplete();
        }

        task.activity.restoreListPosition();
    }
}
