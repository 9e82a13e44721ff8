/*
 * Closes the confirm dialog when its cancel button is pressed; no save is started and the callback
 * is not called.
 */
package app.Lordelix.MobiMail.exchange;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class ConfirmCancelListener implements View.OnClickListener
{
	final ConfirmDialogRunnable parent;
	final MessageDialog dialog;
	
	ConfirmCancelListener(ConfirmDialogRunnable parent, MessageDialog dialog)
	{
		this.parent = parent;
		this.dialog = dialog;
	}
	
	public final void onClick(View view)
	{
		dialog.dismiss();
	}
}
