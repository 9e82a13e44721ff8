package app.Lordelix.AppServices;

import app.Lordelix.MobiMail.MobiMailApp;

import org.holoeverywhere.app.Activity;

/**
 * Runs on the UI thread: hides the check's refresh bar and hands over to the screen goHome picks
 * for the current connection.
 */
final class GoHomeRunnable implements Runnable {
	final Activity activity;

	GoHomeRunnable(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		new CheckProgressRunnable(activity, false).run();
		if (!activity.isFinishing())
			MobiMailApp.goHome(activity);
	}
}
