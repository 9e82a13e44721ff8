/*
 * When the emails-to-fetch preference is clicked, prepares the EditTextPreference's dialog. It
 * fills the field with the current setting, limits it to two numeric characters, and installs
 * EmailsToFetchDialogClickListener on the positive button.
 */
package app.Lordelix.MobiMail;

import android.text.InputFilter;
import android.text.InputType;
import android.widget.Button;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.EditTextPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.widget.EditText;

final class EmailsToFetchPreferenceClickListener implements Preference.OnPreferenceClickListener
{
	final PrefsEmailActivity activity;
	final Preference preference;
	
	EmailsToFetchPreferenceClickListener(final PrefsEmailActivity activity, final Preference preference)
	{
		this.activity = activity;
		this.preference = preference; 
	}
	
	@Override
	public boolean onPreferenceClick(Preference p)
	{
		EditTextPreference etp =
			(EditTextPreference)activity.getPreferenceScreen().findPreference("emailsToFetch");
		AlertDialog dlg = (AlertDialog)etp.getDialog();
		final EditText editText = etp.getEditText();
		editText.setText(String.valueOf(activity.emailSettings.getEmailsToFetch()));
		// Two characters cap the entry at 99 before the range checks in the click listener.
		editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(2)});
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
	
		final Button button =
			dlg.getButton(AlertDialog.BUTTON_POSITIVE);
					
		// The new listener keeps the dialog open on invalid input, in place of the default
		// positive-button dismissal.
		button.setOnClickListener(new EmailsToFetchDialogClickListener(this, editText, dlg));
		return true;
	}
}
