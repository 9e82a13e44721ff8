/*
 * Prepares the calendar past-offset edit dialog when its preference is clicked: it fills the input
 * with the current offset, limits it to three digits, and gives the OK button a handler that
 * validates before saving.
 */
package app.Lordelix.MobiMail;

import android.text.InputFilter;
import android.text.InputType;
import android.widget.Button;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.EditTextPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.widget.EditText;

final class PastOffsetClickListener implements Preference.OnPreferenceClickListener {
	
	final Preference preference;
	final PrefsCalendarActivity	activity;

	PastOffsetClickListener(PrefsCalendarActivity activity, 
			Preference currPref) {
		this.activity = activity;
		preference = currPref;
	}

	@Override
	public boolean onPreferenceClick(Preference pref) {
		EditTextPreference pastOffsetPref = (EditTextPreference) activity.
			getPreferenceScreen().findPreference("calPastOffset");
		final AlertDialog alertDialog = (AlertDialog) pastOffsetPref.getDialog();
		final EditText input = pastOffsetPref.getEditText();      
				
		input.setText(String.valueOf(activity.syncSettings.getCalendarPastOffset()));
		InputFilter[] FilterArray = new InputFilter[1];
		// A length filter of 3 caps input at 999, and the plain number input type accepts digits
		// only, so the value is a non-negative integer or empty.
		FilterArray[0] = new InputFilter.LengthFilter(3);
		input.setFilters(FilterArray);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);

		// Setting the listener on the button itself replaces the dialog's dismiss-on-click, so the
		// dialog stays open on invalid input.
		Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		okButton.setOnClickListener(new PastOffsetOkClickListener(this, input, 
				alertDialog));

		// true marks the click handled.
		return true;
	}
}
