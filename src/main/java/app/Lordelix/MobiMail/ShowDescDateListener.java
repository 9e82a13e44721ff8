/*
 * Saves the show-desc-date toggle to the general settings: the Boolean is set on the settings
 * object, read back, and stored as 1 or 0 in the 'show_desc_date' column of the SettingsStore row
 * addressed by getRowId.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import app.Lordelix.MobiMail.database.SettingsStore;

import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceChangeListener;

final class ShowDescDateListener implements OnPreferenceChangeListener {
	
	//fields
	final PrefsGeneralActivity activity;

	//constructor
	ShowDescDateListener(PrefsGeneralActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		Boolean enabled = (Boolean)newValue;
		activity.settings.setShowDescDate(enabled);
		ContentValues updateValues = new ContentValues();
		updateValues.put("show_desc_date", activity.settings.isShowDescDate()?1:0);
		SettingsStore.update(activity.settings.getRowId(), updateValues);
		// True keeps the new value.
		return true;
	}
}
