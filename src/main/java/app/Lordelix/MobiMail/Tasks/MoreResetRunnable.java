package app.Lordelix.MobiMail.Tasks;

import app.Lordelix.MobiMail.ColorResources;
import app.Lordelix.MobiMail.MobiMailApp;

/**
 * Ends the highlight of the "more" row and rebuilds the task list with the cleared filters.
 */
final class MoreResetRunnable implements Runnable {

	final MoreClickListener listener;

	MoreResetRunnable(final MoreClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.layout.setBackgroundColor(MobiMailApp.getAppContext().getResources().getColor(ColorResources.ACTION_BAR_BLUE));
		listener.activity.resetListView();
	}
}
