/*
 * Saves the warn-password-fail toggle in the general settings row: the value set on the settings
 * object is read back and written as 1 or 0 to 'warn_pswd_fail' through SettingsStore, keyed by
 * getRowId.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import app.Lordelix.MobiMail.database.SettingsStore;

import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceChangeListener;

final class WarnPasswordFailListener implements OnPreferenceChangeListener {
	
	//fields
	final PrefsGeneralActivity activity;

	//constructor
	WarnPasswordFailListener(PrefsGeneralActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		Boolean enabled = (Boolean)newValue;
		activity.settings.setWarnPasswordFail(enabled);
		ContentValues updateValues = new ContentValues();
		updateValues.put("warn_pswd_fail", activity.settings.isWarnPasswordFail()?1:0);
		SettingsStore.update(activity.settings.getRowId(), updateValues);
		// Returning true accepts the change.
		return true;
	}
}
