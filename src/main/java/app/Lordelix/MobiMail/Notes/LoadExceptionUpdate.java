/*
 * Undoes the refresh UI after LoadNotesTask throws: it hides the progress row, rebuilds the menu
 * and re-enables the refresh buttons. It then shows the exception text behind a fixed prefix. By
 * string concatenation, a null message appears as the text null.
 */
package app.Lordelix.MobiMail.Notes;

import android.view.View;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.ResourceIds;

final class LoadExceptionUpdate implements Runnable {

    final LoadNotesTask task;
    final Exception exception;

    LoadExceptionUpdate(final LoadNotesTask task, final Exception exception) {
        this.task = task;
        this.exception = exception;
    }

    public final void run() {

        if (DebugFlags.enabled) {
            AppUtils.logDebug(ListNotesActivity.logTag7, "refreshList start UI Thread...");
        }

        task.activity.refreshProgressLayout.setVisibility(View.GONE);
        task.activity.supportInvalidateOptionsMenu();
        task.activity.toggleRefreshButtons(true);

        // Only the pull-to-refresh path is completed here. A manual refresh keeps manualRefresh
        // set.
        if (!task.activity.manualRefresh) {
            task.activity.listView.onRefreshComplete();
        }

        if (!task.activity.isFinishing()) {
            // Skipped while the activity is finishing.
            DialogHelper.showDialog(task.activity.okListener, task.activity, task.activity.getString(ResourceIds.ListEmailsActivity_10) + exception.getMessage());
        }

        if (DebugFlags.enabled) {
            AppUtils.logDebug(ListNotesActivity.logTag7, "refreshList end UI Thread...");
        }
    }
}
