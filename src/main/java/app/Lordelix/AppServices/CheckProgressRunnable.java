package app.Lordelix.AppServices;

import android.view.View;

import app.Lordelix.MobiMail.ViewIds;

import org.holoeverywhere.app.Activity;

/**
 * Shows or hides the screen's refresh bar while the licence check asks Parse. Screens without
 * the bar show nothing.
 */
final class CheckProgressRunnable implements Runnable {
	final Activity activity;
	final boolean show;

	CheckProgressRunnable(Activity activity, boolean show) {
		this.activity = activity;
		this.show = show;
	}

	@Override
	public final void run() {
		View bar = activity.findViewById(ViewIds.refreshProgressLL);
		if (bar != null)
			bar.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
