/*
 * UI-thread step that shows a short toast after an email action. The success flag chooses between
 * two of the activity's string resources: ListEmailsActivity_33 on success and
 * ListEmailsActivity_34 otherwise.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.widget.Toast;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

final class ShowMessageRunnable implements Runnable {
	final boolean success;
	final EmailActionModeCallback owner;

	ShowMessageRunnable(final EmailActionModeCallback owner, final boolean success) {
		super();
		this.owner = owner;
		this.success = success;
	}

	@Override
	public final void run() {
		if (DebugFlags.DEBUG)
			AppUtils.log(ListEmailsActivity.TAG, "onActionItemClicked start UI Thread...");
		final String message = success ? owner.activity.getString(ResourceIds.ListEmailsActivity_33)
				: owner.activity.getString(ResourceIds.ListEmailsActivity_34);
		Toast.makeText(owner.activity, message, Toast.LENGTH_SHORT).show();
		if (DebugFlags.DEBUG)
			AppUtils.log(ListEmailsActivity.TAG, "onActionItemClicked end UI Thread...");
	}
}
