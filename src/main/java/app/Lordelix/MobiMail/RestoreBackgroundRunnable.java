/*
 * Posted with a delay from the reset click: it returns the layout to ACTION_BAR_BLUE and then
 * clears the activity's list view, so the list is cleared only after the filter and sort fields
 * were reset.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.widget.LinearLayout;

final class RestoreBackgroundRunnable implements Runnable {
	final LinearLayout layout;
	final ResetListClickListener listener;

	RestoreBackgroundRunnable(final ResetListClickListener listener, final LinearLayout layout) {
		super();
		this.listener = listener;
		this.layout = layout;
	}

	@Override
	public final void run() {
		layout.setBackgroundColor(MobiMailApp
				.getAppContext().getResources().getColor(ColorResources.ACTION_BAR_BLUE));
		listener.activity.clearListView();
	}
}
