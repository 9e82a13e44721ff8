/*
 * Prepares the name preference's edit dialog when the preference is clicked: fills its field with
 * the beta user's stored name, sets word-capitalising input, and hands the field and dialog to a
 * NameDialogClickListener that takes over the positive button.
 */
package app.Lordelix.MobiMail;

import android.text.InputType;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.EditTextPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.widget.EditText;

/**
 * OnPreferenceClickListener for the name preference
 */
final class BetaNamePreferenceClickListener implements Preference.OnPreferenceClickListener {
	
	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		
		// Looks the preference up by the key "name" on the activity's screen instead of using the
		// clicked argument; the cast requires it to be an EditTextPreference.
		final EditTextPreference pref = (EditTextPreference) 
			activity.getPreferenceScreen().findPreference("name");
		final AlertDialog alertDialog = (AlertDialog) pref.getDialog();
		final EditText editText = pref.getEditText();
		editText.setText(activity.betaUser.getName());
		editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		// Replacing the button's own listener stops the usual dismiss-on-click, so
		// NameDialogClickListener decides whether the dialog closes.
		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
			new NameDialogClickListener(this, editText, alertDialog));
		// True marks the click as handled.
		return true;
	}
	
	/**
	 * @param activity
	 * 			Parent activity
	 * @param preference
	 * 			Preference 
	 */
	BetaNamePreferenceClickListener(final PrefsRequestBetaActivity activity, 
		final Preference preference) {
		
		this.activity = activity;
		this.preference = preference;
	}
	
	final PrefsRequestBetaActivity activity;
	final Preference preference;
}
