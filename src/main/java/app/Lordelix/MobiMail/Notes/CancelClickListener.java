/*
 * Closes the delete confirmation dialog without deleting anything, and the action mode has already
 * ended by then.
 */
package app.Lordelix.MobiMail.Notes;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class CancelClickListener implements View.OnClickListener {

    final ActionModeCallback callback;
    final MessageDialog dialog;

    CancelClickListener(final ActionModeCallback callback, final MessageDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
