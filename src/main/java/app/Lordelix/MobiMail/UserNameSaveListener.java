/*
 * Validates and saves the user name from the EWS 2007 user name dialog. A trimmed value that is
 * empty, or that contains a backslash or a slash, shows an error and keeps the dialog open. A
 * changed value resets the connection test and is written as user_name_ae. When it contains "@",
 * it also becomes the email address. The calendar widget and the summaries are then refreshed, and
 * the dialog closes.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.view.View;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.MobiMail.Calendar.CalendarUtils;
import app.Lordelix.MobiMail.database.ConnectionDb;

final class UserNameSaveListener implements View.OnClickListener {
    final UserNamePreferenceClickListener parent;
    final EditText editText;
    final AlertDialog dialog;

    UserNameSaveListener(UserNamePreferenceClickListener userNamePreferenceClickListener, EditText editText, AlertDialog alertDialog) {
        this.parent = userNamePreferenceClickListener;
        this.editText = editText;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        String userName = this.editText.getText().toString();
        userName = userName.trim();
        if (userName.equals("")) {
            PrefsUtils.showError(this.editText, this.parent.activity.getString(ResourceIds.PrefsConnectionActivity_27));
        } else if (userName.contains("\\") | userName.contains("/")) {
            PrefsUtils.showError(this.editText, this.parent.activity.getString(ResourceIds.PrefsConnectionActivity_28));
        } else {
            if (!this.parent.activity.account.getEnteredUserName().equals(userName)) {
                this.parent.activity.invalidateConnectionTest();
                this.parent.activity.account.setSuccessfulTest(1);
                this.parent.activity.account.setEnteredUserName(userName);
                ContentValues contentValues = new ContentValues();
                contentValues.put("successful_test", Integer.valueOf(this.parent.activity.account.getSuccessfulTest()));
                contentValues.put("user_name_ae", this.parent.activity.account.getEnteredUserName());
                // For example, "name@host" is also stored with setInboxFolder, written as
                // email_address, and shown as the email summary. A name without "@" leaves the
                // email untouched.
                if (userName.contains("@")) {
                    this.parent.activity.account.setInboxFolder(userName);
                    contentValues.put("email_address", this.parent.activity.account.getInboxFolder());
                    this.parent.emailPreference.setSummary(this.parent.activity.account.getInboxFolder());
                }
                ConnectionDb.updateConnection(this.parent.activity.account.getAccountId(), contentValues);
                CalendarUtils.setupWidget(this.parent.activity.account.getAccountId(), false);
                this.parent.userNamePreference.setSummary(userName);
            }
            this.dialog.dismiss();
        }
    }
}
