/*
 * Prepares the server URL dialog on a click. The field is switched to URI input and prefilled with
 * the entered host. Save is rebound to a ServerUrlSaveListener2, which reads account and
 * preference back through this object.
 */
package app.Lordelix.MobiMail;

import android.widget.Button;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.EditTextPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.MobiMail.exchange.AccountSettings;

final class ServerUrlClickListener implements Preference.OnPreferenceClickListener
{
	final MobiPrefsActivity activity;
	final AccountSettings account;
	final Preference preference;

	ServerUrlClickListener(MobiPrefsActivity activity, AccountSettings account, Preference preference)
	{
		this.activity = activity;
		this.account = account;
		this.preference = preference;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		EditTextPreference tempPf = (EditTextPreference) activity.getPreferenceScreen().findPreference("webURL");
		final AlertDialog tempDialog = (AlertDialog) tempPf.getDialog();
		EditText tempText = tempPf.getEditText();
		tempText.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_URI);

		if (account.getServiceType().equals("ews2007") && "".equals(account.getEnteredHost()) | account.getEnteredHost()
				.equalsIgnoreCase("https://"))
		{
			tempText.setText("https://");
		}
		else
		{
			tempText.setText(account.getEnteredHost());
		}

		Button btnSave = tempDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		btnSave.setOnClickListener(new ServerUrlSaveListener2(this, tempText, tempDialog));
		return true;
	}

}
