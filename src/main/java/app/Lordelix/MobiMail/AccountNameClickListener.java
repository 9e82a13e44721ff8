/*
 * Prepares the account-name edit dialog when its row is clicked. It fills the field with the
 * current name, sets sentence-capitalised text input, and gives the positive button to
 * AccountNameDialogListener, which validates and saves. The activity, account and row preference
 * are kept as fields for that listener to read.
 */
package app.Lordelix.MobiMail;

import android.text.InputType;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.EditTextPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceClickListener;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.MobiMail.exchange.AccountSettings;

final class AccountNameClickListener implements Preference.OnPreferenceClickListener {
	
	final MobiPrefsActivity activity;
	final AccountSettings account;
	final Preference preference;
	
	AccountNameClickListener(MobiPrefsActivity pActivity, AccountSettings pAccount, Preference pPreference) {
		activity = pActivity;
		account = pAccount;
		preference = pPreference;
	}
	
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		
		final EditTextPreference accountName = (EditTextPreference) activity.getPreferenceScreen().findPreference("accountName");
   
    	// getDialog() is cast and used without a null check, so the dialog must already exist when
    	// this runs.
    	final AlertDialog dialog = ((AlertDialog) accountName.getDialog());
    	final EditText editText = accountName.getEditText();
    	if (account != null) {
    		editText.setText(account.getAccountName());
    	}
    	editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    	// Replacing the positive button's listener takes over its close-on-click, so the dialog
    	// stays open until AccountNameDialogListener calls dismiss().
    	dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new AccountNameDialogListener(this, editText, dialog));
    	return true;
	}
}
