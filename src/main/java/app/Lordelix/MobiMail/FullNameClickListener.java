/*
 * Prepares the full name edit dialog on a click. The field gets getSentFolder() when an account is
 * present and sentence capitalisation is turned on. Save is rebound to a FullNameSaveListener,
 * which reads account and preference back through this object.
 */
package app.Lordelix.MobiMail;

import android.widget.Button;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.EditTextPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.MobiMail.exchange.AccountSettings;

final class FullNameClickListener implements Preference.OnPreferenceClickListener
{
	final MobiPrefsActivity activity;
	final AccountSettings account;
	final Preference preference;

	FullNameClickListener(MobiPrefsActivity activity, AccountSettings account, Preference preference)
	{
		this.activity = activity;
		this.account = account;
		this.preference = preference;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		// get the activity and preference
    EditTextPreference tempPf = (EditTextPreference) activity.getPreferenceScreen().findPreference("fullName");
    final AlertDialog tempDialog = (AlertDialog) tempPf.getDialog();
    EditText tempText = tempPf.getEditText();

    // With a null account the field is not prefilled here.
    if (account != null)
    {
      tempText.setText(account.getSentFolder());
    }

    tempText.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

    Button btnSave = tempDialog.getButton(AlertDialog.BUTTON_POSITIVE);
    // Rebinding the button keeps the dialog open until the save listener dismisses it.
    btnSave.setOnClickListener(new FullNameSaveListener(this, tempText, tempDialog));
		return true;
	}

}
