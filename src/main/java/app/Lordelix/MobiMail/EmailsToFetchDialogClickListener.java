/*
 * Replaces the positive-button handler of the emails-to-fetch dialog, so the dialog stays open
 * until the entered number passes validation. A valid value updates the in-memory settings, is
 * written to the preferences row under emails_to_fetch, becomes the preference summary, and then
 * closes the dialog.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.view.View;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.MobiMail.database.PreferencesDb;

final class EmailsToFetchDialogClickListener implements View.OnClickListener
{

	final EmailsToFetchPreferenceClickListener owner;
	final EditText editText;
	final AlertDialog dialog;
	
	EmailsToFetchDialogClickListener(final EmailsToFetchPreferenceClickListener owner,
		final EditText editText, final AlertDialog dialog)
	{
		this.owner = owner;
		this.editText = editText;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		// Trimmed so that surrounding spaces do not count as input.
		final String newValue = editText.getText().toString().trim();
		if (newValue.equals(""))
		{
			PrefsUtils.showError(editText,
				owner.activity.getString(ResourceIds.PrefsEmailActivity_02));
		}
		else if (Integer.valueOf(newValue) < 5)
		{
			// Values under 5 get the same error as an empty field; for example, "3" is rejected
			// here.
			PrefsUtils.showError(editText,
				owner.activity.getString(ResourceIds.PrefsEmailActivity_02));
		}
		else if (Integer.valueOf(newValue) > owner.activity.emailSettings.getMaxEmailsToFetch())
		{
			// The upper bound comes from the settings object; for example, with a maximum of 50,
			// "60" shows the second error and "50" is accepted.
			PrefsUtils.showError(editText,
				owner.activity.getString(ResourceIds.PrefsEmailActivity_03));
		}
		else
		{
			owner.activity.emailSettings.setEmailsToFetch(Integer.valueOf(newValue));

			// save new pref value to db
			final ContentValues values = new ContentValues();
			// Reads the value back from the settings object, so the stored value is the parsed
			// integer; for example, "07" is saved as 7.
			values.put("emails_to_fetch", owner.activity.emailSettings.getEmailsToFetch());
			PreferencesDb.update(owner.activity.emailSettings.getId(), values);

			// The summary shows the trimmed text as typed, so "07" still displays as 07.
			owner.preference.setSummary(newValue);
			dialog.dismiss();
		}
	}
}
