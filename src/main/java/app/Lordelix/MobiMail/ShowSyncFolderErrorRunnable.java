/*
 * UI-thread error step for SyncFolderTask: it dismisses that task's progress dialog, then, unless
 * the activity is finishing, shows the exception message, or the global_18 string when the message
 * is null.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.DialogHelper;

final class ShowSyncFolderErrorRunnable implements Runnable {
	final SyncFolderTask task;
	final Exception error;

	ShowSyncFolderErrorRunnable(final SyncFolderTask task, final Exception error) {
		super();
		this.task = task;
		this.error = error;
	}

	@Override
	public final void run() {
		task.progressDialog.dismiss();
		if (!task.activity.isFinishing())
			DialogHelper
					.showDialog(task.activity.errorHandler, task.activity, error
							.getMessage() == null ? task.activity.getString(ResourceIds.global_18) : error
							.getMessage());
	}
}
