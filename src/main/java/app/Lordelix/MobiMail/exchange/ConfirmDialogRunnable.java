/*
 * Builds and shows a two-button confirm dialog for an Email. The first button goes to
 * ConfirmOkListener, which starts an ExchangeSaveTask, and the second to ConfirmCancelListener,
 * which only closes the dialog.
 */
package app.Lordelix.MobiMail.exchange;

import android.widget.Button;

import app.Lordelix.AppServices.MessageDialog;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.ViewIds;

import org.holoeverywhere.app.Activity;

final class ConfirmDialogRunnable implements Runnable
{
	final Email parent;
	final Activity activity;
	final StateListener callback;
	
	ConfirmDialogRunnable(Email parent, Activity activity, StateListener callback)
	{
		this.parent = parent;
		this.activity = activity;
		this.callback = callback;
	}
	
	/**
	 * Creates and shows a dialog, so it has to run on the UI thread, for example through
	 * runOnUiThread.
	 */
	public final void run()
	{
		MessageDialog confirmDialog = new MessageDialog(
				activity,
				activity.getString(ResourceIds.Email_01), activity
						.getString(ResourceIds.Email_02));

		// The buttons are found by the dialogButton1 and dialogButton2 ids in MessageDialog's
		// layout; a layout without them would give null here.
		Button okButton = (Button) confirmDialog
				.findViewById(ViewIds.dialogButton1);
		okButton.setOnClickListener(new ConfirmOkListener(this, confirmDialog));
								
		Button cancelButton = (Button) confirmDialog
				.findViewById(ViewIds.dialogButton2);
				cancelButton.setOnClickListener(new ConfirmCancelListener(this, confirmDialog));
				
		confirmDialog.show();
	}
}
