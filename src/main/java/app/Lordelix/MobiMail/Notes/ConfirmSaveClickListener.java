/*
 * Click handler for a confirmation dialog's button that closes the dialog, writes back the note
 * copy made by SaveNoteTask3 when one exists, and ends editing with request code 10200.
 */
package app.Lordelix.MobiMail.Notes;

import android.app.Activity;
import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class ConfirmSaveClickListener implements View.OnClickListener {
    final Activity hostActivity;
    final AddUpdateNoteActivity activity;
    final MessageDialog dialog;
    final int requestCode;
    ConfirmSaveClickListener(AddUpdateNoteActivity activity, final MessageDialog dialog,final Activity hostActivity){
        this.activity=activity;
        this.dialog = dialog;
        this.hostActivity = hostActivity;
        requestCode = 10200;

    }

    @Override
    public final void onClick(final View v) {

        // Restore the note from its saved copy, if there is one.
        dialog.dismiss();

        if (activity.noteCopy != null){
            activity.note = new Note(activity.noteCopy);
            // The restored note takes the activity's noteId, not the savedNoteId the copy was
            // saved under, before it is saved again.
            activity.note.setNoteId(activity.noteId);
            activity.note.saveNote();
        }
       
        activity.finishEditing(requestCode);
    }

}
