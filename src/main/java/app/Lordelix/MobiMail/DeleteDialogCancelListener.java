/*
 * Cancel button for the delete prompt. Clicking it only dismisses the MessageDialog, so no email
 * is deleted.
 */
package app.Lordelix.MobiMail;

import android.view.View;

final class DeleteDialogCancelListener implements View.OnClickListener {
    final EmailActionModeCallback outer;
    final app.Lordelix.AppServices.MessageDialog dialog;

    DeleteDialogCancelListener(EmailActionModeCallback outer, app.Lordelix.AppServices.MessageDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
