/*
 * Runs the dialog's performSearch when the search button is clicked, which hands the criteria to
 * the listener and dismisses the dialog.
 */
package app.Lordelix.MobiMail.Tasks;

import android.view.View;

//Search button click listener...
final class SearchGoClickListener implements View.OnClickListener {
	
	final SearchTasksDialog dialog;
	
	SearchGoClickListener(SearchTasksDialog searchDialog) {
		dialog = searchDialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.performSearch();
	}

}
