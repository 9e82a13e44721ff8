/*
 * Listens to the category update started by ActionModeCallback. onStart shows a progress dialog,
 * and every later callback or error path dismisses it. onSuccess applies the shared categories
 * value to each checked note, and any exception there is logged and reported on the UI thread.
 */
package app.Lordelix.MobiMail.Notes;

import android.content.ContentValues;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.exchange.StateListener;

import org.holoeverywhere.app.ProgressDialog;

final class CategorizeCallback implements StateListener {

    final ActionModeCallback callback;
    final ContentValues values;
    /**
     * Set only in onStart, so onCancel, onError and CategorizeErrorRunnable need onStart to have
     * run first.
     */
    ProgressDialog progressDialog;

    CategorizeCallback(final ActionModeCallback callback, final ContentValues values) {
        this.callback = callback;
        this.values = values;
    }

    @Override
    public final void onStart() {

        progressDialog = ProgressDialog.show(callback.activity, "", "", true);

        AppUtils.setProgressMessage(progressDialog, callback.activity, callback.activity.getString(ResourceIds.global_50));
    }

    @Override
    public final void onSuccess() {

        try {
            Note msg;
            ContentValues vals;

            // Each checked note gets the same categories string, read from the ContentValues the
            // dialog shares. A failure on any id stops the loop for the rest.
            for (String id : callback.activity.checkedNoteIds) {
                msg = NoteDao.getById(id);

                msg.setCategories(values.getAsString("categories"));
                vals = new ContentValues();
                vals.put("categories", msg.getCategories());
                msg.writeToValues(vals);
            }

        } catch (Exception e) {
            AppUtils.logException(ListNotesActivity.logTag7, e);
            callback.activity.runOnUiThread(new CategorizeErrorRunnable(this, e));
        }
    }

    @Override
    public final void onCancel() {

        // The folder is reloaded from the account of connectionId before the list is configured,
        // so the view works with fresh folder data.
        callback.activity.folder = AccountsTable.getAccount(callback.activity.connectionId).getNotesFolder();
        callback.activity.checkDailyState();
        callback.activity.configureListView();
        callback.activity.restoreListPosition();
        callback.activity.supportInvalidateOptionsMenu();
        progressDialog.dismiss();
    }

    @Override
    public final void onError(final String error) {

        progressDialog.dismiss();

        if (!callback.activity.isFinishing()) {
            DialogHelper.showDialog(callback.activity.okListener, callback.activity, error);
        }
    }
}
