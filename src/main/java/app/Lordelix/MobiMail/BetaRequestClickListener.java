/*
 * On click, shows an indeterminate progress dialog and stores it in the activity's progressDialog
 * field so the result runnables can dismiss it. It then starts BetaRequestRunnable on a new thread
 * to save the license off the UI thread.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import org.holoeverywhere.app.ProgressDialog;

import app.Lordelix.AppServices.AppUtils;

final class BetaRequestClickListener implements View.OnClickListener {
    final PrefsRequestBetaActivity activity;

    BetaRequestClickListener(PrefsRequestBetaActivity prefsRequestBetaActivity) {
        this.activity = prefsRequestBetaActivity;
    }

    @Override
    public void onClick(View view) {
        ProgressDialog progressDialog = ProgressDialog.show(this.activity, "", "", true);
        AppUtils.setProgressMessage(progressDialog, this.activity, this.activity.getString(ResourceIds.PrefsRequestBetaActivity_18));
        this.activity.progressDialog = progressDialog;
        new Thread(new BetaRequestRunnable(this)).start();
    }
}
