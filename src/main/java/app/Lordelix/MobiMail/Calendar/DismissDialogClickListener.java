/*
 * A click closes the message dialog this listener was built with, and does nothing else. The
 * activity reference is kept alongside the dialog.
 */
package app.Lordelix.MobiMail.Calendar;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class DismissDialogClickListener implements View.OnClickListener {

    final ViewCalItemActivity activity;
    final MessageDialog dialog;

    DismissDialogClickListener(ViewCalItemActivity activity,
                               MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
