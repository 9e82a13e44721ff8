/*
 * Writes a time chosen in the start-time picker into the event's start while keeping its date,
 * then marks the activity modified and lets it update its all-day state.
 */
package app.Lordelix.MobiMail.Calendar;

import java.util.Calendar;

import org.holoeverywhere.app.TimePickerDialog;
import org.holoeverywhere.widget.TimePicker;

final class TimeSetListener implements TimePickerDialog.OnTimeSetListener
{
	final private TimeClickListener timeClick;

	TimeSetListener(TimeClickListener timeClickListenerParam)
	{
		timeClick = timeClickListenerParam;
	}

	public void onTimeSet(TimePicker view, int hour, int minute)
	{	    		           
		// A change in either hour or minute counts, both sides being evaluated: a start at 09:00
		// set to 10:00 becomes 10:00 on the same day, while 09:00 again does nothing.
		if ((timeClick.activity.event.getStartTime().get(Calendar.HOUR_OF_DAY) != hour) |
			(timeClick.activity.event.getStartTime().get(Calendar.MINUTE) != minute))
		{
			Calendar date = Calendar.getInstance();
			date.setTimeInMillis(timeClick.activity.event.getStartTime().getTimeInMillis());

			date.set(Calendar.HOUR_OF_DAY, hour);
			date.set(Calendar.MINUTE, minute);

			timeClick.activity.event.setStartTime(date);

	        timeClick.activity.modified = true;
	        
	        timeClick.activity.updateAllDayOverrideState();
		}
	}
}
