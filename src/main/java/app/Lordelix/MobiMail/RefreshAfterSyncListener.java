/*
 * When a refresh completes, it clears the activity's list view and then restores the saved list
 * position, in that order.
 */
package app.Lordelix.MobiMail;

final class RefreshAfterSyncListener implements RefreshCallback {
	final ListEmailsActivity activity;

	RefreshAfterSyncListener(final ListEmailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onDone() {
		activity.clearListView();
		activity.restoreListPosition();
	}
}
