/*
 * Mirrors the outside-senders switch into the activity's oofXml. When the checked state differs
 * from the stored send-outside flag, it updates the flag, writes the XML back, turns the outside
 * controls on or off to match and marks the activity modified.
 */
package app.Lordelix.MobiMail;

import android.widget.CompoundButton;

import app.Lordelix.MobiMail.exchange.OofSettings;

/**
 * OnCheckedChangeListener that changes outside enabled in metadata settings
 */
final class OofTertiaryCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		final OofSettings settings = new OofSettings(activity.oofXml);
		// A switch set to the value already stored changes nothing and does not flag unsaved
		// edits.
		if (settings.getSendOutside() != isChecked) {
			settings.setSendOutside(isChecked);
			activity.oofXml = settings.toXml();
			activity.setOutsideEnabled(settings.getSendOutside());
			activity.modified = true;
		}
	}
	
	/**
	 * @param activity
	 * 			Parent activity
	 */
	OofTertiaryCheckListener(final PrefsOofActivity activity) {
		this.activity = activity;
	}
	
	private final PrefsOofActivity activity;
}
