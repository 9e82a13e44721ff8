/*
 * Handles a change to the default busy-status list preference. When the new text differs from the
 * stored one, ignoring case, it updates the activity's sync settings, writes the value to the
 * settings row in the database and refreshes the summary label.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import app.Lordelix.MobiMail.database.PreferencesDb;

import org.holoeverywhere.preference.ListPreference;
import org.holoeverywhere.preference.Preference;

final class BusyStatusChangeListener implements Preference.OnPreferenceChangeListener {
	final PrefsCalendarActivity activity;
	final ListPreference preference;
	
	BusyStatusChangeListener(PrefsCalendarActivity activity, ListPreference preference) {
		this.activity = activity;
		this.preference = preference;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object value) {
		// A difference only in case, such as "busy" versus "Busy", counts as no change, so nothing
		// is written.
		if (!activity.syncSettings.getDefaultBusyStatusText().equalsIgnoreCase((String) value)) {
			activity.syncSettings.setDefaultBusyStatusText((String) value);
			ContentValues values = new ContentValues();
			values.put("default_busy_status", activity.syncSettings.getDefaultBusyStatusText());
			PreferencesDb.update(activity.syncSettings.getRowId(), values);
			this.preference.setSummary(activity.busyStatusLabel((String) value));
		}
		return true;
	}
}
