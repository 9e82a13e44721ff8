package app.Lordelix.MobiMail.Tasks;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.MobiMail.MobiMailApp;

/**
 * Syncs the tasks folder off the UI thread and never touches views itself; the outcome is handed
 * to RefreshResultRunnable on the UI thread.
 */
final class RefreshRunnable implements Runnable {

	final ListTasksActivity activity;

	RefreshRunnable(final ListTasksActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (DebugFlags.enabled) AppUtils.log(ListTasksActivity.TAG, "refreshList start thread...", new Object[0]);

		try {
			final ToggleValue r = activity.folder.syncTasks(MobiMailApp.getCurrConnection(), activity, activity.refreshProgressMessage, activity.selectQuery);

			// A disabled result means the sync failed, and its value holds the error text shown
			// to the user.
			if (r.getEnabled()) {
				// Tasks are fetched on this thread before the list is rebuilt from them.
				activity.fetchTasks();
				activity.runOnUiThread(new RefreshResultRunnable(activity, null));
			} else {
				AppUtils.logError(ListTasksActivity.TAG, r.getValue());
				activity.runOnUiThread(new RefreshResultRunnable(activity, r.getValue()));
			}
		} catch (Exception e) {
			AppUtils.logError(ListTasksActivity.TAG, e);
			activity.runOnUiThread(new RefreshResultRunnable(activity, String.valueOf(e.getMessage())));
		}

		if (DebugFlags.enabled) AppUtils.log(ListTasksActivity.TAG, "refreshList end thread...", new Object[0]);
	}
}
