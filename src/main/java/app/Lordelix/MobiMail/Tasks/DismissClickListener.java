package app.Lordelix.MobiMail.Tasks;

import android.view.View;

import app.Lordelix.AppServices.TwoButtonDialog;

/**
 * Closes the confirmation dialog and queues nothing, so the task stays unchanged.
 */
final class DismissClickListener implements View.OnClickListener {
    private final ConfirmTaskDialogRunnable parent;
    private final TwoButtonDialog dialog;

    DismissClickListener(ConfirmTaskDialogRunnable parent,
            TwoButtonDialog dialog) {
        super();
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
