/*
 * Prepares the SMTP server URL dialog when its row is clicked. It sets URI input, prefills the
 * field, and gives the positive button to SmtpUrlDialogListener. That listener validates and saves
 * the entry using the activity, account and row kept here.
 */
package app.Lordelix.MobiMail;

import android.text.InputType;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.EditTextPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceClickListener;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.MobiMail.exchange.AccountSettings;

final class SmtpUrlClickListener implements Preference.OnPreferenceClickListener {
	
	final MobiPrefsActivity activity;
	final AccountSettings account;
	final Preference preference;
	
	SmtpUrlClickListener(MobiPrefsActivity pActivity, AccountSettings pAccount, Preference pPreference) {
		activity = pActivity;
		account = pAccount;
		preference = pPreference;
	}
	
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		
		final EditTextPreference smtpUrl = (EditTextPreference) activity.getPreferenceScreen().findPreference("smtpURL");
    
    	final AlertDialog dialog = ((AlertDialog) smtpUrl.getDialog());
    	final EditText editText = smtpUrl.getEditText();
    	editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
    	if (account.getServiceType().equals("ews2007") && (account.getSmtpUrl().equals("") | account.getSmtpUrl().equalsIgnoreCase("https://"))) {
	    	editText.setText("https://");
    	} else {
    		editText.setText(account.getSmtpUrl());
    	}
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SmtpUrlDialogListener(this, editText, dialog));
        return true;
	}
}
