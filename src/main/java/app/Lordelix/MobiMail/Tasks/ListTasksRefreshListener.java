/*
 * Handles a refresh request for a ListTasksActivity. It disables the refresh buttons, clears the
 * activity's manualRefresh flag and then calls refreshList, with debug logs around the steps.
 */
package app.Lordelix.MobiMail.Tasks;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

final class ListTasksRefreshListener implements app.Lordelix.AppServices.RefreshListener {
	
	final ListTasksActivity activity;
	
	ListTasksRefreshListener(ListTasksActivity parentActivity) {
		activity = parentActivity;
	}
	
	@Override
    public final void onRefresh() {
		
		if (DebugFlags.enabled) {
			AppUtils.logDebug(ListTasksActivity.TAG, "onRefresh start...");
		}

		//Disable refresh buttons...
		activity.toggleRefreshButtons(false);
		
		//Refresh task list from exchange server...
		activity.manualRefresh = false;
		
		// manualRefresh is already false when this call starts.
		activity.refreshList();
		
		if (DebugFlags.enabled) {
			AppUtils.logDebug(ListTasksActivity.TAG, "onRefresh end...");
		}
		
	}
}
