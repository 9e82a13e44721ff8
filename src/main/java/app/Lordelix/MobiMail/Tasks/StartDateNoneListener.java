/*
 * Clears the task's complete date on the negative button. If the task was Completed, it sets a
 * status that fits the start date, then marks the task unsaved and schedules a delayed update.
 */
package app.Lordelix.MobiMail.Tasks;

import android.content.DialogInterface;

final class StartDateNoneListener implements DialogInterface.OnClickListener
{
	final StartDateClickListener parent;
	
	StartDateNoneListener(StartDateClickListener parent)
	{
		this.parent = parent;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
		if(which == DialogInterface.BUTTON_NEGATIVE)
		{
			parent.activity.task.setCompleteDate((Long)null);
			
			if(parent.activity.task.getStatus().equals("Completed"))
			{
				// A task with no start date falls back to NotStarted; one with a start date
				// becomes InProgress.
				if(parent.activity.task.getStartDate() == null)
					parent.activity.task.setStatus("NotStarted");
				else
					parent.activity.task.setStatus("InProgress");
				
				parent.activity.updateStatusSpinner();
			}
			
			parent.activity.hasUnsavedChanges = true;
			parent.activity.scheduleDelayedUpdate();
		}
	}
}
