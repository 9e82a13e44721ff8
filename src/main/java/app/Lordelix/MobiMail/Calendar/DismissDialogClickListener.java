package app.Lordelix.MobiMail.Calendar;

import android.view.View;

import app.Lordelix.AppServices.TwoButtonDialog;

/**
 * Only closes the two-button dialog and sends nothing. The stored activity is not used here.
 */
final class DismissDialogClickListener implements View.OnClickListener {

    final ViewCalItemActivity activity;
    final TwoButtonDialog dialog;

    DismissDialogClickListener(ViewCalItemActivity activity,
                               TwoButtonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
