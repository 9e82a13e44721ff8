/*
 * Editor-action handler for the search field: the keyboard's Search action runs performSearch and
 * is reported handled, and any other action returns false so the default handling still applies.
 */
package app.Lordelix.MobiMail.Notes;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	
	final SearchDialog dialog;
	
			
	SearchEditorActionListener(SearchDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            dialog.performSearch();
            handled = true;
        }
        return handled;
	}

}
