/*
 * Writes a time chosen in the end-time picker into the event's end while keeping its date, then
 * marks the activity modified and refreshes the end display.
 */
package app.Lordelix.MobiMail.Calendar;

import java.util.Calendar;

import org.holoeverywhere.app.TimePickerDialog;
import org.holoeverywhere.widget.TimePicker;

final class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
	final private EndTimeClickListener endTimeClick;
	
	EndTimeSetListener(EndTimeClickListener endTimeClickParam)
	{
		endTimeClick = endTimeClickParam;
	}
	
	public void onTimeSet(TimePicker view, int hour, int minute)
	{		
		// A change in either hour or minute counts, both sides being evaluated: an end at 17:00
		// set to 17:30 becomes 17:30 on the same day, while 17:00 again leaves the event
		// untouched.
		if ((endTimeClick.activity.event.getEndTime().get(Calendar.HOUR_OF_DAY) != hour) |
			(endTimeClick.activity.event.getEndTime().get(Calendar.MINUTE) != minute))
		{
			Calendar date = Calendar.getInstance();
			date.setTimeInMillis(endTimeClick.activity.event.getEndTime().getTimeInMillis());
			
			date.set(Calendar.HOUR_OF_DAY, hour);
			date.set(Calendar.MINUTE, minute);
			
			endTimeClick.activity.event.setEndTime(date);
			
	        endTimeClick.activity.modified = true;
	        
            endTimeClick.activity.refreshEndDisplay();
		}
	}
}
