/*
 * Saves the chosen alarm refresh interval. The list value is parsed, stored in the sync settings
 * and its database row, and shown through AppUtils.getRefreshIntervalLabel. Email refresh alarms
 * are then rescheduled on a new thread. Unlike the other list listeners, it writes even when the
 * value is unchanged.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.database.PreferencesDb;

import org.holoeverywhere.preference.ListPreference;
import org.holoeverywhere.preference.Preference;

final class RefreshIntervalChangeListener implements Preference.OnPreferenceChangeListener {
	final PrefsCalendarActivity activity;
	final ListPreference preference;
	
	RefreshIntervalChangeListener(PrefsCalendarActivity activity, ListPreference preference) {
		this.activity = activity;
		this.preference = preference;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference pref2, Object newValue) {
		int val = Integer.valueOf((String) newValue).intValue();
		activity.syncSettings.setAlarmRefreshInterval(val);
		ContentValues values = new ContentValues();
		values.put("cal_noti_alarm_refresh_interval", activity.syncSettings.getAlarmRefreshInterval());
		PreferencesDb.update(activity.syncSettings.getRowId(), values);
		preference.setSummary(AppUtils.getRefreshIntervalLabel(val));
		// Rescheduling runs off the UI thread so the preference callback can return at once.
		new Thread(new RefreshIntervalRunnable(this)).start();
		return true;
	}
}
