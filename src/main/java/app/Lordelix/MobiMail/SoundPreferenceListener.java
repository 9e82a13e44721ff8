/*
 * Saves the calendar notification sound chosen in a preference and updates the preference summary
 * through the activity.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.database.PreferencesDb;

import org.holoeverywhere.preference.Preference;

final class SoundPreferenceListener implements Preference.OnPreferenceChangeListener {
	final PrefsCalendarActivity activity;
	final Preference preference;
	
	SoundPreferenceListener(PrefsCalendarActivity activity, Preference preference) {
		this.activity = activity;
		this.preference = preference;
	}
	
	/**
	 * Stores the chosen sound under "noti_cal_sound" for the row keyed by getRowId().
	 */
	@Override
	public final boolean onPreferenceChange(Preference preference, Object value) {
		// The verbose log is gated by DebugFlags.enabled, so the string concatenation is skipped
		// when the flag is off.
		if (DebugFlags.enabled) AppUtils.logVerbose(PrefsCalendarActivity.logTag, "sound in OnPreferenceChange: " + value, new Object[0]);
		// An empty value is replaced by the literal "<silent>" before the summary, the settings
		// and the database see it, so all three hold the same value.
		if (value.equals("")) {
			value = "<silent>";
		}
		activity.setSoundSummary(this.preference, (String) value);
		activity.syncSettings.setCalendarNotiSound((String) value);
		ContentValues values = new ContentValues();
		values.put("noti_cal_sound", activity.syncSettings.getCalendarNotiSound());
		PreferencesDb.update(activity.syncSettings.getRowId(), values);
		return true;
	}
}
