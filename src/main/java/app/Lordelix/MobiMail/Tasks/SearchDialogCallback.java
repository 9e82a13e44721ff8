/*
 * Receives the criteria chosen in the search dialog through onTaskSaved and stores all six on the
 * ListTasksActivity. It then recomputes showMoreCount with checkArrangement and redraws the list.
 */
package app.Lordelix.MobiMail.Tasks;

//Search dialog listener - receives search criteria...

final class SearchDialogCallback implements TaskSaveListener {

	final ListTasksActivity activity;
	
	SearchDialogCallback(ListTasksActivity parentActivity) {
		activity = parentActivity;
	}
	
	@Override
	public final void onTaskSaved(String searchText, int statusFilter, int sortField, boolean searchSubject, boolean searchBody, boolean sortDescending) {
		
		//Save search parameters...
		activity.searchText = searchText;
		activity.statusFilter = statusFilter;
		activity.sortField = sortField;
		activity.sortDescending = sortDescending;
		activity.searchSubject = searchSubject;
		activity.searchBody = searchBody;
		
		// Called only after all six criteria fields have been assigned.
		activity.showMoreCount = activity.checkArrangement();
		
		//Refresh list view...
		activity.displayListView();
		
	}
	
}
