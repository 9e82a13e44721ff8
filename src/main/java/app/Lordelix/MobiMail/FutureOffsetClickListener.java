/*
 * Prepares the dialog of the future-offset EditTextPreference when that preference is clicked. It
 * fills the field with the stored future offset, limits input to three numeric characters and
 * replaces the positive button's listener with FutureOffsetConfirmListener, which validates before
 * closing.
 */
package app.Lordelix.MobiMail;

import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.Button;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.EditTextPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.widget.EditText;

final class FutureOffsetClickListener implements Preference.OnPreferenceClickListener {
	final PrefsCalendarActivity activity;
	final Preference preference;
	
	FutureOffsetClickListener(PrefsCalendarActivity activity, Preference preference) {
		this.activity = activity;
		this.preference = preference;
	}
	
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// The preference is looked up by the key "calFutureOffset" rather than taken from the
		// parameter, so the key must match the preference screen.
		EditTextPreference editPref = (EditTextPreference) activity.getPreferenceScreen().findPreference("calFutureOffset");
		AlertDialog dialog = (AlertDialog) editPref.getDialog();
		EditText edit = editPref.getEditText();
		edit.setText(String.valueOf(activity.syncSettings.getCalendarFutureOffset()));
		// Three characters cap the typed value at 999, and the number input type keeps minus signs
		// off the number keyboard.
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
		edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		b.setOnClickListener(new FutureOffsetConfirmListener(this, edit, dialog));
		return true;
	}
}
