/*
 * Leaves the task list for ListFoldersActivity and finishes the current activity.
 */
package app.Lordelix.MobiMail.Tasks;

import android.content.Intent;

import app.Lordelix.AppServices.ActionCallback;
import app.Lordelix.MobiMail.ListFoldersActivity;

final class OpenFoldersListener implements ActionCallback {
	
	final ListTasksActivity activity;
	
	OpenFoldersListener(ListTasksActivity parentActivity) {
		activity = parentActivity;
	}

	@Override
	public final void onAction() {
		//Navigate to list folders...
		final Intent intent = new Intent(activity, ListFoldersActivity.class);
		
        // With CLEAR_TOP, any activities above an existing ListFoldersActivity in the task are
        // closed rather than a new copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // Removes this activity whether or not a ListFoldersActivity was already in the task.
        activity.finish();
	}
	
}
