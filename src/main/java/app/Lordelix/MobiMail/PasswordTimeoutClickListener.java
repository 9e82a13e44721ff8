/*
 * Prepares the pin timeout dialog on each click of its preference: the field shows the current
 * timeout in minutes, is limited to two numeric characters, and the positive button gets a
 * PasswordTimeoutDialogClickListener that checks the value before closing.
 */
package app.Lordelix.MobiMail;

import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.EditTextPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.widget.EditText;

final class PasswordTimeoutClickListener implements Preference.OnPreferenceClickListener {
	
	//fields
	final PrefsGeneralActivity activity;

	//constructor
	PasswordTimeoutClickListener(PrefsGeneralActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// Looks up the 'pTO' preference on the screen rather than using the clicked argument, and
		// passes it on so the validator can update its summary.
		EditTextPreference custPref = (EditTextPreference)activity.getPreferenceScreen().findPreference("pTO");
		AlertDialog dialog = (AlertDialog) custPref.getDialog();
		EditText editTextView = custPref.getEditText();
		// The field starts from getPinTimeoutMinutes, which is the value this dialog edits.
		editTextView.setText(String.valueOf(activity.settings.getPinTimeoutMinutes()));
		InputFilter[] filters = new InputFilter[1];
		// Two characters allow up to 99; the range of 1 to 60 minutes is enforced in
		// PasswordTimeoutDialogClickListener.
		filters[0] = new InputFilter.LengthFilter(2);
		editTextView.setFilters(filters);
		editTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new PasswordTimeoutDialogClickListener(this, editTextView, custPref, dialog));
		
		return true;
	}
}
