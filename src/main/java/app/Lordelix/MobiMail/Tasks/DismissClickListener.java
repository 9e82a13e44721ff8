/*
 * Handles the cancel button by only dismissing the dialog, so nothing is queued and the account
 * listener is never called.
 */
package app.Lordelix.MobiMail.Tasks;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class DismissClickListener implements View.OnClickListener {
    private final ConfirmTaskDialogRunnable parent;
    private final MessageDialog dialog;

    DismissClickListener(ConfirmTaskDialogRunnable parent,
            MessageDialog dialog) {
        super();
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
