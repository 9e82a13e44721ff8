/*
 * Dismisses the flag-saving progress dialog and, unless the activity is finishing, shows the
 * exception message, or the global_18 string when that message is null.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.DialogHelper;

final class ShowSaveErrorRunnable implements Runnable {
	final SaveFlagsTask task;
	final Exception error;

	ShowSaveErrorRunnable(final SaveFlagsTask task, final Exception error) {
		super();
		this.task = task;
		this.error = error;
	}

	@Override
	public final void run() {
		task.progressDialog.dismiss();
		if (!task.owner.activity.isFinishing()) {
			DialogHelper
					.showDialog(task.owner.activity.errorHandler, task.owner.activity, error
							.getMessage() == null ? task.owner.activity.getString(ResourceIds.global_18) : error
							.getMessage());
		}
	}
}
