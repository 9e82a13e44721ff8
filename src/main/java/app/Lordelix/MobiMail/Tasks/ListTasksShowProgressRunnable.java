package app.Lordelix.MobiMail.Tasks;

import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.widget.Toast;

/**
 * Posted to the UI thread before all tasks of the folder are downloaded. The download toast is
 * switched off by showToast, as in the other download runnables of the task list.
 */
final class ListTasksShowProgressRunnable implements Runnable {

	final ListTasksActivity activity;

	final boolean showToast = false;

	ListTasksShowProgressRunnable(final ListTasksActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (showToast) {
			Toast.makeText(MobiMailApp.getAppContext(), activity.getString(ResourceIds.ListTasksActivity_03), Toast.LENGTH_LONG).show();
		}
	}
}
