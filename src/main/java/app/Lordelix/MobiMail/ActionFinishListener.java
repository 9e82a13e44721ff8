/*
 * Maps the activity's loadState to what happens when an action completes: state 1 opens the folder
 * list and then finishes the activity, 12311 only finishes it, and any other state does nothing.
 */
package app.Lordelix.MobiMail;

import android.content.Intent;

import app.Lordelix.AppServices.ActionCallback;

final class ActionFinishListener implements ActionCallback {
	final ListEmailsActivity activity;

	ActionFinishListener(final ListEmailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onAction() {
		switch (activity.loadState) {
			case 1:
				// load the folder view, then fall through to finish this activity
				final Intent intent = new Intent(activity, ListFoldersActivity.class);
				activity.startActivity(intent);
			case 12311:
				activity.finish();
				break;
			default:
				break;
		}
	}
}
