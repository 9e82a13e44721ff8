/*
 * Background job that syncs the activity's current folder. It opens a database transaction, marks
 * a sync as pending, clears that folder's notification and runs the folder sync with the current
 * connection, passing the activity and the selected folder. On any exception it logs the error,
 * rolls back if a sync is marked pending, clears the flag and posts an error dialog to the UI
 * thread.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.NotificationServices.EmailAlarmScheduler;

final class LoadEmailsRunnable implements Runnable {
	final int sortOrder;
	final int selectedFolder;
	final ListEmailsActivity activity;

	LoadEmailsRunnable(final ListEmailsActivity activity, final int selectedFolder, final int sortOrder) {
		super();
		this.activity = activity;
		this.selectedFolder = selectedFolder;
		this.sortOrder = sortOrder;
	}

	@Override
	public final void run() {
		try {
			Database.beginTransaction(true);
			activity.syncPending = true;

			EmailAlarmScheduler.clearFolderNotification(activity.folder);

			activity.folder.sync(MobiMailApp.getCurrConnection(), activity, selectedFolder);

		} catch (Exception ex) {
			if (DebugFlags.DEBUG)
				AppUtils.log(ListEmailsActivity.TAG, "EXCEPTION...");
			AppUtils.logError(ListEmailsActivity.TAG, ex);

			if (activity.syncPending) {
				try {
					Database.rollbackTransaction();
				} catch (Exception e2) {
					AppUtils.logError(ListEmailsActivity.TAG, e2);
				}
			}

			activity.syncPending = false;
			// The error display touches views, so it is posted with runOnUiThread rather than run
			// on this worker thread.
			activity.runOnUiThread(new ShowRefreshErrorRunnable(this, ex));
		}
	}
}
