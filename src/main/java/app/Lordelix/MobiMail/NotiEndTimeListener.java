/*
 * Stores a new end time for notifications, in milliseconds, on the settings object and in the
 * 'noti_end_time' column of the settings row, then cancels and sets again the email-check alarms
 * and the refresh alarms.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.NotificationServices.EmailAlarmScheduler;

import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceChangeListener;

final class NotiEndTimeListener implements OnPreferenceChangeListener {
	
	//fields
	final PrefsGeneralActivity activity;

	//constructor
	NotiEndTimeListener(PrefsGeneralActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		Long endMillis = (Long)newValue;
		activity.settings.setDayEndMillis(endMillis);
		ContentValues updateValues = new ContentValues();
		updateValues.put("noti_end_time", endMillis);
		SettingsStore.update(activity.settings.getRowId(), updateValues);

		// Each alarm kind is cancelled before being set again; this runs in the change callback
		// itself, while NotiScheduleChangeListener moves the same sequence to a new thread.
		EmailAlarmScheduler.cancelEmailCheckAlarms();
		EmailAlarmScheduler.setEmailCheckAlarms();
		EmailAlarmScheduler.cancelRefreshAlarms();
		EmailAlarmScheduler.setRefreshAlarms();

		return true;
	}
}
