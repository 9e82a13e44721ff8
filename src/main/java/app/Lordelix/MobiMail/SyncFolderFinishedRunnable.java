/*
 * UI-thread step after a folder sync finishes: it hides the refresh progress, refreshes the menu,
 * re-enables the refresh buttons and ends the list's refresh state, then rebuilds the list while
 * keeping its position.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

final class SyncFolderFinishedRunnable implements Runnable {
	final ListEmailsActivity activity;

	SyncFolderFinishedRunnable(final ListEmailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (DebugFlags.DEBUG)
			AppUtils.log(ListEmailsActivity.TAG, "didSyncFolderWithEmails start UI Thread...");

		AppUtils.hideRefreshProgress(activity);
		activity.refreshProgressLayout.setVisibility(View.GONE);

		activity.supportInvalidateOptionsMenu();

		activity.setRefreshButtonsEnabled(true);
		// A manual refresh resets its flag and uses onRefreshComplete(false); any other refresh
		// uses the no-argument form.
		if (activity.manualRefresh) {
			activity.manualRefresh = false;
			activity.emailList.onRefreshComplete(false);
		} else {
			activity.emailList.onRefreshComplete();
		}

		// The position is saved before clearListView so restoreListPosition can return to the same
		// spot.
		activity.saveListPosition();
		activity.clearListView();
		activity.restoreListPosition();

		if (DebugFlags.DEBUG)
			AppUtils.log(ListEmailsActivity.TAG, "didSyncFolderWithEmails end UI Thread...");
	}
}
