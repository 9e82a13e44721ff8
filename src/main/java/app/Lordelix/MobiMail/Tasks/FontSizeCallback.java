package app.Lordelix.MobiMail.Tasks;

import app.Lordelix.MobiMail.RefreshCallback;

/**
 * After a font change, rebuilds the task list and then restores the scroll position, which must
 * follow the rebuild.
 */
final class FontSizeCallback implements RefreshCallback {

	final ListTasksActivity activity;

	FontSizeCallback(final ListTasksActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDone() {
		activity.resetListView();
		activity.restoreListPosition();
	}
}
