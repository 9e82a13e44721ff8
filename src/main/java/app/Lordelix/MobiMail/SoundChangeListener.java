/*
 * Saves a new notification sound choice. It updates the preference summary through the activity,
 * writes the value into the email settings, and saves it to the noti_email_sound column of the
 * preferences row.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import org.holoeverywhere.preference.Preference;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.database.PreferencesDb;

final class SoundChangeListener implements Preference.OnPreferenceChangeListener
{
	
	final PrefsEmailActivity activity;
	final Preference preference;
	
	SoundChangeListener(final PrefsEmailActivity activity, final Preference preference)
	{
		this.activity = activity;
		this.preference = preference;
	}

	@Override
	public boolean onPreferenceChange(Preference p, Object value)
	{
		if (DebugFlags.enabled)
		{
			AppUtils.logDebug(PrefsEmailActivity.TAG, "sound in OnPreferenceChange: " + value);
		}

		String stringValue = (String)value;
		// An empty value is stored and shown as the literal "<silent>", so this path never saves
		// an empty string.
		if (stringValue.equals("")) stringValue = "<silent>";

		// The summary is set from the already-substituted value, so it matches what is stored.
		activity.setSoundSummary(preference, stringValue);
		activity.emailSettings.setNotiEmailSound(stringValue);

		// save pref value
		final ContentValues values = new ContentValues();
		values.put("noti_email_sound", activity.emailSettings.getNotiEmailSound());
		PreferencesDb.update(activity.emailSettings.getId(), values);

		return true;
	}
}
