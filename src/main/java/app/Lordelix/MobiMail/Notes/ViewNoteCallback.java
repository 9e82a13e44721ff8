/*
 * Adapts ActionCallback for ViewNoteActivity, so an action triggers the activity's
 * checkDailyState.
 */
package app.Lordelix.MobiMail.Notes;

import app.Lordelix.AppServices.ActionCallback;

final class ViewNoteCallback implements ActionCallback {
	final ViewNoteActivity activity;

	ViewNoteCallback(ViewNoteActivity viewNote) {
		activity = viewNote;
	}

	@Override
	public final void onAction() {
		activity.checkDailyState();
	}
}
