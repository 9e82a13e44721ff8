/*
 * SearchListener that copies each search and sort parameter into the ListNotesActivity's fields.
 * It then recomputes showMoreMessage from checkArrangement and rebuilds the list view so the new
 * criteria take effect.
 */
package app.Lordelix.MobiMail.Notes;

final class ListNotesStateListener implements SearchListener {

    final ListNotesActivity activity;

    ListNotesStateListener( final ListNotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void search( final String query, final int column, final boolean searchFrom, final boolean searchTo, final boolean descending) {

        this.activity.searchText = query;
        this.activity.sortField = column;
        this.activity.sortAscending = descending;
        this.activity.searchSubject = searchFrom;
        this.activity.searchBody = searchTo;

        // All five fields are assigned before this call and before resetListView, so both run with
        // the new criteria in place.
        this.activity.showMoreMessage = this.activity.checkArrangement();

        this.activity.resetListView();

    }

}
