/*
 * Clears the task's due date when the dialog's negative button is pressed, then marks the task
 * unsaved and refreshes the due date display.
 */
package app.Lordelix.MobiMail.Tasks;

import android.content.DialogInterface;

final class DueDateNoneListener implements DialogInterface.OnClickListener
{
	final DueDateClickListener parent;
	
	DueDateNoneListener(DueDateClickListener parent)
	{
		this.parent = parent;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{			
		// Ignores a call for any other button.
		if(which == DialogInterface.BUTTON_NEGATIVE)
		{
			parent.activity.task.setDueDate((Long)null);
			parent.activity.hasUnsavedChanges = true;
			parent.activity.updateDueDateDisplay();	
		}
	}
}
