package app.Lordelix.MobiMail;

/**
 * Calls MobiFragmentActivity.resumeStart on the UI thread once ResumeTask has finished.
 */
final class ResumeStartRunnable implements Runnable {

	final MobiFragmentActivity activity;

	ResumeStartRunnable(final MobiFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.resumeStart();
	}
}
