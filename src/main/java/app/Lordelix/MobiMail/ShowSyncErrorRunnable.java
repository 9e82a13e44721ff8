/*
 * Shows a short toast with the ListEmailsActivity_29 string after SyncEmailsTask fails; the
 * failing background task posts it through runOnUiThread.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.widget.Toast;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

final class ShowSyncErrorRunnable implements Runnable {
	final SyncEmailsTask task;

	ShowSyncErrorRunnable(final SyncEmailsTask task) {
		super();
		this.task = task;
	}

	@Override
	public final void run() {
		if (DebugFlags.DEBUG)
			AppUtils.log(ListEmailsActivity.TAG, "onActionItemClicked start UI Thread...");
		Toast.makeText(task.owner.activity, task.owner.activity.getString(ResourceIds.ListEmailsActivity_29),
				Toast.LENGTH_SHORT).show();
		if (DebugFlags.DEBUG)
			AppUtils.log(ListEmailsActivity.TAG, "onActionItemClicked end UI Thread...");
	}
}
