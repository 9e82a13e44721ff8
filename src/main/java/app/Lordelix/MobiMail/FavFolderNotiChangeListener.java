/*
 * Saves the favourite-folder notification switch. The new Boolean goes into the in-memory email
 * settings, then, as 1 or 0, into the enable_fav_folder_notis column of the preferences row for
 * those settings. Returning true lets the preference keep the new value.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import org.holoeverywhere.preference.Preference;

import app.Lordelix.MobiMail.database.PreferencesDb;

final class FavFolderNotiChangeListener implements Preference.OnPreferenceChangeListener
{
	
	final PrefsEmailActivity activity;
	
	FavFolderNotiChangeListener(final PrefsEmailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference p, Object value)
	{
		// The cast expects a two-state preference that passes a Boolean.
		final Boolean booleanValue = (Boolean)value;

		// save pref value to prefs object
		activity.emailSettings.setFavFolderNotisEnabled(booleanValue);

		// save pref value to db
		final ContentValues values = new ContentValues();
		values.put("enable_fav_folder_notis", activity.emailSettings.isFavFolderNotisEnabled() ? 1 : 0);
		PreferencesDb.update(activity.emailSettings.getId(), values);

		return true;
	}
}
