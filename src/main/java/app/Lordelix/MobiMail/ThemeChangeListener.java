/*
 * Applies a newly chosen app theme: the list value is parsed to an int and set as the app theme,
 * the summary is renamed, the activity is recreated, the widget for the current connection is set
 * up again, and startedThemeId is updated.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.Calendar.CalendarUtils;

import org.holoeverywhere.preference.ListPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceChangeListener;

final class ThemeChangeListener implements OnPreferenceChangeListener {
	
	//fields
	final PrefsGeneralActivity activity;
	final ListPreference preference;

	//constructor
	ThemeChangeListener(PrefsGeneralActivity activity, ListPreference preference) {
		this.activity = activity;
		this.preference = preference;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		int value = Integer.valueOf((String)newValue);
		MobiMailApp.setAppTheme(value);
		// The summary reads back getAppTheme rather than using the parsed value directly.
		this.preference.setSummary(activity.getThemeName(MobiMailApp.getAppTheme()));
		AppUtils.recreateActivity(activity);
		CalendarUtils.setupWidget(MobiMailApp.getCurrConnection().getId(),false);
		activity.startedThemeId = value;
		return true;
	}
}
