/*
 * Prepares the SMTP username dialog when its row is clicked. It prefills the stored username, sets
 * email-address input, and gives the positive button to SmtpUsernameDialogListener. That listener
 * reads the account, the row and the blank-entry error text kept here.
 */
package app.Lordelix.MobiMail;

import android.text.InputType;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.EditTextPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceClickListener;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.MobiMail.exchange.AccountSettings;

/**
 * Opens the smtpUsername dialog prefilled with getSmtpUsername(). username is the error text shown for
 * blank input.
 */
final class SmtpUsernameClickListener implements Preference.OnPreferenceClickListener {
	
	final MobiPrefsActivity activity;
	final AccountSettings account;
	final String username;
	final Preference preference;
	
	SmtpUsernameClickListener(MobiPrefsActivity pActivity, AccountSettings pAccount, String pUserName, Preference pPreference) {
		activity = pActivity;
		account = pAccount;
		username = pUserName;
		preference = pPreference;
	}
	
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		
		// Looked up by key and cast to EditTextPreference, and getDialog() is used without a null
		// check, so the dialog must already exist when this runs.
		final EditTextPreference smtpUsername = (EditTextPreference) activity.getPreferenceScreen().findPreference("smtpUsername");
    
    	final AlertDialog dialog = ((AlertDialog) smtpUsername.getDialog());
    	final EditText editText = smtpUsername.getEditText();
   		editText.setText(account.getSmtpUsername());
   		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
   		// Replacing the positive button's listener means the dialog closes only when
   		// SmtpUsernameDialogListener calls dismiss(), so a blank entry leaves it open.
   		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SmtpUsernameDialogListener(this, editText, dialog));	    
		return true;
	}
}
