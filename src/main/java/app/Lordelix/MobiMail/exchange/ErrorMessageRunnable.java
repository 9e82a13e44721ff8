/*
 * Closes the flag progress dialog and reports an exception's message, or a generic string when the
 * message is null; it is posted to the UI thread because it touches dialogs.
 */
package app.Lordelix.MobiMail.exchange;

import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.ResourceIds;

final class ErrorMessageRunnable implements Runnable
{
	final FlagActionCallback parent;
	final Exception error;
	
	ErrorMessageRunnable(FlagActionCallback parent, Exception e)
	{
		this.parent = parent;
		this.error = e;
	}
	
	public final void run() 
	{
		parent.dialog.dismiss();
		
		// Skips the dialog when the activity is finishing.
		if (!parent.parent.activity.isFinishing())
			DialogHelper.showDialog(null, parent.parent.activity, error.getMessage() == null ?
					parent.parent.activity.getString(ResourceIds.global_18) : error
					.getMessage());
	}
}
