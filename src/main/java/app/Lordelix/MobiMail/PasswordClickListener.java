/*
 * Opens the pin-code entry screen through AppSettings.launchGetPcActivity whenever its preference
 * is clicked.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.MobiMail.exchange.AppSettings;

import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceClickListener;

final class PasswordClickListener implements OnPreferenceClickListener {
	
	//fields
	final PrefsGeneralActivity activity;

	//constructor
	PasswordClickListener(PrefsGeneralActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		AppSettings.launchGetPcActivity(activity);
		// Returning false reports the click as not handled.
		return false;
	}

}
