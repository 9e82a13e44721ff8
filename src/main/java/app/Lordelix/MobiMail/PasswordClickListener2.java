/*
 * Prepares the password dialog on a click and rebinds its Save button to a PasswordSaveListener,
 * which reaches activity, preference and account through this object.
 */
package app.Lordelix.MobiMail;

import android.text.InputType;
import android.widget.Button;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.EditTextPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.MobiMail.exchange.AccountSettings;

final class PasswordClickListener2 implements Preference.OnPreferenceClickListener
{
	final MobiPrefsActivity activity;
	final Preference preference;
	final AccountSettings account;

	PasswordClickListener2(MobiPrefsActivity activity, Preference preference, AccountSettings account)
	{
		this.activity = activity;
		this.preference = preference;
		this.account = account;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		EditTextPreference tempPf = (EditTextPreference) activity.getPreferenceScreen().findPreference("password");
    final AlertDialog tempDialog = (AlertDialog) tempPf.getDialog();
    EditText tempText = tempPf.getEditText();
    // The field is cleared rather than prefilled, so the stored password is never shown and an
    // untouched Save is rejected as empty.
    tempText.setText("");
    // The password variation masks the typed characters.
    tempText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    Button btnSave = tempDialog.getButton(AlertDialog.BUTTON_POSITIVE);
    // The dialog then closes only when the save listener dismisses it.
    btnSave.setOnClickListener(new PasswordSaveListener(this, tempText, tempDialog));
		return true;
	}

}
