/*
 * Receives new search, filter and sort settings and copies each one into the activity's fields. It
 * then recomputes whether a custom arrangement is active and clears the list view so the list is
 * rebuilt under the new settings.
 */
package app.Lordelix.MobiMail;

final class FilterChangedListener implements FilterChangedCallback {
	final ListEmailsActivity activity;

	FilterChangedListener(final ListEmailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onSearch(final String searchText, final int readFilter,
			final boolean flaggedFilter, final boolean followUpFilter,
			final boolean notFlaggedFilter, final int sortColumn,
			final boolean searchSubject, final boolean searchBody,
			boolean sortDescending) {
		activity.searchText = searchText;
		activity.readFilter = readFilter;
		activity.flaggedFilter = flaggedFilter;
		activity.followUpFilter = followUpFilter;
		activity.notFlaggedFilter = notFlaggedFilter;
		activity.sortColumn = sortColumn;
		activity.sortDescending = sortDescending;
		activity.searchSubject = searchSubject;
		activity.searchBody = searchBody;
		// Runs after every field above is assigned, so any of the new values that
		// hasCustomArrangement reads are already in place.
		activity.customArrangement = activity.hasCustomArrangement();

		activity.clearListView();
	}
}
