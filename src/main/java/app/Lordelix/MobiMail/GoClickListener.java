/*
 * Runs the dialog's search when the Go button is clicked. performSearch also dismisses the dialog.
 */
package app.Lordelix.MobiMail;

import android.view.View;

final class GoClickListener implements View.OnClickListener {
	private final SearchDialog dialog;
	GoClickListener(SearchDialog owner){
		this.dialog = owner;
	}
	@Override
	public final void onClick(View v) {
		this.dialog.performSearch();
	}
}
