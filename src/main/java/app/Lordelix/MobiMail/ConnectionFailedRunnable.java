/*
 * Reports a failed connection test. It marks the activity's test as failed and closes the progress
 * dialog; unless the activity is finishing, it also shows an error dialog through the activity's
 * action callback.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.DialogHelper;

final class ConnectionFailedRunnable implements Runnable {
    final PrefsConnectionEWS2007Activity activity;

    ConnectionFailedRunnable(PrefsConnectionEWS2007Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.testFailed = true;
        activity.progressDialog.dismiss();
        if (!activity.isFinishing()) {
            DialogHelper.showDialog(activity.actionCallback, activity, activity.getResources().getString(ResourceIds.PrefsConnectionActivity_01));
        }
    }
}
