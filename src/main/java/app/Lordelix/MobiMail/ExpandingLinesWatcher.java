/*
 * Text watcher that grows the feedback text box as the user types. After each change, if the line
 * count is above the floor stored in the dialog's accountIndex, the box is set to that count.
 */
package app.Lordelix.MobiMail;

import android.text.Editable;
import android.text.TextWatcher;

import app.Lordelix.AppServices.MobiEditText;

final class ExpandingLinesWatcher implements TextWatcher
{
    final FeedbackDialog dialog;
    final MobiEditText editText;

    ExpandingLinesWatcher(FeedbackDialog dialog, MobiEditText editText)
    {
        this.dialog = dialog;
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        // Only growth is handled; when text shrinks, setLines is not called and the height stays.
        // E.g. with a floor of 5, text reaching 7 lines sets 7.
        if (editText.getLineCount() > dialog.accountIndex) {
            editText.setLines(editText.getLineCount());
        }
    }

    /**
     * Required by TextWatcher, but no work is needed before the change.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
