/*
 * Tracks a change to the activity's current email. onStart opens an indeterminate progress dialog
 * with the global_50 message. onSuccess commits the local change and posts ShowLoadErrorRunnable2
 * if that throws. onCancel dismisses the dialog and reloads the activity's data. onError dismisses
 * it, hides the activity's indeterminate progress indicator and shows the message unless the
 * activity is finishing. progressDialog is set in onStart and read by onCancel, onError and
 * ShowLoadErrorRunnable2.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.exchange.StateListener;

import org.holoeverywhere.app.ProgressDialog;

final class ViewEmailLoadCallback implements StateListener {

    final ViewEmailActivity activity;

    ProgressDialog progressDialog;

    ViewEmailLoadCallback(ViewEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {

        progressDialog = ProgressDialog.show(activity, "",
                "", true);
        AppUtils.setProgressMessage(progressDialog,
                activity, activity.getString(ResourceIds.global_50));
    }

    @Override
    public final void onSuccess() {

        try {
            activity.email.commitLocalChange();
        } catch (Exception ex) {
            AppUtils.logError(ViewEmailActivity.TAG, ex);
            // The failure dialog is posted with runOnUiThread, so it runs on the UI thread
            // whichever thread calls onSuccess.
            activity.runOnUiThread(new ShowLoadErrorRunnable2(this, ex));
        }
    }

    @Override
    public final void onCancel() {
        progressDialog.dismiss();
        activity.loadData();
    }

    @Override
    public final void onError(String errorMsg) {
        progressDialog.dismiss();
        activity.setSupportProgressBarIndeterminateVisibility(false);
        if (!activity.isFinishing()) {
            DialogHelper.showDialog(activity.loader, activity, errorMsg);
        }
    }
}
