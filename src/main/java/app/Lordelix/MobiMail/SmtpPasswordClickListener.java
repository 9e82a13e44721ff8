/*
 * Prepares the SMTP password dialog when its row is clicked. It clears the field, switches it to
 * masked password input, and gives the positive button to SmtpPasswordDialogListener for
 * validation and saving.
 */
package app.Lordelix.MobiMail;

import android.text.InputType;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.EditTextPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceClickListener;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.MobiMail.exchange.AccountSettings;

final class SmtpPasswordClickListener implements Preference.OnPreferenceClickListener {
	
	final MobiPrefsActivity activity;
	final AccountSettings account;
	final Preference preference;
	
	SmtpPasswordClickListener(MobiPrefsActivity pActivity, AccountSettings pAccount, Preference pPreference) {
		activity = pActivity;
		account = pAccount;
		preference = pPreference;
	}
	
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		
		final EditTextPreference smtpPassword = (EditTextPreference) activity.getPreferenceScreen().findPreference("smtpPassword");
    
    	final AlertDialog dialog = ((AlertDialog) smtpPassword.getDialog());
    	final EditText editText = smtpPassword.getEditText();
    	// The field starts empty rather than prefilled, so the stored password is never put into
    	// it.
    	editText.setText("");
    	editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    	// Taking over the positive button's listener means the dialog closes only when
    	// SmtpPasswordDialogListener calls dismiss(), so a rejected entry keeps it open.
    	dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SmtpPasswordDialogListener(this, editText, dialog));
        return true;
	}
}
