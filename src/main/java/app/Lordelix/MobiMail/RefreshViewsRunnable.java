/*
 * UI-thread step after SyncEmailsTask: it saves the list position, rebuilds the list view and
 * restores the position.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

final class RefreshViewsRunnable implements Runnable {
	RefreshViewsRunnable(final SyncEmailsTask task) {
		super();
		this.task = task;
	}

	final SyncEmailsTask task;

	@Override
	public final void run() {
		if (DebugFlags.DEBUG)
			AppUtils.log(ListEmailsActivity.TAG, "onActionItemClicked start UI Thread...");
		// The position is saved before resetListView so restoreListPosition has it to return to.
		task.owner.activity.saveListPosition();
		task.owner.activity.resetListView();
		task.owner.activity.restoreListPosition();
		if (DebugFlags.DEBUG)
			AppUtils.log(ListEmailsActivity.TAG, "onActionItemClicked end UI Thread...");
	}
}
