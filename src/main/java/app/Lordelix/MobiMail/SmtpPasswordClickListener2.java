/*
 * Prepares the password dialog for SMTP on a click and rebinds Save to an
 * SmtpPasswordSaveListener, which reads activity, preference and account through this object.
 */
package app.Lordelix.MobiMail;

import android.text.InputType;
import android.widget.Button;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.EditTextPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.MobiMail.exchange.AccountSettings;

final class SmtpPasswordClickListener2 implements Preference.OnPreferenceClickListener
{
	final MobiPrefsActivity activity;
	final Preference preference;
	final AccountSettings account;

	SmtpPasswordClickListener2(MobiPrefsActivity activity, Preference preference, AccountSettings account)
	{
		this.activity = activity;
		this.preference = preference;
		this.account = account;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		// Looks up the "password" preference key, the same key PasswordClickListener2 uses, and
		// casts its dialog without a check.
		EditTextPreference tempPf = (EditTextPreference) activity.getPreferenceScreen().findPreference("password");
    final AlertDialog tempDialog = (AlertDialog) tempPf.getDialog();
    EditText tempText = tempPf.getEditText();
    // The field starts empty and masked, so no stored password is shown and an untouched Save is
    // rejected.
    tempText.setText("");
    tempText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    Button btnSave = tempDialog.getButton(AlertDialog.BUTTON_POSITIVE);
    btnSave.setOnClickListener(new SmtpPasswordSaveListener(this, tempText, tempDialog));
		return true;
	}

}
