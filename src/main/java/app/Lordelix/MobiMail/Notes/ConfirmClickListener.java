package app.Lordelix.MobiMail.Notes;

import android.view.View;

import app.Lordelix.AppServices.TwoButtonDialog;

final class ConfirmClickListener implements View.OnClickListener {

    final ActionModeCallback callback;
    final TwoButtonDialog dialog;

    ConfirmClickListener(final ActionModeCallback callback, final TwoButtonDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {

        // The dialog closes first; the delete then uses the current checkedNoteIds.
        dialog.dismiss();

        callback.deleteSelected();
    }
}
