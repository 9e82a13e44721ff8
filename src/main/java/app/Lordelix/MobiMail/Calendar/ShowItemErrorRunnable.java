/*
 * Shows errors for ItemActionRunnable, reaching the activity through the runnable that failed. It
 * closes the progress dialog and shows the global_39 string, a space and the exception's message.
 * Nothing happens once the activity is finishing.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

final class ShowItemErrorRunnable implements Runnable {

	final ItemActionRunnable runnable;
	final Exception exception;

	ShowItemErrorRunnable(ItemActionRunnable runnable, Exception exception) {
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
