/*
 * Confirm button for the delete prompt. It closes the dialog and then asks EmailActionModeCallback
 * to delete the selected emails, passing the code 1000.
 */
package app.Lordelix.MobiMail;

import android.view.View;

final class DeleteConfirmClickListener implements View.OnClickListener {
    final EmailActionModeCallback outer;
    final app.Lordelix.AppServices.MessageDialog dialog;

    DeleteConfirmClickListener(EmailActionModeCallback outer, app.Lordelix.AppServices.MessageDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        outer.deleteSelected(1000);
    }
}
