/*
 * Shows errors for SaveItemRunnable. It closes the activity's progress dialog and shows global_39,
 * a space, then the exception message. Each step is skipped if the activity is finishing.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

final class ShowSaveErrorRunnable implements Runnable {

	final SaveItemRunnable runnable;
	final Exception exception;

	ShowSaveErrorRunnable(SaveItemRunnable runnable, Exception exception) {
		this.runnable = runnable;
		this.exception = exception;
	}

	@Override
	public final void run() {
		if (!runnable.activity.isFinishing())
			runnable.activity.progressDialog.dismiss();
		if (!runnable.activity.isFinishing())
			DialogHelper.showDialog(
					null,
					runnable.activity,
					MobiMailApp.getAppContext().getString(ResourceIds.global_39)
							+ " " + exception.getMessage());
	}
}
