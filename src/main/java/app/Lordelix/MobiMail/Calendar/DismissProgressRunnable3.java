/*
 * Dismisses the activity's progress dialog, unless the activity is already finishing.
 */
package app.Lordelix.MobiMail.Calendar;

final class DismissProgressRunnable3 implements Runnable {

	final ViewCalItemActivity activity;

	DismissProgressRunnable3(ViewCalItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!activity.isFinishing())
			activity.progressDialog.dismiss();
	}
}
