package app.Lordelix.AppServices;

import android.view.View;

/**
 * Retry on the licence message: counts the retry and runs the licence check again off the UI
 * thread.
 */
final class LicenseRetryClickListener implements View.OnClickListener {
	final LicenseMessageRunnable parent;
	final MessageDialog dialog;

	LicenseRetryClickListener(LicenseMessageRunnable parent, MessageDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		AccountSync.messageDialog = null;
		AccountSync.retries++;
		new Thread(new LicenseRetryRunnable(parent.activity, parent.startMain)).start();
	}
}
