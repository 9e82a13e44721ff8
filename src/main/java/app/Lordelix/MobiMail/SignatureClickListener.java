/*
 * Fills the signature edit field with the account's current signature from emailSettings each time
 * the signature preference is clicked. The field comes from the 'signatureLine' preference looked
 * up on the screen, so the editor opens on the stored value rather than on earlier text.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.preference.EditTextPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceClickListener;
import org.holoeverywhere.widget.EditText;

final class SignatureClickListener implements OnPreferenceClickListener {
	
	//fields
	final PrefsEmailActivity activity;

	//constructor
	SignatureClickListener(PrefsEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		EditTextPreference signaturePref = (EditTextPreference)activity.getPreferenceScreen().findPreference("signatureLine");
		EditText editTextView = signaturePref.getEditText();
		editTextView.setText(activity.emailSettings.getSignature());

		return true;
	}

}
