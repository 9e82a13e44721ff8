/*
 * Handles the Yes button of the draft-delete confirmation. It reads the dialog's checkbox state,
 * closes the dialog, then sends with true as the first flag and that state as the second.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import org.holoeverywhere.widget.CheckBox;

final class ConfirmDialogYesClick implements View.OnClickListener {

    final ComposeEmailActivity activity;
    final ConfirmDraftDeleteDialog dialog;


    ConfirmDialogYesClick(ComposeEmailActivity activity, ConfirmDraftDeleteDialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }


    public final void onClick(View view) {

        CheckBox chkBox = (CheckBox) dialog.findViewById(ViewIds.checkBox);

        dialog.dismiss();
        activity.sendWithProgress(true, chkBox.isChecked());
    }
}
