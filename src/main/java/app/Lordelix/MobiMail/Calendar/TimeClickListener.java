/*
 * Opens a time picker seeded with the event's start hour and minute, in 24-hour mode when the
 * device is set to it, and passes the result to a TimeSetListener that reaches the activity
 * through this listener.
 */
package app.Lordelix.MobiMail.Calendar;

import android.text.format.DateFormat;
import android.view.View;

import java.util.Calendar;

import app.Lordelix.MobiMail.MobiMailApp;

final class TimeClickListener implements View.OnClickListener
{
	final CalendarItemUpdateActivity activity;
	
	TimeClickListener(CalendarItemUpdateActivity activityParam)
	{
		activity = activityParam;
	}
	
	public final void onClick(View view)
	{	
		TimeSetListener timeSetListener = new TimeSetListener(this);
		
        CalendarTimePickerDialog d = new CalendarTimePickerDialog(activity,
        										 		  timeSetListener,
        										 		  activity.event.getStartTime().get(Calendar.HOUR_OF_DAY),
        										 		  activity.event.getStartTime().get(Calendar.MINUTE),
        										 		  DateFormat.is24HourFormat(MobiMailApp.getAppContext()));

	    d.show();
	}
}
