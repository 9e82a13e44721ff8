/*
 * Runs the dialog's search when the keyboard's search action is pressed and returns true to mark
 * it handled. Any other action returns false and gets default handling.
 */
package app.Lordelix.MobiMail;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements
		TextView.OnEditorActionListener {
	final SearchDialog dialog;
	SearchEditorActionListener(SearchDialog owner){
		this.dialog = owner;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {
		boolean retVal = false;
		
		if(actionId == EditorInfo.IME_ACTION_SEARCH){
			this.dialog.performSearch();
			retVal = true;
		}
		return retVal;
	}

}
