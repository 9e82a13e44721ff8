/*
 * Closes the formatted confirmation dialog when the second button is tapped, without queuing an
 * operation or calling the account listener.
 */
package app.Lordelix.MobiMail.Tasks;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

/**
 * Provides a click listener that dismisses the confirmation dialog.
 */
final class FormattedDismissClickListener
        implements
            View.OnClickListener {
    private final MessageDialog dialog;
    private final FormattedConfirmDialogRunnable parent;

    FormattedDismissClickListener(FormattedConfirmDialogRunnable parent,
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
