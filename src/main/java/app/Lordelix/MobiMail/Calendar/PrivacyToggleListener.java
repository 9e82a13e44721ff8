/*
 * Maps the privacy check box to the event's sensitivity, "Private" when checked and "Normal"
 * otherwise, and marks the activity modified on every toggle without comparing against the
 * previous value.
 */
package app.Lordelix.MobiMail.Calendar;

import android.widget.CompoundButton;

final class PrivacyToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final private CalendarItemUpdateActivity activity;
	
	PrivacyToggleListener(CalendarItemUpdateActivity activityParam)
	{
		activity = activityParam;
	}
	
    public final void onCheckedChanged(CompoundButton v, boolean isChecked)
	{
        activity.modified = true;
            	
		if (isChecked)
			activity.event.setSensitivity("Private");
		else
			activity.event.setSensitivity("Normal");
    }
}
