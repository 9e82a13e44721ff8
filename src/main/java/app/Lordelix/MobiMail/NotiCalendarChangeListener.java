/*
 * Reacts to a new choice for the additional calendar reminder. The list value, parsed from its
 * string, is stored on the settings object and in the settings row, the summary is relabeled, and
 * a progress dialog is shown while CalendarRefreshTask2 reworks the calendar alarms and device
 * events on a separate thread.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import app.Lordelix.MobiMail.database.SettingsStore;

import org.holoeverywhere.app.ProgressDialog;
import org.holoeverywhere.preference.ListPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceChangeListener;

final class NotiCalendarChangeListener implements OnPreferenceChangeListener {
	
	//fields
	final PrefsGeneralActivity activity;
	final ListPreference preference;

	//constructor
	NotiCalendarChangeListener(PrefsGeneralActivity activity,ListPreference preference) {
		this.activity = activity;
		this.preference = preference;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// ListPreference values arrive as strings; a non-numeric entry would throw
		// NumberFormatException here.
		int value = Integer.valueOf((String)newValue);
		activity.settings.setAdditionalCalendarReminder(value);
		ContentValues updateValues = new ContentValues();
		updateValues.put("alarm_additional_cal_noti", value);
		// Settings rows are keyed by getRowId.
		SettingsStore.update(activity.settings.getRowId(), updateValues);

		this.preference.setSummary(activity.getAdditionalCalNotiLabel(value));
		// The dialog is handed to the task, which sets its message through the UI thread and
		// passes it to removeAllDeviceEvents; nothing in this listener dismisses it.
		ProgressDialog deviceCalDialog = ProgressDialog.show(activity, "", "", true);
		// The listener returns true without waiting for the thread.
		Thread thread = new Thread(new CalendarRefreshTask2(this, deviceCalDialog));
		thread.start();
		return true;
	}
}
