/*
 * UI-thread error path for a failed folder refresh. It hides the refresh progress, refreshes the
 * options menu, re-enables the refresh buttons and tells the email list the refresh is complete.
 * Unless the activity is finishing, it then shows a dialog built from a string resource followed
 * by the exception's message.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.DialogHelper;

final class ShowRefreshErrorRunnable implements Runnable {
	final Exception error;
	final LoadEmailsRunnable loader;

	ShowRefreshErrorRunnable(final LoadEmailsRunnable loader, final Exception error) {
		super();
		this.loader = loader;
		this.error = error;
	}

	@Override
	public final void run() {
		if (DebugFlags.DEBUG)
			AppUtils.log(ListEmailsActivity.TAG, "refreshList start UI Thread...");

		AppUtils.hideRefreshProgress(loader.activity);
		loader.activity.refreshProgressLayout.setVisibility(View.GONE);

		loader.activity.supportInvalidateOptionsMenu();

		loader.activity.setRefreshButtonsEnabled(true);
		// A manual refresh clears its flag and completes with onRefreshComplete(false); any other
		// refresh uses the no-argument form.
		if (loader.activity.manualRefresh) {
			loader.activity.manualRefresh = false;
			loader.activity.emailList.onRefreshComplete(false);
		} else {
			loader.activity.emailList.onRefreshComplete();
		}

		if (!loader.activity.isFinishing())
			DialogHelper.showDialog(
					loader.activity.errorHandler,
					loader.activity,
					loader.activity.getString(ResourceIds.ListEmailsActivity_10)
							+ error.getMessage());

		if (DebugFlags.DEBUG)
			AppUtils.log(ListEmailsActivity.TAG, "refreshList end UI Thread...");
	}
}
