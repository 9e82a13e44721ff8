/*
 * Started on its own thread by LicenseRetryClickListener, so the licence check runs again away
 * from the UI thread.
 */
package app.Lordelix.AppServices;

import org.holoeverywhere.app.Activity;

/**
 * The licence check again, after Retry.
 */
final class LicenseRetryRunnable implements Runnable {
	final Activity activity;
	final boolean startMain;

	LicenseRetryRunnable(Activity activity, boolean startMain) {
		this.activity = activity;
		this.startMain = startMain;
	}

	@Override
	public final void run() {
		// Uses the same activity and startMain as the message that offered Retry.
		LicenseVerifier.checkLicense(activity, startMain);
	}
}
