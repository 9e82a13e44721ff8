/*
 * Sets up the port dialog's field and Save button when the preference is clicked. It hands this
 * object to a ServicePortSaveListener, which reads account, preference and defaultSummary from it.
 * Rebinding the positive button removes the default close, since the save listener dismisses the
 * dialog itself.
 */
package app.Lordelix.MobiMail;

import android.text.InputType;
import android.widget.Button;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.EditTextPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.MobiMail.exchange.AccountSettings;

/**
 * Opens the "servicePort" dialog prefilled with getServicePort(). defaultSummary stands in for an
 * empty value after saving.
 */
final class ServicePortClickListener implements Preference.OnPreferenceClickListener
{
	final MobiPrefsActivity activity;
	final AccountSettings account;
	final Preference preference;
	final String defaultSummary;

	ServicePortClickListener(MobiPrefsActivity activity, AccountSettings account, Preference preference, String summary)
	{
		this.activity = activity;
		this.account = account;
		this.preference = preference;
		this.defaultSummary = summary;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		// get the activity and preference
    EditTextPreference tempPf = (EditTextPreference) activity.getPreferenceScreen().findPreference("servicePort");

    final AlertDialog tempDialog = (AlertDialog) tempPf.getDialog();
    EditText tempText = tempPf.getEditText();
    // The port is kept as a string, so the field shows it exactly as stored, even when it is
    // empty.
    tempText.setText(account.getServicePort());

    // This is plain text input rather than a number keyboard, so no digit-only rule applies here
    // or in the save listener.
    tempText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    Button btnSave = tempDialog.getButton(AlertDialog.BUTTON_POSITIVE);
    btnSave.setOnClickListener(new ServicePortSaveListener(this, tempText, tempDialog));
		return true;
	}

}
