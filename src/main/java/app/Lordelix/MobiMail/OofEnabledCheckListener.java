/*
 * Mirrors the auto-reply switch into the activity's oofXml and the form. On a real change it
 * stores the flag, writes the XML back, then either enables the form from the updated settings or
 * disables every field, and marks the activity modified; a callback with the stored value does
 * nothing.
 */
package app.Lordelix.MobiMail;

import android.widget.CompoundButton;

import app.Lordelix.MobiMail.exchange.OofSettings;

/**
 * OnCheckedChangeListener that changes OOF enabled in metadata settings
 */
final class OofEnabledCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		final OofSettings settings = new OofSettings(activity.oofXml);
		if (settings.getSendAutoReplies() != isChecked) {
			settings.setSendAutoReplies(isChecked);
			activity.oofXml = settings.toXml();
			// Reads the value just set, so this branch follows isChecked.
			if (settings.getSendAutoReplies()) {
				activity.enableSettings(settings);
			} 
			else {
				activity.disableAllFields();
			}
			activity.modified = true;
		}
	}
	
	/**
	 * @param activity
	 * 			Parent activity
	 */
	OofEnabledCheckListener(final PrefsOofActivity activity) {
		this.activity = activity;
	}
	
	private final PrefsOofActivity activity;
}
