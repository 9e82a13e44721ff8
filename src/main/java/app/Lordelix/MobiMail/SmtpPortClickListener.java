/*
 * Prepares the SMTP port dialog when its row is clicked. It fills the field with the stored port,
 * turns off input suggestions, and gives the positive button to SmtpPortDialogListener. That
 * listener reads the account, row preference and default summary kept here to save the entry.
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
 * Opens the smtpPort dialog prefilled with getSmtpPort(). defaultSummary is kept so the summary can
 * be restored when the port is cleared.
 */
final class SmtpPortClickListener implements Preference.OnPreferenceClickListener {
	
	final MobiPrefsActivity activity;
	final AccountSettings account;
	final Preference preference;
	final String defaultSummary;
	
	SmtpPortClickListener(MobiPrefsActivity pActivity, AccountSettings pAccount, Preference pPreference, String pDefaultSummary) {
		activity = pActivity;
		account = pAccount;
		preference = pPreference;
		defaultSummary = pDefaultSummary;
	}
	
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		
		// Looked up by key and cast, so smtpPort must be an EditTextPreference on this screen;
		// getDialog() is used unchecked, so the dialog must already exist.
		final EditTextPreference smtpPort = (EditTextPreference) activity.getPreferenceScreen().findPreference("smtpPort");
    
    	final AlertDialog dialog = ((AlertDialog) smtpPort.getDialog());
    	final EditText editText = smtpPort.getEditText();
    	editText.setText(account.getSmtpPort());
    	// The input stays text class with suggestions off, so the typed text reaches
    	// SmtpPortDialogListener unchanged apart from trimming.
    	editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    	dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SmtpPortDialogListener(this, editText, dialog));
        return true;
	}
}
