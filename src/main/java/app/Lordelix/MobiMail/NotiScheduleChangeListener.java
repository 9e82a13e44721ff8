/*
 * Turns notification scheduling on or off: the Boolean is saved on the settings object and in the
 * settings row, then RescheduleNotificationsTask cancels and sets again the email alarms on a new
 * thread.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import app.Lordelix.MobiMail.database.SettingsStore;

import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceChangeListener;

final class NotiScheduleChangeListener implements OnPreferenceChangeListener {
	
	//fields
	final PrefsGeneralActivity activity;

	//constructor
	NotiScheduleChangeListener(PrefsGeneralActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		Boolean enabled = (Boolean)newValue;
		activity.settings.setNotiScheduleEnabled(enabled);
		ContentValues updateValues = new ContentValues();
		// Unlike the other toggles, the Boolean is put as is rather than as 1 or 0.
		updateValues.put("noti_enable_schedule", enabled);
		SettingsStore.update(activity.settings.getRowId(), updateValues);

		Thread thread = new Thread(new RescheduleNotificationsTask(this));
		thread.start();

		// Returns at once, without waiting for the rescheduling thread.
		return true;
	}


}
