/*
 * Keeps the note body in step with its editor. Each edit is copied into the activity's note and
 * marks the note dirty. The editor grows to fit its text once the text passes the line count held
 * in the activity's retryCount.
 */
package app.Lordelix.MobiMail.Notes;

import android.text.Editable;
import android.text.TextWatcher;

import app.Lordelix.AppServices.MobiEditText;

final class BodyTextWatcher implements TextWatcher {
    final MobiEditText editText;
    final AddUpdateNoteActivity activity;
    BodyTextWatcher(AddUpdateNoteActivity activity, final MobiEditText editText){
        this.activity=activity;
        this.editText = editText;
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
        // A changed body makes the note dirty; the editor grows with its text.
        final String body = s.toString();
        final String orig = activity.note.getBody();
        
        // body comes from toString and is never null, so a null stored body also counts as a
        // change; typing back the same text leaves dirty as it was.
        if (!body.equals(orig)) {
            activity.dirty = true;
            activity.note.setBody(body);
        }
        final int count = editText.getLineCount();
        // retryCount holds the floor set by ResizeBodyRunnable, which is at least 5. With a floor
        // of 5 and text that wraps to 7 lines, the editor is set to 7 lines; at 4 lines nothing
        // changes, so this path only grows the editor.
        if (count > activity.retryCount) {
            editText.setLines(editText.getLineCount());
        }
    }
}
