package app.Lordelix.MobiMail;

import android.view.View;

import app.Lordelix.AppServices.TwoButtonDialog;

final class EnableAndDismissClick implements View.OnClickListener {

    final ComposeEmailActivity activity;
    final TwoButtonDialog dialog;


    EnableAndDismissClick(ComposeEmailActivity activity, TwoButtonDialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }


    /**
     * Turns the Send menu item back on, then closes the dialog this handler was built for.
     */
    public final void onClick(View v) {

        activity.sendMenuItem.setEnabled(true);
        dialog.dismiss();
    }
}
