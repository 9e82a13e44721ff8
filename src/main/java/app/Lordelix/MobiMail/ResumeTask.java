package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

/**
 * Resume work of MobiFragmentActivity, run off the UI thread: finishes the app's init when it is
 * not done yet, then hands over to resumeStart on the UI thread.
 */
final class ResumeTask implements Runnable {

	final MobiFragmentActivity activity;

	ResumeTask(final MobiFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (DebugFlags.enabled) AppUtils.log("MobiFragmentActivity", "ResumeTask start...");

		try {
			if (!MobiMailApp.isAppInitDone()) {
				((MobiMailApp) MobiMailApp.getAppContext()).initApp();
			}
		} catch (Exception e) {
			AppUtils.logError("MobiFragmentActivity", e);
		}
		activity.runOnUiThread(new ResumeStartRunnable(activity));

		if (DebugFlags.enabled) AppUtils.log("MobiFragmentActivity", "ResumeTask end...");
	}
}
