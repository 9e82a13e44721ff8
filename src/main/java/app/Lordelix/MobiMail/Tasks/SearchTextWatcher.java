/*
 * Enables the subject and body check boxes of a SearchTasksDialog only while the search text is
 * non-empty. This matches the state onCreate sets from the saved text; only afterTextChanged does
 * any work.
 */
package app.Lordelix.MobiMail.Tasks;

import android.text.Editable;
import android.text.TextWatcher;

//Handle empty text entry for search string...
final class SearchTextWatcher implements TextWatcher {

	final SearchTasksDialog dialog;
	
	SearchTextWatcher(SearchTasksDialog searchDialog) {
		dialog = searchDialog;
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		
		// For example, deleting the last character leaves "", so both boxes are disabled, while
		// their checked state is kept.
		if (s.toString().equals("")) {
    		dialog.subjectCheck.setEnabled(false);
    		dialog.bodyCheck.setEnabled(false);
    	} else {
    		dialog.subjectCheck.setEnabled(true);
    		dialog.bodyCheck.setEnabled(true);
    	}
		
	}
	
}
