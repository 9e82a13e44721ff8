/*
 * Handles progress and results for saving the edited note. onStart shows a progress dialog.
 * onSuccess stamps the modification date, prepares the note, saves a copy under savedNoteId and
 * keeps that copy as noteCopy, which ConfirmSaveClickListener later restores. onCancel and onError
 * dismiss the dialog.
 */
package app.Lordelix.MobiMail.Notes;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.exchange.StateListener;

import java.util.Date;

import org.holoeverywhere.app.ProgressDialog;

final class SaveNoteTask3 implements StateListener {

    ProgressDialog progressDialog;
    final AddUpdateNoteActivity activity;
    SaveNoteTask3(AddUpdateNoteActivity activity){
        this.activity=activity;
    }
    
    @Override
    public void onStart() {

        progressDialog = ProgressDialog.show(activity,"", "",
                true);
        AppUtils
                .setProgressMessage(progressDialog, activity,
                        activity.getString(ResourceIds.global_50));

    }

    @Override
    public void onSuccess() {
        try {

            activity.note.setModified(new Date());
            // prepareSave runs before the copy is taken, so noteCopy includes whatever prepareSave
            // changes in the note.
            activity.prepareSave();
            activity.noteCopy = new Note(activity.note);
            activity.noteCopy.setNoteId(activity.savedNoteId);
            activity.noteCopy.saveNote();
            activity.savedToExchange = true;

        } catch (final Exception e) {
            AppUtils.logError(AddUpdateNoteActivity.TAG, e);
            // Errors go to the UI thread, where SaveNoteErrorRunnable dismisses the dialog and
            // shows a message; because the flag is set last, savedToExchange is not set when any
            // earlier step throws.
            activity.runOnUiThread(new SaveNoteErrorRunnable(this,e));
        }

    }


    @Override
    public void onCancel() {
        activity.supportInvalidateOptionsMenu();

        progressDialog.dismiss();

    }

    @Override
    public void onError(final String reason) {
        progressDialog.dismiss();
        activity.showMessage(reason);
    }

}
