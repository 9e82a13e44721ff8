/*
 * Handles the confirm button of the delete-license dialog. It dismisses the confirmation, shows an
 * indeterminate progress dialog and starts DeleteLicenseRunnable on a new thread.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import org.holoeverywhere.app.ProgressDialog;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.MessageDialog;

final class ConfirmDeleteClickListener implements View.OnClickListener {
    final DeleteLicenseClickListener parent;
    final MessageDialog dialog;

    ConfirmDeleteClickListener(DeleteLicenseClickListener deleteLicenseClickListener, MessageDialog twoButtonDialog) {
        this.parent = deleteLicenseClickListener;
        this.dialog = twoButtonDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        ProgressDialog progressDialog = ProgressDialog.show(this.parent.activity, "", "", true);
        AppUtils.setProgressMessage(progressDialog, this.parent.activity, this.parent.activity.getString(ResourceIds.PrefsRequestBetaActivity_16));
        // Stored on the activity so the success and failure runnables, reached through their
        // parent chain, can dismiss it later.
        this.parent.activity.progressDialog = progressDialog;
        new Thread(new DeleteLicenseRunnable(this)).start();
    }
}
