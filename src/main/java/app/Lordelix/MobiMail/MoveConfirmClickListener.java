/*
 * Confirm button for the move prompt. It closes the dialog and then calls deleteSelected with the
 * code 1100, not the 1000 used by the delete prompt.
 */
package app.Lordelix.MobiMail;

import android.view.View;

final class MoveConfirmClickListener implements View.OnClickListener {
    final EmailActionModeCallback outer;
    final app.Lordelix.AppServices.MessageDialog dialog;

    MoveConfirmClickListener(EmailActionModeCallback outer, app.Lordelix.AppServices.MessageDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        outer.deleteSelected(1100);
    }
}
