/*
 * Handles the calendar notifications checkbox: it stores the new flag in the in-memory sync
 * settings and in the preferences table as 1 or 0, then starts a background calendar refresh.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import org.holoeverywhere.preference.Preference;

import app.Lordelix.MobiMail.database.PreferencesDb;

final class EnableCalNotisChangeListener implements Preference.OnPreferenceChangeListener {
	final PrefsCalendarActivity	activity;

	EnableCalNotisChangeListener(PrefsCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newVal2) {
		boolean isChecked = ((Boolean) newVal2).booleanValue();
		activity.syncSettings.setEnableCalNotis(isChecked);
		ContentValues values = new ContentValues();
		// The stored value is read back from syncSettings, so the row matches the in-memory state.
		values.put("enable_cal_notis", activity.syncSettings.isCalendarNotificationsEnabled() ? 1 : 0);
		PreferencesDb.update(activity.syncSettings.getId(), values);
		
		Thread refreshThread = new Thread(new CalendarRefreshTask(this));
		refreshThread.start();
		
		// true accepts the change so the checkbox shows it.
		return true;
	}
}
