/*
 * Applies the date chosen in the end-date dialog to the event's end time while keeping its time of
 * day; only a real change marks the activity modified and refreshes the end display.
 */
package app.Lordelix.MobiMail.Calendar;

import android.content.DialogInterface;

import java.util.Calendar;

final class EndDateSetListener implements DialogInterface.OnClickListener
{
	final private EndDateClickListener endDateClick;
	
	EndDateSetListener(EndDateClickListener endDateClickParam)
	{
		endDateClick = endDateClickParam;
	}

	public final void onClick(DialogInterface dialog, int whichButton)
	{
        if (whichButton == DialogInterface.BUTTON_POSITIVE)
        {
            // newStartDate is a copy of the end with only year, month and day replaced, so hour
            // and minute survive: an end on day 14 at 17:00 with day 16 picked becomes day 16 at
            // 17:00, while picking day 14 again compares equal and does nothing.
            Calendar newStartDate = Calendar.getInstance();
            newStartDate.setTimeInMillis(endDateClick.activity.event.getEndTime().getTimeInMillis());

            int newYear = ((CalendarDatePickerDialog) dialog).getDatePicker().getYear();
            int newMonth = ((CalendarDatePickerDialog) dialog).getDatePicker().getMonth();
            int newDay = ((CalendarDatePickerDialog) dialog).getDatePicker().getDayOfMonth();

            newStartDate.set(Calendar.YEAR, newYear);
            newStartDate.set(Calendar.MONTH, newMonth);
            newStartDate.set(Calendar.DAY_OF_MONTH, newDay);

            if (endDateClick.activity.event.getEndTime().compareTo(newStartDate) != 0)
            {
                Calendar date = Calendar.getInstance();
                date.setTimeInMillis(endDateClick.activity.event.getEndTime().getTimeInMillis());

                date.set(Calendar.YEAR, newYear);
                date.set(Calendar.MONTH, newMonth);
                date.set(Calendar.DAY_OF_MONTH, newDay);

                endDateClick.activity.event.setEndTime(date);

                endDateClick.activity.modified = true;

                // Called only after the event already holds the new end.
                endDateClick.activity.refreshEndDisplay();
            }
        }
    }
}
