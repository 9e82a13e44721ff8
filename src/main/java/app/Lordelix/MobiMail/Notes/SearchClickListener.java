/*
 * Go-button click handler that runs the dialog's performSearch, which also dismisses the dialog.
 */
package app.Lordelix.MobiMail.Notes;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
	
	final SearchDialog dialog;
	
			
	SearchClickListener(SearchDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.performSearch();
	}

}
