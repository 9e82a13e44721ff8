/*
 * On click, shows an indeterminate progress dialog and keeps it in the activity's progressDialog
 * field for the result runnables to dismiss. It then starts SaveInfoRunnable on a new thread to
 * save the edited details.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import org.holoeverywhere.app.ProgressDialog;

import app.Lordelix.AppServices.AppUtils;

final class SaveInfoClickListener implements View.OnClickListener {
    final PrefsRequestBetaActivity activity;

    SaveInfoClickListener(PrefsRequestBetaActivity prefsRequestBetaActivity) {
        this.activity = prefsRequestBetaActivity;
    }

    @Override
    public void onClick(View view) {
        ProgressDialog progressDialog = ProgressDialog.show(this.activity, "", "", true);
        AppUtils.setProgressMessage(progressDialog, this.activity, this.activity.getString(ResourceIds.PrefsRequestBetaActivity_17));
        this.activity.progressDialog = progressDialog;
        new Thread(new SaveInfoRunnable(this)).start();
    }
}
