/*
 * Saves the get-next-email toggle per account: the Boolean passes through emailSettings and
 * reaches PreferencesDb as 1 or 0 under 'get_next_email', keyed by the account id.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import app.Lordelix.MobiMail.database.PreferencesDb;

import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceChangeListener;

final class GetNextEmailListener implements OnPreferenceChangeListener {
	
	//fields
	final PrefsEmailActivity activity;

	//constructor
	GetNextEmailListener(PrefsEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		Boolean enabled = (Boolean)newValue;
		activity.emailSettings.setGetNextEmail(enabled);
		ContentValues updateValues = new ContentValues();
		updateValues.put("get_next_email", activity.emailSettings.isGetNextEmail()?1:0);
		PreferencesDb.update(activity.emailSettings.getAccountId(), updateValues);
		// Accepts every change by returning true; the value is not checked.
		return true;
	}


}
