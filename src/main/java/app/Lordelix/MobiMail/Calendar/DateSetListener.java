/*
 * Applies the date chosen in the start-date dialog to the event's start time while keeping its
 * time of day; only a real change marks the activity modified and updates its all-day state.
 */
package app.Lordelix.MobiMail.Calendar;

import android.content.DialogInterface;

import java.util.Calendar;

final class DateSetListener implements DialogInterface.OnClickListener
{
	final private DateClickListener dateClick;
	
	DateSetListener(DateClickListener dateClickListenerParam)
	{
		dateClick = dateClickListenerParam;
	}

	public final void onClick(DialogInterface dialog, int whichButton){
        if (whichButton == DialogInterface.BUTTON_POSITIVE)
        {
            // Copies the current start and overwrites only year, month and day, so hour and minute
            // survive: a start on day 14 at 09:30 with day 20 picked becomes day 20 at 09:30,
            // while picking day 14 again compares equal and does nothing.
            Calendar newStartDate = Calendar.getInstance();
            newStartDate.setTimeInMillis(dateClick.activity.event.getStartTime().getTimeInMillis());

            int newYear = ((CalendarDatePickerDialog) dialog).getDatePicker().getYear();
            int newMonth = ((CalendarDatePickerDialog) dialog).getDatePicker().getMonth();
            int newDay = ((CalendarDatePickerDialog) dialog).getDatePicker().getDayOfMonth();

            newStartDate.set(Calendar.YEAR, newYear);
            newStartDate.set(Calendar.MONTH, newMonth);
            newStartDate.set(Calendar.DAY_OF_MONTH, newDay);

            if (dateClick.activity.event.getStartTime().compareTo(newStartDate) != 0)
            {
                Calendar date = Calendar.getInstance();
                date.setTimeInMillis(dateClick.activity.event.getStartTime().getTimeInMillis());

                date.set(Calendar.YEAR, newYear);
                date.set(Calendar.MONTH, newMonth);
                date.set(Calendar.DAY_OF_MONTH, newDay);

                dateClick.activity.event.setStartTime(date);

                dateClick.activity.modified = true;

                // Called only after the event already holds the new start.
                dateClick.activity.updateAllDayOverrideState();
            }
        }
    }
}
