/*
 * Handles the confirm button of the formatted dialog. It dismisses the dialog, then executes a
 * TaskOperationTask with code 1014 on the parent's account listener and values, so nothing is
 * queued before confirmation.
 */
package app.Lordelix.MobiMail.Tasks;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class FormattedConfirmClickListener implements View.OnClickListener {
    private final MessageDialog dialog;
    private final FormattedConfirmDialogRunnable parent;

    FormattedConfirmClickListener(FormattedConfirmDialogRunnable parent,
            MessageDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {

        dialog.dismiss();

        TaskOperationTask task =
                new TaskOperationTask(1014,
                        parent.account, parent.values);

        task.execute();
    }
}
