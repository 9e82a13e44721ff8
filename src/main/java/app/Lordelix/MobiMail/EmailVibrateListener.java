/*
 * Turns the email vibrate option on or off for one account, updating emailSettings first and then
 * writing the value read back as 1 or 0 to the 'noti_enable_email_vibrate' column of the row keyed
 * by the account id.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import app.Lordelix.MobiMail.database.PreferencesDb;

import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceChangeListener;

final class EmailVibrateListener implements OnPreferenceChangeListener {
	
	//fields
	final PrefsEmailActivity activity;

	//constructor
	EmailVibrateListener(PrefsEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		Boolean enabled = (Boolean)newValue;
		activity.emailSettings.setVibrateEnabled(enabled);
		ContentValues updateValues = new ContentValues();
		updateValues.put("noti_enable_email_vibrate", activity.emailSettings.isVibrateEnabled()?1:0);
		PreferencesDb.update(activity.emailSettings.getAccountId(), updateValues);
		// Returning true tells the preference to accept and show the new state.
		return true;
	}
}
