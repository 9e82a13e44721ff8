/*
 * Preference click handler that opens the connection list screen for one connection, passing its
 * id as the "connectionId" extra.
 */
package app.Lordelix.MobiMail;

import android.content.Intent;

import org.holoeverywhere.preference.Preference;

final class ConnectionListClickListener implements Preference.OnPreferenceClickListener {
	final long						connectionId;
	final PrefsAccountMenuActivity	activity;

	ConnectionListClickListener(PrefsAccountMenuActivity activity, long connectionId) {
		this.activity = activity;
		this.connectionId = connectionId;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(activity, PrefsConnectionListActivity.class);		
		// CLEAR_TOP closes any activities above an existing copy of that screen instead of
		// stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("connectionId", connectionId);
		activity.startActivity(intent);
		// false leaves the click unconsumed.
		return false;
	}
}
