/*
 * Runs when the account-name preference is tapped. It loads the current name into the preference's
 * edit field with sentence capitalisation and puts AccountNameOkClickListener on the dialog's
 * positive button, so saving goes through that listener.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.EditTextPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.widget.EditText;

final class AccountNamePreferenceClickListener implements Preference.OnPreferenceClickListener {
    final PrefsConnectionEWS2007Activity activity;
    final Preference preference;

    AccountNamePreferenceClickListener(PrefsConnectionEWS2007Activity activity, Preference preference) {
        this.activity = activity;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        EditTextPreference accountNamePreference = (EditTextPreference) activity.getPreferenceScreen().findPreference("accountName");
        AlertDialog dialog = (AlertDialog) accountNamePreference.getDialog();
        EditText editText = accountNamePreference.getEditText();
        editText.setText(activity.account.getAccountName());
        editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // Button id -1 is the positive button. Setting its view listener directly stops the
        // automatic dismiss, so the new listener has to close the dialog itself.
        dialog.getButton(-1).setOnClickListener(new AccountNameOkClickListener(this, editText, dialog));
        return true;
    }
}
