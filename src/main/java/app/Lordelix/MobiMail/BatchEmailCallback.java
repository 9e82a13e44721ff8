/*
 * Drives a batch operation on a set of emails in one folder for the viewing activity. onStart
 * opens an indeterminate progress dialog. onSuccess removes the listed emails from the local
 * folder. onError and onCancel dismiss the dialog. A failed local delete is handed to
 * ShowBatchErrorRunnable, which shares the progressDialog field, so onStart must run before any
 * other callback.
 */
package app.Lordelix.MobiMail;

import java.util.ArrayList;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.database.FolderTable;
import app.Lordelix.MobiMail.exchange.StateListener;

import org.holoeverywhere.app.ProgressDialog;

final class BatchEmailCallback implements StateListener {

    final String folderId;
    final ArrayList emailIds;
    final ViewEmailActivity activity;

    /**
     * Assigned only in onStart; read by onError, onCancel and ShowBatchErrorRunnable.
     */
    ProgressDialog progressDialog;

    BatchEmailCallback(ViewEmailActivity activity, String folderId, ArrayList emailIds) {

        this.activity = activity;
        this.folderId = folderId;
        this.emailIds = emailIds;
    }

    @Override
    public final void onStart() {

        progressDialog = ProgressDialog.show(
                activity, "", "", true);
        AppUtils.setProgressMessage(progressDialog,
                activity, activity.getString(ResourceIds.global_50));
    }

    @Override
    public final void onSuccess() {

        // Delete emails locally
        try {
            // The folder is looked up again by current account id and folderId, so a missing
            // folder also ends in the catch below.
            FolderTable.findFolder(MobiMailApp.getCurrAccount().getAccountId(),
                    folderId).deleteManyEmails(emailIds);
        } catch (Exception ex) {
            AppUtils.logError(ViewEmailActivity.TAG, ex);
            // runOnUiThread makes the dialog work run on the UI thread whichever thread calls
            // onSuccess.
            activity.runOnUiThread(new ShowBatchErrorRunnable(this, ex));
        }
    }

    @Override
    public final void onError(String errorMsg) {

        progressDialog.dismiss();

        if (!activity.isFinishing())
            DialogHelper.showDialog(activity.loader, activity, errorMsg);
    }

    @Override
    public final void onCancel() {

        // While restoring, only the loaded content is redrawn and the options menu rebuilt;
        // otherwise the activity reloads its data.
        if (!activity.restoring)
            activity.loadData();
        else {
            activity.displayContent(null);
            activity.supportInvalidateOptionsMenu();
        }
        progressDialog.dismiss();
    }
}
