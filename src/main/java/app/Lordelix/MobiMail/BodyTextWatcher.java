/*
 * Keeps the compose draft's body equal to the body editor's text after each edit, and grows the
 * editor's fixed line count as the text needs more lines.
 */
package app.Lordelix.MobiMail;

import android.text.Editable;
import android.text.TextWatcher;

import app.Lordelix.AppServices.MobiEditText;

final class BodyTextWatcher implements TextWatcher {
    final ComposeEmailActivity activity;
    final MobiEditText bodyText;

    BodyTextWatcher(ComposeEmailActivity activity, MobiEditText text) {
        this.activity = activity;
        bodyText = text;
    }

    @Override
    public final void afterTextChanged(Editable editable) {

        // The draft is written only when the text really differs, so setting the same text again
        // leaves the draft untouched.
        if (!editable.toString().equals(activity.draft.getBody())) {
            activity.draft.setBody(editable.toString());
        }

        // The editor is pinned to its current line count only once that count passes the
        // activity's pendingCount. Below that, the lines stay as they were set.
        if (bodyText.getLineCount() > activity.pendingCount) {
            bodyText.setLines(bodyText.getLineCount());
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int start, int before, int count) {

    }
}
