/*
 * Text watcher on the search field that enables the subject and body boxes while the field holds
 * any text and disables them when it is emptied. The other two callbacks are empty because only
 * the text after each edit matters.
 */
package app.Lordelix.MobiMail.Notes;

import android.text.Editable;
import android.text.TextWatcher;

// search field options are only enabled when there is search text
final class SearchTextWatcher implements TextWatcher {

    final SearchDialog dialog;


    SearchTextWatcher(SearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void afterTextChanged(Editable search) {
        // Whitespace counts as text, so a single space enables both boxes.
        if (search.toString().equals("")) {
            dialog.subjectCheckBox.setEnabled(false);
            dialog.bodyCheckBox.setEnabled(false);
        } else {
            dialog.subjectCheckBox.setEnabled(true);
            dialog.bodyCheckBox.setEnabled(true);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
                                        int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start,
                                    int before, int count) {
    }

}
