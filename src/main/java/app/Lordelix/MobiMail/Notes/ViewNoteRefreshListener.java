/*
 * Adapts RefreshCallback for ViewNoteActivity, reloading the activity's content through
 * loadContent when a refresh is done.
 */
package app.Lordelix.MobiMail.Notes;

import app.Lordelix.MobiMail.RefreshCallback;

final class ViewNoteRefreshListener implements RefreshCallback {
	final ViewNoteActivity activity;

	ViewNoteRefreshListener(ViewNoteActivity viewNote) {
		activity = viewNote;
	}

	@Override
	public final void onDone() {
		activity.loadContent();
	}
}
