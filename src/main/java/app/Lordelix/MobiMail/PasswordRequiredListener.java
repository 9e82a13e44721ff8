/*
 * Applies the pin-required toggle. Turning it on stores the flag and opens the pin-code screen;
 * turning it off also clears the stored pin code and sets the last-activity stamp to -1, and
 * either way the changes go out in a single SettingsStore update.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.MobiMail.exchange.AppSettings;

import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceChangeListener;

final class PasswordRequiredListener implements OnPreferenceChangeListener {
	
	//fields
	final PrefsGeneralActivity activity;

	//constructor
	PasswordRequiredListener(PrefsGeneralActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		ContentValues updateValues = new ContentValues();
		Boolean enabled = (Boolean)newValue;
		activity.settings.setPinRequired(enabled);
		updateValues.put("p_required", enabled);
		// Branches on the value just set, so with true the pin screen is launched before the
		// update is written.
		if(activity.settings.isPinRequired()) {
			AppSettings.launchGetPcActivity(activity);
		} else {
			//reset the last activity stamp and remove pC
			activity.settings.setPinCode("");
			activity.settings.setLastActivityMillis(-1L);
			updateValues.put("pC", "");
			updateValues.put("left", -1);
		}
		SettingsStore.update(activity.settings.getRowId(), updateValues);
		return true;
	}
}
