/*
 * Writes the picked day into the task's start date on the positive button. When that changes the
 * value, it promotes a NotStarted task to InProgress, then marks the task unsaved and refreshes
 * the start date display.
 */
package app.Lordelix.MobiMail.Tasks;

import android.content.DialogInterface;

import java.util.Calendar;

final class EndDateSetListener implements DialogInterface.OnClickListener
{
	final EndDateClickListener parent;
	
	EndDateSetListener(EndDateClickListener parent)
	{
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		if(which == DialogInterface.BUTTON_POSITIVE)
		{
			// The time of day stays at the moment of the click; only the date fields come from the
			// picker.
			Calendar date = Calendar.getInstance();
			int year = ((TaskDatePickerDialog) dialog).getDatePicker().getYear();
			int month = ((TaskDatePickerDialog) dialog).getDatePicker().getMonth();
			int day = ((TaskDatePickerDialog) dialog).getDatePicker().getDayOfMonth();
			
			date.set(Calendar.YEAR, year);
			date.set(Calendar.MONTH, month);
			date.set(Calendar.DATE, day);	
			
			// A stored start date with the same instant skips everything, so the status and the
			// unsaved flag stay as they were.
			if(parent.activity.task.getStartDate() == null 
					|| parent.activity.task.getStartDate().compareTo(date) != 0)
			{
				parent.activity.task.setStartDate(date);
				
				// Only NotStarted is promoted; Completed or InProgress keep their status.
				if(parent.activity.task.getStatus().equals("NotStarted"))
				{
					parent.activity.task.setStatus("InProgress");
					parent.activity.updateStatusSpinner();
				}
				
				parent.activity.hasUnsavedChanges = true;
				parent.activity.updateStartDateDisplay();
			}		
		}
	}
}
