/*
 * Dismisses the progress dialog and then shows the given message in a dialog. Both steps are
 * checked separately against the activity finishing.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.DialogHelper;

final class DismissAndShowMessage implements Runnable {

	final ViewCalItemActivity activity;
	final String message;

	DismissAndShowMessage(ViewCalItemActivity activity, String message) {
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
