/*
 * Receives the outcome of a server operation on the checked emails of the list activity and
 * reflects it on screen and in the local database. onStart must run first: it creates the progress
 * dialog that onCancel and onError later dismiss. onSuccess writes the categories JSON from the
 * shared values to every checked email inside one database transaction. A failure there is rolled
 * back and reported on the UI thread through CategoriesErrorRunnable. onCancel reloads the
 * selected folder and rebuilds the list while keeping its scroll position.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.exchange.StateListener;

import java.util.ArrayList;

import org.holoeverywhere.app.ProgressDialog;

final class CategoriesUpdateCallback implements StateListener {
    final EmailActionModeCallback outer;
    ProgressDialog progressDialog;
    /**
     * The success path reads the categories JSON from these values under the key categories.
     */
    final ContentValues values;

    CategoriesUpdateCallback(EmailActionModeCallback outer, ContentValues values) {
        this.outer = outer;
        this.values = values;
    }

    @Override
    public final void onStart() {
        progressDialog = ProgressDialog.show(outer.activity, "", "", true);
        AppUtils.setProgressMessage(progressDialog, outer.activity, outer.activity.getString(ResourceIds.global_50));
    }

    @Override
    public final void onSuccess() {
        // only roll back once the transaction has been opened
        boolean rollback = false;

        try {
            Database.beginTransaction(true);
            rollback = true;

            for (String id : outer.activity.checkedEmailIds) {
                // Each email is looked up under the current account's id.
                app.Lordelix.MobiMail.exchange.Email email = app.Lordelix.MobiMail.database.EmailStore.findById(MobiMailApp.getCurrAccount().getId(), id);
                email.setCategoriesJson(values.getAsString("categories"));

                // The ContentValues handed to saveValues holds only the categories column.
                ContentValues emailValues = new ContentValues();
                emailValues.put("categories", email.getCategoriesJson());

                email.saveValues(emailValues);
            }

            try {
                Database.commit();
            } catch (Exception ex) {
                AppUtils.logError(ListEmailsActivity.TAG, ex);
                // The exception is rethrown so the outer handler rolls back and reports it, which
                // means a commit failure is logged twice.
                throw ex;
            }
        } catch (Exception ex) {
            AppUtils.logError(ListEmailsActivity.TAG, ex);

            if (rollback) {
                try {
                    Database.rollback();
                } catch (Exception ex2) {
                    AppUtils.logError(ListEmailsActivity.TAG, ex2);
                }
            }

            // The error goes to the UI thread through runOnUiThread, where the progress dialog is
            // dismissed and the message is shown.
            outer.activity.runOnUiThread(new CategoriesErrorRunnable(this, ex));
        }
    }

    @Override
    public final void onCancel() {
        // The folder is reloaded by its selected id before the list is rebuilt. The scroll
        // position is saved before the reset and restored after it.
        outer.activity.folder = MobiMailApp.getCurrAccount().getFolderById(outer.activity.selFolderId);
        outer.activity.saveListPosition();
        outer.activity.resetListView();
        outer.activity.restoreListPosition();
        outer.activity.supportInvalidateOptionsMenu();
        progressDialog.dismiss();
    }

    @Override
    public final void onError(String message) {
        // The dialog is dismissed first, and the error dialog is skipped if the activity is
        // already finishing.
        progressDialog.dismiss();
        if (!outer.activity.isFinishing()) {
            DialogHelper.showDialog(outer.activity.errorHandler, outer.activity, message);
        }
    }
}
