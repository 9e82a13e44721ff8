/*
 * Saves the calendar vibrate switch: the Boolean value is set on the sync settings and written as
 * 1 or 0 under not_enable_cal_vibrate in the database row.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import app.Lordelix.MobiMail.database.PreferencesDb;

import org.holoeverywhere.preference.Preference;

final class VibratePreferenceListener implements Preference.OnPreferenceChangeListener {
	final PrefsCalendarActivity activity;
	
	VibratePreferenceListener(PrefsCalendarActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object value) {
		// The cast assumes a preference with a boolean value; any other value type would throw
		// ClassCastException.
		Boolean enable = (Boolean) value;
		activity.syncSettings.setCalendarVibrateEnabled(enable);
		ContentValues values2 = new ContentValues();
		values2.put("not_enable_cal_vibrate", activity.syncSettings.isCalendarVibrateEnabled() ? 1 : 0);
		PreferencesDb.update(activity.syncSettings.getRowId(), values2);
		return true;
	}
}
