/*
 * Handles the cancel button of the delete-license confirmation dialog built by
 * DeleteLicenseClickListener; it only dismisses that dialog and leaves the license untouched.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class CancelDialogClickListener2 implements View.OnClickListener {
    final DeleteLicenseClickListener parent;
    final MessageDialog dialog;

    CancelDialogClickListener2(DeleteLicenseClickListener deleteLicenseClickListener, MessageDialog twoButtonDialog) {
        this.parent = deleteLicenseClickListener;
        this.dialog = twoButtonDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
