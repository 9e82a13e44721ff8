/*
 * Updates a ListTasksActivity once a download of all tasks has ended. It first asks for the
 * options menu to be rebuilt, then can show a long toast reporting success or failure, and finally
 * rebuilds the task list while keeping the scroll position, but only if the activity is not
 * finishing.
 */
package app.Lordelix.MobiMail.Tasks;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.widget.Toast;

final class ListTasksDownloadRunnable implements Runnable {
	
	final ListTasksActivity activity;
	final boolean success;
	
	/**
	 * Gates both toasts below; the menu refresh and the list rebuild run whatever its value.
	 */
	final boolean showToast = false;
	
	ListTasksDownloadRunnable(ListTasksActivity parentActivity, boolean successFlag) {
		activity = parentActivity;
		success = successFlag;
	}
	
	@Override
	public final void run() {
		
		// Called before the finishing check, so the menu is rebuilt even when the list itself is
		// left alone.
		activity.supportInvalidateOptionsMenu();
		
		if (showToast) {
			// The success flag picks the message resource. Either way the text is the message, the
			// folder display name and the current account name in parentheses, for example
			// "message Tasks (work)".
			if (success) {
				
				Toast
					.makeText(
						MobiMailApp.getAppContext(), 
						activity.getString(ResourceIds.ListTasksActivity_04)+" "+activity.folder.getDisplayName()+" ("+MobiMailApp.getCurrConnection().getAccountName()+")", 
						Toast.LENGTH_LONG)
					.show();

				if (DebugFlags.enabled)  {
					AppUtils.logDebug(ListTasksActivity.TAG, "Download all tasks successful...");
				}
			} else {
				
				Toast
					.makeText(
						MobiMailApp.getAppContext(), 
						activity.getString(ResourceIds.ListTasksActivity_05)+" "+activity.folder.getDisplayName()+" ("+MobiMailApp.getCurrConnection().getAccountName()+")", 
						Toast.LENGTH_LONG)
					.show();
				
				if (DebugFlags.enabled)  {
					AppUtils.logDebug(ListTasksActivity.TAG, "Download all tasks unsuccessful...");
				}
			}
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
		
	}
}
