/*
 * Opens a date picker seeded with the event's end year, month and day, wiring a cancel button to
 * EndDateCancelListener and a set button to EndDateSetListener, which then works on the activity
 * through this listener.
 */
package app.Lordelix.MobiMail.Calendar;

import android.content.DialogInterface;
import android.view.View;

import java.util.Calendar;

import app.Lordelix.MobiMail.ResourceIds;

final class EndDateClickListener implements View.OnClickListener
{
	/**
	 * Package-visible so EndDateSetListener can reach the activity and its event through this
	 * listener.
	 */
	final CalendarItemUpdateActivity activity;
	
	EndDateClickListener(CalendarItemUpdateActivity activityParam)
	{
		activity = activityParam;
	}
	
	public final void onClick(View view)
	{
        CalendarDatePickerDialog d = new CalendarDatePickerDialog(
                activity,
                activity.event.getEndTime().get(Calendar.YEAR),
                activity.event.getEndTime().get(Calendar.MONTH),
                activity.event.getEndTime().get(Calendar.DAY_OF_MONTH));
	    
	    d.setButton(DialogInterface.BUTTON_NEGATIVE,
	    		activity.getString(ResourceIds.global_cancel),
	    		new EndDateCancelListener(this));
	    
	    d.setButton(DialogInterface.BUTTON_POSITIVE,
	    		activity.getString(ResourceIds.global_set),
	    		new EndDateSetListener(this));
	    
	    d.setCancelable(true);
	    
	    d.show();
	}
}
