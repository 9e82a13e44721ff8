/*
 * Confirms deletion by closing the dialog first and then calling deleteSelected with the
 * activity's current checkedNoteIds.
 */
package app.Lordelix.MobiMail.Notes;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class ConfirmClickListener implements View.OnClickListener {

    final ActionModeCallback callback;
    final MessageDialog dialog;

    ConfirmClickListener(final ActionModeCallback callback, final MessageDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {

        dialog.dismiss();

        callback.deleteSelected();
    }
}
