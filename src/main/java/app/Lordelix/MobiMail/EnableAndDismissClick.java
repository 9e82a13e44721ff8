/*
 * Handles a click that switches the compose screen's send menu item back on and then closes the
 * given message dialog.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class EnableAndDismissClick implements View.OnClickListener {

    final ComposeEmailActivity activity;
    final MessageDialog dialog;


    EnableAndDismissClick(ComposeEmailActivity activity, MessageDialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }


    public final void onClick(View v) {

        activity.sendMenuItem.setEnabled(true);
        dialog.dismiss();
    }
}
