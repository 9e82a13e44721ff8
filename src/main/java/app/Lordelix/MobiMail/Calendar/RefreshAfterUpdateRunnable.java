/*
 * After an update, redraws the item view, rebuilds the options menu and closes the progress
 * dialog. All three steps are skipped if the activity is finishing.
 */
package app.Lordelix.MobiMail.Calendar;

final class RefreshAfterUpdateRunnable implements Runnable {

	final ViewCalItemActivity activity;

	RefreshAfterUpdateRunnable(ViewCalItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!activity.isFinishing()) {
			activity.populateView();
			activity.supportInvalidateOptionsMenu();
			activity.progressDialog.dismiss();
		}
	}
}
