/*
 * Starts a connection test when the test button is tapped. After logging the entered values, it
 * checks that account name, host, user name, password and domain are all filled in. If any is
 * empty, one dialog lists every missing field and nothing is started. Otherwise it opens a
 * progress dialog, stores the dialog and its status view in the activity, and runs
 * TestConnectionRunnable on a new thread so the work stays off the UI thread.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import org.holoeverywhere.app.ProgressDialog;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DialogHelper;

final class TestConnectionClickListener implements View.OnClickListener {
    final PrefsConnectionEWS2007Activity activity;

    TestConnectionClickListener(PrefsConnectionEWS2007Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.logDebug(PrefsConnectionEWS2007Activity.TAG, new StringBuilder().append("account name: ").append(activity.account.getAccountName()).toString(), new Object[0]);
        AppUtils.logDebug(PrefsConnectionEWS2007Activity.TAG, new StringBuilder().append("website: ").append(activity.account.getEnteredHost()).toString(), new Object[0]);
        AppUtils.logDebug(PrefsConnectionEWS2007Activity.TAG, new StringBuilder().append("user name: ").append(activity.account.getEnteredUserName()).toString(), new Object[0]);
        // Only whether a password is present gets logged, never its value.
        if (activity.account.getPassword().equals("")) {
            AppUtils.logDebug(PrefsConnectionEWS2007Activity.TAG, "password not set", new Object[0]);
        } else {
            AppUtils.logDebug(PrefsConnectionEWS2007Activity.TAG, "password set", new Object[0]);
        }
        // The single | evaluates every check, and any empty field sends control to the error
        // branch.
        if (activity.account.getAccountName().equals("") | activity.account.getEnteredHost().equals("") | activity.account.getEnteredUserName().equals("") | activity.account.getPassword().equals("") | activity.account.getEnteredDomain().equals("")) {
            String requiredStr = "";
            // Each missing field adds its label and a newline. For example, with an empty name and
            // an empty password, the list is the name label, a newline, the password label and a
            // newline, placed between the intro and closing strings.
            if (activity.account.getAccountName().equals("")) {
                requiredStr = new StringBuilder().append(requiredStr).append(activity.getString(ResourceIds.PrefsConnectionActivity_14)).append("\n").toString();
            }
            if ((activity.account.getEnteredHost().equals("") | activity.account.getEnteredHost().equals("https://")) | activity.account.getEnteredHost().equals("http://")) {
                requiredStr = new StringBuilder().append(requiredStr).append(activity.getString(ResourceIds.PrefsConnectionActivity_15)).append("\n").toString();
            }
            if (activity.account.getEnteredUserName().equals("")) {
                requiredStr = new StringBuilder().append(requiredStr).append(activity.getString(ResourceIds.PrefsConnectionActivity_16)).append("\n").toString();
            }
            if (activity.account.getPassword().equals("")) {
                requiredStr = new StringBuilder().append(requiredStr).append(activity.getString(ResourceIds.global_14)).append("\n").toString();
            }
            if (activity.account.getEnteredDomain().equals("")) {
                requiredStr = new StringBuilder().append(requiredStr).append(activity.getString(ResourceIds.PrefsConnectionActivity_50)).append("\n").toString();
            }
            if (!activity.isFinishing()) {
                DialogHelper.showDialog(activity.actionCallback, activity, new StringBuilder().append(activity.getString(ResourceIds.PrefsConnectionActivity_17)).append(requiredStr).append(activity.getString(ResourceIds.PrefsConnectionActivity_18)).toString());
            }
        } else {
            // The dialog starts with an empty title and message. setupProgressView receives it
            // with a starting message and returns the text view stored as statusText, which the
            // ShowStatus runnables later rewrite.
            ProgressDialog progressDialog = ProgressDialog.show(activity, "", "", true);
            activity.statusText = AppUtils.setupProgressView(progressDialog, activity, activity.getString(ResourceIds.PrefsConnectionActivity_19));
            activity.progressDialog = progressDialog;
            // progressDialog is stored before the thread starts, so both the success path and the
            // failure path can dismiss it.
            new Thread(new TestConnectionRunnable(this)).start();
        }
    }
}
