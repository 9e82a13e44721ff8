/*
 * Builds and shows a retry dialog for an Email, with its first button wired to RetryOkListener to
 * run the save again and its second to RetryCancelListener to close it.
 */
package app.Lordelix.MobiMail.exchange;

import android.widget.Button;

import app.Lordelix.AppServices.MessageDialog;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.ViewIds;

import org.holoeverywhere.app.Activity;

final class RetryDialogRunnable implements  Runnable
{
	final Email parent;
	final Activity activity;
	final StateListener callback;
	
	RetryDialogRunnable(Email parent, Activity activity, StateListener callback)
	{
		this.parent = parent;
		this.activity = activity;
		this.callback = callback;
	}
	
	public final void run()
	{
		// The message is the Email_05 format string filled with 1 through String.format, so that
		// string needs a matching placeholder.
		MessageDialog confirmDialog = new MessageDialog(
				activity,
				activity.getString(ResourceIds.Email_04), String
						.format(activity
								.getString(ResourceIds.Email_05), 1));

		Button okButton = (Button) confirmDialog
				.findViewById(ViewIds.dialogButton1);
		okButton.setOnClickListener(new RetryOkListener(
				this, confirmDialog));
								
		Button cancelButton = (Button) confirmDialog
				.findViewById(ViewIds.dialogButton2);
				cancelButton.setOnClickListener(new RetryCancelListener(
						this, confirmDialog));
				
		// Shows a dialog, so this has to run on the UI thread.
		confirmDialog.show();
	}
}
