/*
 * Stores the picked day as the task's complete date on the positive button, marking the task
 * unsaved and scheduling a delayed update when the value changes; the status is not touched here.
 */
package app.Lordelix.MobiMail.Tasks;

import android.content.DialogInterface;

import java.util.Calendar;

final class StartDateSetListener implements DialogInterface.OnClickListener
{
	final StartDateClickListener parent;
	
	StartDateSetListener(StartDateClickListener parent)
	{
		this.parent = parent;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
		if(which == DialogInterface.BUTTON_POSITIVE)
		{
			// Year, month and day come from the picker and the rest of the time stays at the
			// moment of the click, so compareTo against a stored complete date on the same day
			// usually differs.
			Calendar date = Calendar.getInstance();
			int year = ((TaskDatePickerDialog) dialog).getDatePicker().getYear();
			int month = ((TaskDatePickerDialog) dialog).getDatePicker().getMonth();
			int day = ((TaskDatePickerDialog) dialog).getDatePicker().getDayOfMonth();
			
			date.set(Calendar.YEAR, year);
			date.set(Calendar.MONTH, month);
			date.set(Calendar.DATE, day);
			
			if(parent.activity.task.getCompleteDate() == null 
					|| parent.activity.task.getCompleteDate().compareTo(date) != 0)
			{
				parent.activity.task.setCompleteDate(date);
				parent.activity.hasUnsavedChanges = true;
				parent.activity.scheduleDelayedUpdate();
			}			
		}
	}
}
