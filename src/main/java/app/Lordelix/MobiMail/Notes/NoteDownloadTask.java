/*
 * StateListener that drives a progress dialog around a note operation started from an
 * ActionModeCallback's activity. onStart shows an indeterminate dialog with the global_50 text,
 * and onError dismisses it and shows the message. onSuccess deletes the checked notes through the
 * folder and, on an exception, posts a ShowErrorRunnable. onCancel reloads the folder, refreshes
 * the list and menu, then dismisses the dialog. The dialog is shared state, so onStart has to run
 * before the other callbacks.
 */
package app.Lordelix.MobiMail.Notes;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.exchange.StateListener;

import org.holoeverywhere.app.ProgressDialog;

final class NoteDownloadTask implements StateListener {

    final ActionModeCallback owner;

    /**
     * Created in onStart and dismissed by onError, onCancel or ShowErrorRunnable; those callers
     * depend on it being set first.
     */
    ProgressDialog progressDialog;

    NoteDownloadTask( final ActionModeCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onStart() {

        this.progressDialog = ProgressDialog.show( this.owner.activity, "", "", true);

        AppUtils.setProgressMessage( this.progressDialog, this.owner.activity, this.owner.activity.getString(ResourceIds.global_50));

    }

    @Override
    public final void onError( final String message) {

        this.progressDialog.dismiss();

        // The error dialog is shown only while the activity is not finishing.
        if (!this.owner.activity.isFinishing()) {

            DialogHelper.showDialog( this.owner.activity.okListener, this.owner.activity, message);

        }

    }

    @Override
    public final void onSuccess() {

        try {

            this.owner.activity.folder.deleteScheduledNotes(this.owner.activity.checkedNoteIds);

        }
        catch (final Exception e) {

            AppUtils.logError(ListNotesActivity.logTag7, e);

            // The failure is handed to the UI thread, where ShowErrorRunnable dismisses the
            // progress dialog and shows the error.
            this.owner.activity.runOnUiThread(new ShowErrorRunnable( this, e));

        }

    }

    @Override
    public final void onCancel() {

        // The notes folder is looked up again from AccountsTable for connectionId before the list
        // view is rebuilt from it.
        this.owner.activity.folder = AccountsTable.getAccount(this.owner.activity.connectionId).getNotesFolder();

        this.owner.activity.checkDailyState();

        this.owner.activity.configureListView();

        this.owner.activity.restoreListPosition();

        this.owner.activity.supportInvalidateOptionsMenu();

        this.progressDialog.dismiss();

    }

}
