/*
 * Saves the warn-on-notification-failure switch. The Boolean goes into the in-memory settings,
 * then, as 1 or 0, into the warn_email_notis_fail column of the settings' preferences row.
 * Returning true lets the preference accept the change.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import org.holoeverywhere.preference.Preference;

import app.Lordelix.MobiMail.database.PreferencesDb;

final class WarnFailChangeListener implements Preference.OnPreferenceChangeListener
{
	
	final PrefsEmailActivity activity;
	
	WarnFailChangeListener(final PrefsEmailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference p, Object value)
	{
		// The cast expects a two-state preference that passes a Boolean.
		final Boolean booleanValue = (Boolean)value;

		// save pref value to prefs object
		activity.emailSettings.setWarnEmailNotisFail(booleanValue);

		// save pref value to db
		final ContentValues values = new ContentValues();
		values.put("warn_email_notis_fail", activity.emailSettings.isWarnEmailNotisFail() ? 1 : 0);
		PreferencesDb.update(activity.emailSettings.getId(), values);

		return true;
	}
}
