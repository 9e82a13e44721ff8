/*
 * Enables the subject and body search boxes only while the search text is non-empty, and checks
 * again after each edit. The dialog applies the same rule once when it opens.
 */
package app.Lordelix.MobiMail;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	final SearchDialog dialog;
	SearchTextWatcher(SearchDialog owner){
		this.dialog = owner;
	}
	@Override
	public final void afterTextChanged(Editable s) {
		if(s.toString().equals("")){
			this.dialog.subjectCheckBox.setEnabled(false);
			this.dialog.bodyCheckBox.setEnabled(false);
		} else {
			this.dialog.subjectCheckBox.setEnabled(true);
			this.dialog.bodyCheckBox.setEnabled(true);
		}	
	}
	
	/**
	 * Only afterTextChanged does work, because the rule depends on the whole final text rather
	 * than on the edited range.
	 */
	@Override
	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
		// Just here for interface compliance
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Just here for interface compliance
	}
}
