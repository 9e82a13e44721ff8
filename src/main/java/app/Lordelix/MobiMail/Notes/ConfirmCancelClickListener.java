/*
 * Click handler for a confirmation dialog's button: it closes the dialog, calls the activity's
 * saveNoteToExchange, and then ends editing with request code 10200.
 */
package app.Lordelix.MobiMail.Notes;

import android.app.Activity;
import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class ConfirmCancelClickListener implements View.OnClickListener {
    final AddUpdateNoteActivity activity;
    final MessageDialog dialog;
    final Activity hostActivity;
    final int requestCode;
    ConfirmCancelClickListener(AddUpdateNoteActivity activity, final MessageDialog dialog,final Activity hostActivity){
        this.activity=activity;
        this.dialog = dialog;
        this.hostActivity = hostActivity;
        // Same code that ConfirmSaveClickListener passes to finishEditing.
        requestCode = 10200;

    }

    @Override
    public final void onClick(final View v) {

        dialog.dismiss();
        activity.saveNoteToExchange();
        activity.finishEditing(requestCode);
    }

}
