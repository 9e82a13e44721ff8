/*
 * Stores a new start time for notifications, in milliseconds, on the settings object and in the
 * 'noti_start_time' column of the settings row, then cancels and sets again the email-check alarms
 * and the refresh alarms.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.NotificationServices.EmailAlarmScheduler;

import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceChangeListener;

final class NotiStartTimeListener implements OnPreferenceChangeListener {
	
	//fields
	final PrefsGeneralActivity activity;

	//constructor
	NotiStartTimeListener(PrefsGeneralActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		Long startMillis = (Long)newValue;
		activity.settings.setDayStartMillis(startMillis);
		ContentValues updateValues = new ContentValues();
		updateValues.put("noti_start_time", startMillis);
		SettingsStore.update(activity.settings.getRowId(), updateValues);

		// Each alarm kind is cancelled before being set again, all inside the change callback,
		// whereas NotiScheduleChangeListener runs the same sequence on a new thread.
		EmailAlarmScheduler.cancelEmailCheckAlarms();
		EmailAlarmScheduler.setEmailCheckAlarms();
		EmailAlarmScheduler.cancelRefreshAlarms();
		EmailAlarmScheduler.setRefreshAlarms();

		return true;
	}
}
