package app.Lordelix.MobiMail;

import android.widget.Button;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.EditTextPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.MobiMail.exchange.AccountSettings;

/**
 * Opens the "userName" dialog prefilled with getEnteredUserName(). Save goes to UserNameSaveListener2, which
 * dismisses only on valid input. key is passed on as the error text for empty input.
 */
final class UserNameClickListener implements Preference.OnPreferenceClickListener
{
	final MobiPrefsActivity activity;
	final AccountSettings account;
	final String key;
	final Preference userNamePreference;
	final Preference emailPreference;

	UserNameClickListener(MobiPrefsActivity activity,
			AccountSettings account,
			String key,
			Preference userName,
			Preference email)
	{
		this.activity = activity;
		this.account = account;
		this.key = key;
		this.userNamePreference = userName;
		this.emailPreference = email;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		// get the activity and preference
    EditTextPreference tempPf = (EditTextPreference) activity.getPreferenceScreen().findPreference("userName");
    final AlertDialog tempDialog = (AlertDialog) tempPf.getDialog();
    EditText tempText = tempPf.getEditText();
    tempText.setText(account.getEnteredUserName());
    // Setting the text before the input type leaves the prefilled value in place.
    tempText.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    Button btnSave = tempDialog.getButton(AlertDialog.BUTTON_POSITIVE);

    btnSave.setOnClickListener(new UserNameSaveListener2(this, tempText, tempDialog));
		return true;
	}

}
