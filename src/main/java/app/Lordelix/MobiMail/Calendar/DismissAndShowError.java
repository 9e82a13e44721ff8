/*
 * Closes the activity's progress dialog and then shows the given message. Each step is skipped
 * once the activity is finishing.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.DialogHelper;

final class DismissAndShowError implements Runnable {

	final ViewCalItemActivity activity;
	final String message;

	DismissAndShowError(ViewCalItemActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void run() {
		if (!activity.isFinishing())
			activity.progressDialog.dismiss();
		if (!activity.isFinishing())
			DialogHelper.showDialog(null, activity, message);
	}
}
