/*
 * Closes the retry dialog when its cancel button is pressed, without starting a save or calling
 * the callback.
 */
package app.Lordelix.MobiMail.exchange;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class RetryCancelListener implements View.OnClickListener
{
	final RetryDialogRunnable parent;
	final MessageDialog dialog;
	
	RetryCancelListener(RetryDialogRunnable parent, MessageDialog dialog)
	{
		this.parent = parent;
		this.dialog = dialog;
	}
	
	public final void onClick(View view)
	{
		dialog.dismiss();
	}
}
