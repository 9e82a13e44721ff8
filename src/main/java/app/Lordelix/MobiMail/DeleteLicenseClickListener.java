/*
 * Builds and shows a non-cancelable two-button confirmation dialog before a license is deleted.
 * The first button is relabelled and wired to ConfirmDeleteClickListener. The second button is
 * made visible, labelled with the global cancel string and wired to CancelDialogClickListener2.
 */
package app.Lordelix.MobiMail;

import android.view.View;
import android.widget.Button;

import app.Lordelix.AppServices.MessageDialog;

final class DeleteLicenseClickListener implements View.OnClickListener {
    final PrefsRequestBetaActivity activity;

    DeleteLicenseClickListener(PrefsRequestBetaActivity prefsRequestBetaActivity) {
        this.activity = prefsRequestBetaActivity;
    }

    @Override
    public void onClick(View view) {
        MessageDialog twoButtonDialog = new MessageDialog(this.activity, this.activity.getString(ResourceIds.PrefsRequestBetaActivity_19), this.activity.getString(ResourceIds.PrefsRequestBetaActivity_20));
        // Not cancelable, so the back key cannot close it; the user has to pick one of the two
        // buttons.
        twoButtonDialog.setCancelable(false);
        Button button = (Button) twoButtonDialog.findViewById(R.id.dialogButton1);
        button.setText(this.activity.getString(ResourceIds.PrefsRequestBetaActivity_08));
        button.setOnClickListener(new ConfirmDeleteClickListener(this, twoButtonDialog));
        button = (Button) twoButtonDialog.findViewById(R.id.dialogButton2);
        button.setVisibility(View.VISIBLE);
        button.setText(this.activity.getString(ResourceIds.global_cancel));
        button.setOnClickListener(new CancelDialogClickListener2(this, twoButtonDialog));
        twoButtonDialog.show();
    }
}
