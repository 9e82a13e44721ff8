/*
 * Removes the task's start date on the negative button and moves an InProgress task back to
 * NotStarted, refreshing the status spinner, then marks the task unsaved and redraws the start
 * date.
 */
package app.Lordelix.MobiMail.Tasks;

import android.content.DialogInterface;

final class EndDateNoneListener implements DialogInterface.OnClickListener
{
	final EndDateClickListener parent;
	
	EndDateNoneListener(EndDateClickListener parent)
	{
		this.parent = parent;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
		if(which == DialogInterface.BUTTON_NEGATIVE)
		{
			parent.activity.task.setStartDate((Long)null);
			
			// Status strings must match exactly; any other status, such as Completed, is left as
			// it is.
			if(parent.activity.task.getStatus().equals("InProgress"))
			{
				parent.activity.task.setStatus("NotStarted");
				parent.activity.updateStatusSpinner();
			}			
			
			parent.activity.hasUnsavedChanges = true;
			parent.activity.updateStartDateDisplay();
		}	
	}
}
