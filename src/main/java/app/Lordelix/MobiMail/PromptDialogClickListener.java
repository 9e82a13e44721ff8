/*
 * On tap, builds an alert dialog that shows the stored text in a ReadOnlyEditText, with OK and
 * Cancel buttons whose listeners add no action of their own. The dialog is shown only while the
 * owner's activity is not finishing.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;

final class PromptDialogClickListener implements View.OnClickListener {
    final ConnectionFailedDialogRunnable owner;
    final String text;

    PromptDialogClickListener(ConnectionFailedDialogRunnable owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(owner.activity);
        // A read-only field shows the whole text and keeps it selectable, but the user cannot
        // change it.
        EditText dialogText = new ReadOnlyEditText(this, owner.activity);
        dialogText.setText(text);
        alertDialog.setView(dialogText);
        alertDialog.setPositiveButton(owner.activity.getString(android.R.string.ok), new PromptOkListener(this));
        alertDialog.setView(dialogText);
        alertDialog.setNegativeButton(android.R.string.cancel, new PromptCancelListener(this));
        if (!owner.activity.isFinishing()) {
            alertDialog.show();
        }
    }
}
