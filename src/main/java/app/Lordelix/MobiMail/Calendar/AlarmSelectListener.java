/*
 * Reacts to a reminder spinner selection by recoloring the spinner's shown text and copying the
 * chosen reminder value into the activity's event, marking the activity modified only when the
 * value really changes.
 */
package app.Lordelix.MobiMail.Calendar;

import android.view.View;
import android.widget.TextView;

import app.Lordelix.AppServices.AppUtils;

import org.holoeverywhere.widget.AdapterView;

final class AlarmSelectListener implements AdapterView.OnItemSelectedListener
{
	private final CalendarItemUpdateActivity activity;
	
	AlarmSelectListener(CalendarItemUpdateActivity activityParam)
	{
		activity = activityParam;
	}
	
	public final void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		// Make sure the text color is correct.
		TextView spinnerText = (TextView) parent.getChildAt(0);
		spinnerText.setTextColor(AppUtils.getTextColor());
		
		// Now process the new state.
		int newKind = Integer.parseInt(activity.reminderValues[position]);
		
		// The position indexes the activity's reminderValues strings, parsed as minutes: "-1"
		// turns the reminder off, any other value, e.g. "15", stores 15 and turns it on;
		// reselecting the current value changes nothing.
		if (activity.event.getReminderMinutes() != newKind)
		{
			activity.modified = true;
			activity.event.setReminderMinutes(newKind);
			
			if (activity.event.getReminderMinutes() == -1)
				activity.event.setReminderSet(false);
				
			else
				activity.event.setReminderSet(true);
		}
	}
	
	public final void onNothingSelected(AdapterView parent)
	{
		
	}
}
