/*
 * Mirrors the time-period switch into the activity's oofXml. When the checked state differs from
 * the stored time constraint, it updates the flag, writes the XML back, turns the period controls
 * on or off to match and marks the activity modified.
 */
package app.Lordelix.MobiMail;

import android.widget.CompoundButton;

import app.Lordelix.MobiMail.exchange.OofSettings;

/**
 * OnCheckedChangeListener that changes time period enabled in metadata settings
 */
final class OofSecondaryCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		final OofSettings settings = new OofSettings(activity.oofXml);
		// A switch set to the value already stored changes nothing and does not flag unsaved
		// edits.
		if (settings.getTimeConstraint() != isChecked) {
			settings.setTimeConstraint(isChecked);
			activity.oofXml = settings.toXml();
			activity.setTimePeriodEnabled(settings.getTimeConstraint());
			activity.modified = true;
		}
	}
	
	/**
	 * @param activity
	 * 			Parent activity
	 */
	OofSecondaryCheckListener(final PrefsOofActivity activity) {
		this.activity = activity;
	}
	
	private final PrefsOofActivity activity;
}
