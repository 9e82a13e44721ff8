/*
 * Checks the IMAP4 settings before a connection test. It logs the account name, host, user name
 * and whether a password is set, then collects one message line for each missing or invalid field.
 * If any were found, they are shown in a single dialog framed by two resource strings and nothing
 * more happens. Otherwise a progress dialog with a status view opens, and Imap4TestRunnable runs
 * the test on a new thread.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import org.holoeverywhere.app.ProgressDialog;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DialogHelper;

final class Imap4TestClickListener implements View.OnClickListener {
    final PrefsConnectionImap4Activity activity;

    Imap4TestClickListener(PrefsConnectionImap4Activity prefsConnectionImap4Activity) {
        this.activity = prefsConnectionImap4Activity;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.logInfo(PrefsConnectionImap4Activity.TAG, "account name: " + this.activity.account.getAccountName(), new Object[0]);
        AppUtils.logInfo(PrefsConnectionImap4Activity.TAG, "imap4 server: " + this.activity.account.getEnteredHost(), new Object[0]);
        AppUtils.logInfo(PrefsConnectionImap4Activity.TAG, "user name: " + this.activity.account.getEnteredUserName(), new Object[0]);
        // Only whether getPassword is empty is logged, never its value.
        if (this.activity.account.getPassword().equals("")) {
            AppUtils.logInfo(PrefsConnectionImap4Activity.TAG, "password not set", new Object[0]);
        } else {
            AppUtils.logInfo(PrefsConnectionImap4Activity.TAG, "password set", new Object[0]);
        }
        // str collects the error lines and stays empty only when every check below passes.
        String str = "";
        if (this.activity.account.getAccountName().equals("")) {
            str = this.activity.getString(ResourceIds.PrefsConnectionImap4Activity_15);
            str = str + "\n";
        }
        if (this.activity.account.getSentFolder().equals("")) {
            str = str + this.activity.getString(ResourceIds.prefs_connection_pop_imap_xml_10);
            str = str + "\n";
        }
        if (this.activity.account.getInboxFolder().equals("")) {
            str = str + this.activity.getString(ResourceIds.PrefsConnectionImap4Activity_19);
            str = str + "\n";
        }
        // A missing user name counts as an error only when the provider template's userName is
        // empty too.
        if (this.activity.account.getEnteredUserName().equals("") && this.activity.providerTemplate.userName.equals("")) {
            str = str + this.activity.getString(ResourceIds.PrefsConnectionImap4Activity_17);
            str = str + "\n";
        }
        if (this.activity.account.getPassword().equals("")) {
            str = str + this.activity.getString(ResourceIds.PrefsConnectionImap4Activity_18);
            str = str + "\n";
        }
        if (this.activity.account.getEnteredHost().equals("") | this.activity.account.getEnteredHost().startsWith("https://") | this.activity.account.getEnteredHost().startsWith("http://")) {
            str = str + this.activity.getString(ResourceIds.PrefsConnectionImap4Activity_16);
            str = str + "\n";
        }
        if (!str.equals("")) {
            // When the activity is already finishing, the error dialog is skipped and the method
            // still returns.
            if (!this.activity.isFinishing()) {
                DialogHelper.showDialog(null, this.activity, this.activity.getString(ResourceIds.PrefsConnectionImap4Activity_20) + str + this.activity.getString(ResourceIds.PrefsConnectionImap4Activity_21));
            }
            return;
        }
        // The progress dialog and statusView are stored in activity fields before the thread
        // starts, so both exist by the time Imap4TestRunnable runs.
        this.activity.progressDialog = ProgressDialog.show(this.activity, "", "", true);
        this.activity.statusView = AppUtils.setupProgressView(this.activity.progressDialog, this.activity, this.activity.getString(ResourceIds.PrefsConnectionImap4Activity_22));
        new Thread(new Imap4TestRunnable(this)).start();
    }
}
