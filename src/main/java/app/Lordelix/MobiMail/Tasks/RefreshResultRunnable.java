package app.Lordelix.MobiMail.Tasks;

import android.view.View;

import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.ResourceIds;

/**
 * Runs on the UI thread when a task list refresh ends: hides the progress row, ends the
 * pull-to-refresh and enables the refresh item again. A non-null error is shown in a dialog.
 */
final class RefreshResultRunnable implements Runnable {

	final ListTasksActivity activity;
	final String error;

	RefreshResultRunnable(final ListTasksActivity activity, final String error) {
		this.activity = activity;
		this.error = error;
	}

	@Override
	public final void run() {
		activity.refreshProgressLayout.setVisibility(View.GONE);
		activity.supportInvalidateOptionsMenu();
		activity.toggleRefreshButtons(true);

		// A manual refresh is ended with finishRefresh and its flag cleared; other refreshes end
		// with onRefreshComplete.
		if (activity.manualRefresh) {
			activity.manualRefresh = false;
			activity.listView.finishRefresh(false);
		} else {
			activity.listView.onRefreshComplete();
		}

		if (error != null && !activity.isFinishing()) {
			DialogHelper.showDialog(activity.dialogCallback, activity, activity.getString(ResourceIds.ListEmailsActivity_10) + error);
		}
	}
}
