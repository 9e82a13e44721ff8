package app.Lordelix.MobiMail;

import android.content.ContentValues;

import org.holoeverywhere.preference.Preference;

import app.Lordelix.MobiMail.database.PreferencesDb;

/**
 * Saves the email notification switch as 1 or 0, then rebuilds the email-check alarms off the UI
 * thread.
 */
final class NotiEnableChangeListener implements Preference.OnPreferenceChangeListener
{
	final PrefsEmailActivity activity;
	
	NotiEnableChangeListener(final PrefsEmailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference p, Object value)
	{
		final Boolean booleanValue = (Boolean)value;

		// save pref value to prefs object
		activity.emailSettings.setEmailNotisEnabled(booleanValue);

		// save pref value to db
		final ContentValues values = new ContentValues();
		values.put("enable_email_notis", activity.emailSettings.isEmailNotisEnabled() ? 1 : 0);
		PreferencesDb.update(activity.emailSettings.getId(), values);
			
		// user changed system-wide setting - delete old alarms and reset 
		new Thread(new ResetNotificationsRunnable(this)).start();
			
		// Returning true accepts the change, so the preference keeps the new value.
		return true;
	}
}
