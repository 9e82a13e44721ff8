/*
 * Reports a failed save unless the activity is finishing: closes the progress dialog, re-enables
 * the save item and shows a dialog whose text is a fixed prefix string followed by the exception
 * message, or by a generic unknown-error string when that message is null.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.ResourceIds;

final class SaveErrorRunnable implements Runnable
{
	final private SaveEventRunnable parent;
	final private Exception exception;
	
	SaveErrorRunnable(SaveEventRunnable parentParam,
					  Exception exceptionParam)
	{
		parent = parentParam;
		exception = exceptionParam;
	}
	
	public final void run()
	{
		if (!parent.activity.isFinishing())
		{
			parent.activity.progressDialog.dismiss();
			
			parent.activity.saveMenuItem.setEnabled(true);

			DialogHelper.showDialog(null, parent.activity,

                          parent.activity.getString(ResourceIds.global_41) +

                          (exception.getMessage() == null ?

                          parent.activity.getString(ResourceIds.global_unknownerror) : exception.getMessage()));
		}
	}
}
