/*
 * Cancel button for a confirmation MessageDialog opened from the email action mode. Clicking it
 * only dismisses the dialog and starts no action.
 */
package app.Lordelix.MobiMail;

import android.view.View;

final class ConfirmDialogCancelListener implements View.OnClickListener {
    final EmailActionModeCallback outer;
    final app.Lordelix.AppServices.MessageDialog dialog;

    ConfirmDialogCancelListener(EmailActionModeCallback outer, app.Lordelix.AppServices.MessageDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
