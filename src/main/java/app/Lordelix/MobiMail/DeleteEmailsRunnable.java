/*
 * Deletes every checked email of the list activity from the local store inside one database
 * transaction, with a progress dialog already showing. After the commit it posts
 * DeleteDoneRunnable to the UI thread, which dismisses the dialog. On any failure it rolls back
 * and dismisses the dialog itself.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.database.Database;

import java.util.ArrayList;

import org.holoeverywhere.app.ProgressDialog;

final class DeleteEmailsRunnable implements Runnable {
    final EmailActionModeCallback outer;
    final ProgressDialog progressDialog;

    DeleteEmailsRunnable(EmailActionModeCallback outer, ProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        // Stays true through beginTransaction, the delete loop and the commit, so an exception
        // there rolls back.
        boolean rollback = true;

        try {
            Database.beginTransaction(true);

            for (String id : outer.activity.checkedEmailIds) {
                // Each delete uses the account id of the activity's current folder.
                app.Lordelix.MobiMail.database.EmailStore.deleteById(outer.activity.folder.getAccountId(), id);
            }

            try {
                Database.commit();
            } catch (Exception ex) {
                AppUtils.logError(ListEmailsActivity.TAG, ex);
                throw ex;
            }

            // This is cleared only after the commit succeeds, so an exception past this point does
            // not trigger a rollback.
            rollback = false;
            outer.activity.runOnUiThread(new DeleteDoneRunnable(this));
        } catch (Exception ex) {
            AppUtils.logError(ListEmailsActivity.TAG, ex);

            if (rollback) {
                try {
                    Database.rollback();
                } catch (Exception ex2) {
                    AppUtils.logError(ListEmailsActivity.TAG, ex2);
                }
            }

            // On failure the dialog is dismissed directly from this thread, not through
            // runOnUiThread.
            progressDialog.dismiss();
        }
    }
}
