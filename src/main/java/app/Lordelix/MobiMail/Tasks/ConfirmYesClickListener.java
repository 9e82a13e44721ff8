/*
 * Handles the confirm button. It dismisses the dialog, then starts a TaskOperationTask with code
 * 1013 using the parent's account listener and values, which must hold _id, account_id and
 * folder_id.
 */
package app.Lordelix.MobiMail.Tasks;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class ConfirmYesClickListener implements View.OnClickListener {
    private final MessageDialog dialog;
    private final ConfirmTaskDialogRunnable parent;

    ConfirmYesClickListener(ConfirmTaskDialogRunnable parent,
            MessageDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {

        dialog.dismiss();

        TaskOperationTask task =
                new TaskOperationTask(1013, parent.account,
                        parent.values);

        task.execute();
    }
}
