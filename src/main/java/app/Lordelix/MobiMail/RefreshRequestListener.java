/*
 * Starts a list refresh on request. It disables the refresh buttons and resets the activity's
 * variables; then, if a folder is loaded, it clears manualRefresh and calls refreshList.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.RefreshListener;

final class RefreshRequestListener implements RefreshListener {
	final ListEmailsActivity activity;

	RefreshRequestListener(final ListEmailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		if (DebugFlags.DEBUG)
			AppUtils.log(ListEmailsActivity.TAG, "onRefresh start...");
		activity.setRefreshButtonsEnabled(false);
		activity.resetVariables();
		// With no folder loaded it returns here, and the refresh buttons stay disabled.
		if (activity.folder == null)
			return;
		activity.manualRefresh = false;
		activity.refreshList();
		if (DebugFlags.DEBUG)
			AppUtils.log(ListEmailsActivity.TAG, "onRefresh end...");
	}
}
