/*
 * Receives the outcome of a server delete for the given email ids and then removes the same ids
 * from the activity's current folder. onStart must come first, because it creates the progress
 * dialog that onCancel and onError dismiss. A local delete failure is logged and passed to
 * DeleteErrorRunnable on the UI thread. onCancel reloads the selected folder and rebuilds the list
 * at its saved position.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.exchange.StateListener;

import java.util.ArrayList;

import org.holoeverywhere.app.ProgressDialog;

final class EmailDeleteCallback implements StateListener {
    final EmailActionModeCallback outer;
    /**
     * A raw list of ids, handed unchanged to deleteManyEmails on success.
     */
    final ArrayList emailIds;
    ProgressDialog progressDialog;

    EmailDeleteCallback(EmailActionModeCallback outer, ArrayList emailIds) {
        this.outer = outer;
        this.emailIds = emailIds;
    }

    @Override
    public final void onStart() {
        progressDialog = ProgressDialog.show(outer.activity, "", "", true);
        AppUtils.setProgressMessage(progressDialog, outer.activity, outer.activity.getString(ResourceIds.global_50));
    }

    @Override
    public final void onSuccess() {
        try {
            // The emails are removed from the folder object held by the activity at the moment of
            // success.
            outer.activity.folder.deleteManyEmails(emailIds);
        } catch (Exception ex) {
            AppUtils.logError(ListEmailsActivity.TAG, ex);
            outer.activity.runOnUiThread(new DeleteErrorRunnable(this, ex));
        }
    }

    @Override
    public final void onCancel() {
        outer.activity.folder = MobiMailApp.getCurrAccount().getFolderById(outer.activity.selFolderId);
        outer.activity.saveListPosition();
        outer.activity.resetListView();
        outer.activity.restoreListPosition();
        outer.activity.supportInvalidateOptionsMenu();
        progressDialog.dismiss();
    }

    @Override
    public final void onError(String message) {
        progressDialog.dismiss();
        if (!outer.activity.isFinishing()) {
            DialogHelper.showDialog(outer.activity.errorHandler, outer.activity, message);
        }
    }
}
