package app.Lordelix.MobiMail.Tasks;

import app.Lordelix.MobiMail.Callback;

/**
 * Runs the task edit screen's checkDailyState once the category dialog has finished.
 */
final class CategoryUpdateCallback implements Callback {

	final AddUpdateTaskActivity activity;

	CategoryUpdateCallback(final AddUpdateTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void invoke() {
		this.activity.checkDailyState();
	}
}
