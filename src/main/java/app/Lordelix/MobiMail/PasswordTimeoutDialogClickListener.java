/*
 * Validates the pin timeout typed into the dialog when its positive button is pressed. Empty text
 * or a value outside 1 to 60 minutes shows the same error and leaves the dialog open; a valid
 * value is set on the settings, shown as the summary and stored in the 'p_to' column before the
 * dialog closes.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.view.View;

import app.Lordelix.MobiMail.database.SettingsStore;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.EditTextPreference;
import org.holoeverywhere.widget.EditText;

final class PasswordTimeoutDialogClickListener implements View.OnClickListener {
	
	//fields
	final PasswordTimeoutClickListener outer;
	final EditText editTextView;
	final EditTextPreference custPref;
	final AlertDialog dialog;

	//constructor
	PasswordTimeoutDialogClickListener(PasswordTimeoutClickListener outer, EditText editTextView, EditTextPreference custPref, AlertDialog dialog) {
		this.outer = outer;
		this.editTextView = editTextView;
		this.custPref = custPref;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		String pollMins = editTextView.getText().toString().trim();
		if(pollMins.equals("")) 
			PrefsUtils.showError(editTextView, outer.activity.getString(ResourceIds.PrefsGeneralActivity_100));
		else {
			// With the two-character field, '75' fails the 60 limit and '0' fails the positive
			// check, while '15' is accepted.
			Integer pollMinutes = Integer.valueOf(pollMins);
			if(pollMinutes <= 0) 
				PrefsUtils.showError(editTextView, outer.activity.getString(ResourceIds.PrefsGeneralActivity_100));
			else if(pollMinutes > 60)
				PrefsUtils.showError(editTextView, outer.activity.getString(ResourceIds.PrefsGeneralActivity_100));
			else {
				outer.activity.settings.setPinTimeoutMinutes(pollMinutes);
				// The summary uses the trimmed text, so '05' is shown as typed while 5 is stored.
				custPref.setSummary(pollMins);
				ContentValues updateValues = new ContentValues();
				updateValues.put("p_to", pollMinutes);
				SettingsStore.update(outer.activity.settings.getRowId(), updateValues);
				dialog.dismiss();
			}
		}
	}
}
