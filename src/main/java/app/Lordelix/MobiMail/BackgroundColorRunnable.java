/*
 * Runnable that paints the given layout with the ACTION_BAR_BLUE colour resource, looked up
 * through the application context; since it touches a view it has to run on the UI thread.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.widget.LinearLayout;

final class BackgroundColorRunnable implements Runnable {
	final LinearLayout layout;
	final ListEmailsActivity activity;

	BackgroundColorRunnable(final ListEmailsActivity activity, final LinearLayout layout) {
		super();
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public final void run() {
		layout.setBackgroundColor(MobiMailApp
				.getAppContext().getResources().getColor(ColorResources.ACTION_BAR_BLUE));
	}
}
