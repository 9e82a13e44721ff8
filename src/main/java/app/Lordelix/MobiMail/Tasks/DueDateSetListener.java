/*
 * Copies the day picked in TaskDatePickerDialog into the task's due date when the positive button
 * is pressed, marking the task unsaved and refreshing the display only when the value changes.
 */
package app.Lordelix.MobiMail.Tasks;

import android.content.DialogInterface;

import java.util.Calendar;

final class DueDateSetListener implements DialogInterface.OnClickListener
{
	final DueDateClickListener parent;
	
	DueDateSetListener(DueDateClickListener parent)
	{
		this.parent = parent;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
		if(which == DialogInterface.BUTTON_POSITIVE)
		{
			// Only year, month and day are set, so the hour, minute, second and millisecond come
			// from the moment of the click.
			Calendar date = Calendar.getInstance();
			int year = ((TaskDatePickerDialog) dialog).getDatePicker().getYear();
			int month = ((TaskDatePickerDialog) dialog).getDatePicker().getMonth();
			int day = ((TaskDatePickerDialog) dialog).getDatePicker().getDayOfMonth();
			
			date.set(Calendar.YEAR, year);
			date.set(Calendar.MONTH, month);
			date.set(Calendar.DATE, day);	
			
			// compareTo checks the full instant: a stored due date on the same day at 10:00
			// differs from a pick made at 14:23, so picking the same day again still counts as a
			// change.
			if(parent.activity.task.getDueDate() == null 
					|| parent.activity.task.getDueDate().compareTo(date) != 0)
			{
				parent.activity.task.setDueDate(date);
				parent.activity.hasUnsavedChanges = true;
				parent.activity.updateDueDateDisplay();
			}
		}
	}
}
