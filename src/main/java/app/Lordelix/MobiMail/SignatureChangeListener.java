package app.Lordelix.MobiMail;

import android.content.ContentValues;

import app.Lordelix.MobiMail.database.PreferencesDb;

import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceChangeListener;

/**
 * Saves the edited signature for the account, then sets the preference summary.
 */
final class SignatureChangeListener implements OnPreferenceChangeListener {
	
	//fields
	final PrefsEmailActivity activity;
	final Preference preference;

	//constructor
	SignatureChangeListener(PrefsEmailActivity activity, Preference preference) {
		this.activity = activity;
		this.preference = preference;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		String signature = (String)newValue;
		activity.emailSettings.setSignature(signature);
		ContentValues updateValues = new ContentValues();
		// The column gets the value read back from the settings, not the raw newValue.
		updateValues.put("signature_line", activity.emailSettings.getSignature());
		PreferencesDb.update(activity.emailSettings.getAccountId(), updateValues);
		// This is the preference passed in at construction, not the callback argument. The summary
		// comes from ResourceIds.PrefsEmailActivity_01, not from the signature text.
		this.preference.setSummary(ResourceIds.PrefsEmailActivity_01);
		return true;
	}
}
