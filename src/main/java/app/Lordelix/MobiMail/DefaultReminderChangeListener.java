/*
 * Saves a new default reminder minute count chosen in a list preference. The string value is
 * parsed, and only when it differs from the stored count is it set on the sync settings, written
 * to the database row and shown as the summary.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import app.Lordelix.MobiMail.database.PreferencesDb;

import org.holoeverywhere.preference.ListPreference;
import org.holoeverywhere.preference.Preference;

final class DefaultReminderChangeListener implements Preference.OnPreferenceChangeListener {
	final PrefsCalendarActivity activity;
	final ListPreference preference;
	
	DefaultReminderChangeListener(PrefsCalendarActivity activity, ListPreference preference) {
		this.activity = activity;
		this.preference = preference;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference pref2, Object newValue) {
		// Integer.valueOf throws NumberFormatException if a list entry is not a decimal integer.
		int newMins = Integer.valueOf((String) newValue);
		if (activity.syncSettings.getDefaultReminderMinutes() != newMins) {
			activity.syncSettings.setDefaultReminderMinutes(newMins);
			ContentValues values = new ContentValues();
			values.put("default_rbs", activity.syncSettings.getDefaultReminderMinutes());
			PreferencesDb.update(activity.syncSettings.getRowId(), values);
			preference.setSummary(activity.reminderLabel(newMins));
		}
		return true;
	}
}
