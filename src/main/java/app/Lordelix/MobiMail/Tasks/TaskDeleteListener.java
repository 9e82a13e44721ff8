package app.Lordelix.MobiMail.Tasks;

import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.exchange.StateListener;

/**
 * Result of a delete started from the task list's action mode: a queued delete reloads the list,
 * a failure shows its message.
 */
final class TaskDeleteListener implements StateListener {

	final ListTasksActivity activity;

	TaskDeleteListener(final ListTasksActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onSuccess() {
	}

	@Override
	public final void onCancel() {
		// Called on the UI thread once the delete is queued.
		activity.resetLoader();
		activity.restoreListPosition();
	}

	@Override
	public final void onError(String message) {
		if (!activity.isFinishing()) {
			DialogHelper.showDialog(null, activity, message);
		}
	}
}
