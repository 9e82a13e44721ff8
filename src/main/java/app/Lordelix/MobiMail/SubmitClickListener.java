/*
 * Submit handler that passes the selected account id, the typed text and the checkbox state to the
 * feedback dialog's sendFeedback.
 */
package app.Lordelix.MobiMail;

import android.view.View;
import android.widget.CheckBox;

import app.Lordelix.AppServices.MobiEditText;

final class SubmitClickListener implements View.OnClickListener
{
    final FeedbackDialog dialog;
    final MobiEditText editText;
    final CheckBox checkBox;

    SubmitClickListener(FeedbackDialog dialog, MobiEditText editText, CheckBox checkBox)
    {
        this.dialog = dialog;
        this.editText = editText;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v)
    {
        // The text and checkbox are read at click time, so changes made after the listener was
        // attached are included.
        dialog.sendFeedback(dialog.selectedAccountId, editText.getText().toString(), checkBox.isChecked());
    }
}
