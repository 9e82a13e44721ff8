/*
 * Copies each subject edit into the activity's note and marks the note dirty when the text differs
 * from the stored subject.
 */
package app.Lordelix.MobiMail.Notes;

import android.text.Editable;
import android.text.TextWatcher;

final class SubjectTextWatcher implements TextWatcher {
    final AddUpdateNoteActivity activity;
    SubjectTextWatcher(AddUpdateNoteActivity activity){
        this.activity=activity;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {
        // Nothing to do.
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {
        // Nothing to do.   
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // A changed subject makes the note dirty.
        final String orig = activity.note.getSubject();
        final String value = s.toString();
        // value comes from toString and is never null, so a null stored subject counts as a
        // change; retyping the same text leaves dirty as it was.
        if (!value.equals(orig)) {
            activity.dirty = true;
            activity.note.setSubject(value);
        }
    }
 }
