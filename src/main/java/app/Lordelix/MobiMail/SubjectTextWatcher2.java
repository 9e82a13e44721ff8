/*
 * Keeps the compose draft's subject equal to the subject field's text after each edit.
 */
package app.Lordelix.MobiMail;

import android.text.Editable;
import android.text.TextWatcher;

final class SubjectTextWatcher2 implements TextWatcher {
    final ComposeEmailActivity activity;

    SubjectTextWatcher2(ComposeEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {

        // The draft is written only when the text really differs, so setting the same subject
        // again leaves it untouched.
        if (!editable.toString().equals(activity.draft.getSubject())) {
            activity.draft.setSubject(editable.toString());
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int start, int before, int count) {

    }
}
