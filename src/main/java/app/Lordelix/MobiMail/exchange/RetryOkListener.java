/*
 * Dismisses the retry dialog and starts an ExchangeSaveTask in mode 1000 with the item id, change
 * key, the value 1000 and the subject; it differs from ConfirmOkListener only in that third
 * argument.
 */
package app.Lordelix.MobiMail.exchange;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class RetryOkListener implements View.OnClickListener
{
	final RetryDialogRunnable parent;
	final MessageDialog dialog;
	
	RetryOkListener(RetryDialogRunnable parent, MessageDialog dialog)
	{
		this.parent = parent;
		this.dialog = dialog;
	}
	
	public final void onClick(View view)
	{	
		dialog.dismiss();
		
		new ExchangeSaveTask(parent.parent, 1000,
				parent.callback, parent.parent.itemId,
				parent.parent.changeKey, String.valueOf(1000),
				parent.parent.subject).execute();
	}
}
