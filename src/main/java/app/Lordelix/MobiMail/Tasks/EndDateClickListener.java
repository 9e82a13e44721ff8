/*
 * Opens a date picker seeded from the task's start date, or the current date when none is set;
 * EndDateNoneListener handles its none button and EndDateSetListener its set button, and both edit
 * the task's start date and status.
 */
package app.Lordelix.MobiMail.Tasks;

import android.content.DialogInterface;
import android.view.View;

import app.Lordelix.MobiMail.ResourceIds;

import java.util.Calendar;

final class EndDateClickListener implements View.OnClickListener
{
	final AddUpdateTaskActivity activity;
	
	EndDateClickListener(AddUpdateTaskActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(View v)
	{
		Calendar today = Calendar.getInstance();

		// The picker's month comes from Calendar.MONTH, which counts from zero, the same base the
		// picker uses.
		if(activity.task.getStartDate() != null)
			today.setTimeInMillis(activity.task.getStartDate().getTimeInMillis());
		
		TaskDatePickerDialog dialog = new TaskDatePickerDialog(activity, today.get(Calendar.YEAR),
				today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(ResourceIds.global_none),
				new EndDateNoneListener(this));

		dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(ResourceIds.global_set),
				new EndDateSetListener(this));

		dialog.setCancelable(true);
		dialog.show();
	}
}
