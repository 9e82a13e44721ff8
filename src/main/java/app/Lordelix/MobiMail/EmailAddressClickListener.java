/*
 * Prepares the email address edit dialog when its preference is clicked. The field is prefilled
 * with getInboxFolder() and set to email input, and Save is rebound to an
 * EmailAddressSaveListener. That listener reads account, the two messages and preference back
 * through its reference to this object.
 */
package app.Lordelix.MobiMail;

import android.text.InputType;
import android.widget.Button;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.EditTextPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.MobiMail.exchange.AccountSettings;

final class EmailAddressClickListener implements Preference.OnPreferenceClickListener
{
	final MobiPrefsActivity activity;
	final AccountSettings account;
	final String emptyMessage;
	final String invalidMessage;
	final Preference preference;

	EmailAddressClickListener(MobiPrefsActivity activity,
			AccountSettings account,
			String emptyMessage,
			String invalidMessage,
			Preference preference)
	{
		this.activity = activity;
		this.account = account;
		this.emptyMessage = emptyMessage;
		this.invalidMessage = invalidMessage;
		this.preference = preference;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		// get the activity and preference
    EditTextPreference tempPf = (EditTextPreference) activity.getPreferenceScreen().findPreference("emailAddress");
    
    // The dialog is cast from the preference without a check, so it must already exist when this
    // runs.
    final AlertDialog tempDialog = (AlertDialog) tempPf.getDialog();
    EditText tempText = tempPf.getEditText();
    tempText.setText(account.getInboxFolder());
    tempText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    Button btnSave = tempDialog.getButton(AlertDialog.BUTTON_POSITIVE);
    // Replacing the positive button's listener keeps the dialog open on rejected input, because
    // the save listener dismisses it itself.
    btnSave.setOnClickListener(new EmailAddressSaveListener(this, tempText, tempDialog));
		return true;
	}

}
