/*
 * Handles toggling device calendar notifications: it saves the new flag to the in-memory sync
 * settings and the preferences table, shows a progress dialog, then on a background thread either
 * pushes events to the device calendar or removes them.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import org.holoeverywhere.app.ProgressDialog;
import org.holoeverywhere.preference.Preference;

import app.Lordelix.MobiMail.database.PreferencesDb;

final class CalendarNotisChangeListener implements Preference.OnPreferenceChangeListener {
	final PrefsCalendarActivity	activity;

	CalendarNotisChangeListener(PrefsCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newVal) {
		// A checkbox preference delivers a Boolean here; any other type makes the cast throw.
		boolean isChecked = ((Boolean) newVal).booleanValue();
		activity.syncSettings.setDeviceCalNotis(isChecked);
		ContentValues values = new ContentValues();
		values.put("device_cal_notis", activity.syncSettings.isDeviceCalendarNotificationsEnabled() ? 1 : 0);
		PreferencesDb.update(activity.syncSettings.getId(), values);
					
		ProgressDialog progressDialog = 
			ProgressDialog.show(activity, 
			"", "", 
			true);
			
		// The flag is re-read from the database for this account's connection, so the branch
		// follows what was just saved rather than newVal itself.
		if (PreferencesDb.findByConnection(activity.account.getId()).isDeviceCalendarNotificationsEnabled())
			new Thread(new CalendarSyncOnTask(this, progressDialog)).start();
		else
			new Thread(new CalendarSyncOffTask(this, progressDialog)).start();

		// Returning true lets the preference keep and show the new checked state.
		return true;
	}
}
