/*
 * Undoes the refresh UI when the sync reports failure without throwing. The ToggleValue's value is
 * used as the error text, after the same prefix as LoadExceptionUpdate.
 */
package app.Lordelix.MobiMail.Notes;

import android.view.View;

import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.MobiMail.ResourceIds;

final class LoadFailureUpdate implements Runnable {

    final LoadNotesTask task;
    final ToggleValue result;

    LoadFailureUpdate(final LoadNotesTask task, final ToggleValue result) {
        this.task = task;
        this.result = result;
    }

    public final void run() {

        task.activity.refreshProgressLayout.setVisibility(View.GONE);
        task.activity.supportInvalidateOptionsMenu();
        task.activity.toggleRefreshButtons(true);

        if (!task.activity.manualRefresh) {
            task.activity.listView.onRefreshComplete();
        }

        if (!task.activity.isFinishing()) {
            // For example, a failed ToggleValue with value V shows the prefix followed by V.
            DialogHelper.showDialog(task.activity.okListener, task.activity, task.activity.getString(ResourceIds.ListEmailsActivity_10) + result.getValue());
        }
    }
}
