/*
 * Rebuilds the task list of a ListTasksActivity after a fetch, unless the activity is finishing.
 * The scroll position is saved before displayListView and restored after it. Debug logs mark the
 * start and end of the run.
 */
package app.Lordelix.MobiMail.Tasks;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.widget.Toast;

final class ListTasksFetchRunnable implements Runnable {
	
	final ListTasksActivity activity;
	final boolean showToast ;
	
	ListTasksFetchRunnable(ListTasksActivity parentActivity) {
		activity = parentActivity;
		showToast = false;
	}
	
	@Override
	public final void run() {
		
		if (DebugFlags.enabled)  {
			AppUtils.logDebug(ListTasksActivity.TAG, "fetchTasks start UI thread...");
		}

		// The toast text is the message resource, then the folder display name, then the current
		// account name in parentheses.
		if (showToast) {
			Toast
			.makeText(
				MobiMailApp.getAppContext(), 
				activity.getString(ResourceIds.ListTasksActivity_05)+" "+activity.folder.getDisplayName()+" ("+MobiMailApp.getCurrConnection().getAccountName()+")", 
				Toast.LENGTH_LONG)
			.show();
		}

		//If we're not finishing...
		if (!activity.isFinishing()) {
			
			//Save the list position...
			activity.saveListPosition();
			
			//Update task list...
			activity.displayListView();
			
			//Re-align list position...
			activity.restoreListPosition();
		} 
		
		
		if (DebugFlags.enabled)  {
			AppUtils.logDebug(ListTasksActivity.TAG, "fetchTasks end UI thread...");
		}
		
	}

}
