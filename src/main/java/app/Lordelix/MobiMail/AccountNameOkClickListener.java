/*
 * Handles the OK button of the account-name dialog. It checks the trimmed text, saves a changed
 * name to the in-memory account and the connection database, then refreshes the preference
 * summary, the action bar title and the options menu. If the input is empty it shows an error and
 * leaves the dialog open, because this listener replaces the button's default close-on-click.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.view.View;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.database.ConnectionDb;

final class AccountNameOkClickListener implements View.OnClickListener {
    final AccountNamePreferenceClickListener owner;
    final EditText editText;
    final AlertDialog dialog;

    AccountNameOkClickListener(AccountNamePreferenceClickListener owner, EditText editText, AlertDialog dialog) {
        this.owner = owner;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Whitespace is trimmed first, so "  Work " is saved as "Work" and an entry of only spaces
        // counts as empty.
        String newAccountName = editText.getText().toString().trim();
        if (newAccountName.equals("")) {
            PrefsUtils.showError(editText, owner.activity.getString(ResourceIds.PrefsConnectionActivity_22));
        } else {
            // If the name is unchanged, the database write and UI refresh are skipped, but the
            // dialog still closes.
            if (!owner.activity.account.getAccountName().equals(newAccountName)) {
                owner.activity.account.setAccountName(newAccountName);
                ContentValues cv = new ContentValues();
                cv.put("account_name", owner.activity.account.getAccountName());
                ConnectionDb.updateConnection(owner.activity.account.getAccountId(), cv);
                owner.preference.setSummary(newAccountName);
                AppUtils.setupActionBar(owner.activity, null, new StringBuilder().append(MobiMailApp.getAppTitle()).append(" ").append(AppUtils.getTitleSuffix()).toString(), Boolean.valueOf(false));
                owner.activity.supportInvalidateOptionsMenu();
            }
            dialog.dismiss();
        }
    }
}
