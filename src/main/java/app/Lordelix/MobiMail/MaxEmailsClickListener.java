/*
 * Prepares the max-emails dialog each time its preference is clicked: the field is filled with the
 * current setting, limited to three numeric characters, and the positive button gets a
 * MaxEmailsDialogClickListener so the value is checked before the dialog closes.
 */
package app.Lordelix.MobiMail;

import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.EditTextPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceClickListener;
import org.holoeverywhere.widget.EditText;

final class MaxEmailsClickListener implements OnPreferenceClickListener {
	
	//fields
	final PrefsEmailActivity activity;
	final Preference preference;

	//constructor
	MaxEmailsClickListener(PrefsEmailActivity activity, Preference preference) {
		this.activity = activity;
		this.preference = preference;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// The dialog and edit field come from the 'maxEmailsToFetch' preference looked up on the
		// screen, not from the clicked preference argument.
		EditTextPreference maxEmailsPreference = (EditTextPreference)activity.getPreferenceScreen().findPreference("maxEmailsToFetch");
		AlertDialog dialog = (AlertDialog) maxEmailsPreference.getDialog();
		EditText editTextView = maxEmailsPreference.getEditText();
		editTextView.setText(String.valueOf(activity.emailSettings.getMaxEmails()));
		InputFilter[] filters = new InputFilter[1];
		// Three characters cap typed input at 999; the upper bound of 250 is checked later in
		// MaxEmailsDialogClickListener.
		filters[0] = new InputFilter.LengthFilter(3);
		editTextView.setFilters(filters);
		editTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
		// A listener set on the button itself replaces the default handler, so the dialog stays
		// open until the new listener dismisses it on valid input.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new MaxEmailsDialogClickListener(this, editTextView, dialog));
		return true;
	}
}
