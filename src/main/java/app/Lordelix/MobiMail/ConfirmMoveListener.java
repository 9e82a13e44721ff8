/*
 * Saves the confirm-move option for the current email account when its preference is toggled. The
 * column value comes from isConfirmMove after the setter runs, so the database gets 1 or 0
 * matching the settings object rather than the raw Boolean.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import app.Lordelix.MobiMail.database.PreferencesDb;

import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceChangeListener;

final class ConfirmMoveListener implements OnPreferenceChangeListener {
	
	//fields
	final PrefsEmailActivity activity;

	//constructor
	ConfirmMoveListener(PrefsEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		Boolean enabled = (Boolean)newValue;
		activity.emailSettings.setConfirmMove(enabled);
		ContentValues updateValues = new ContentValues();
		updateValues.put("email_confirm_move", activity.emailSettings.isConfirmMove()?1:0);
		PreferencesDb.update(activity.emailSettings.getAccountId(), updateValues);
		return true;
	}
}
