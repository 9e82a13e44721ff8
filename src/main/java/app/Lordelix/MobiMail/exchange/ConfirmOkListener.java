/*
 * Dismisses the confirm dialog, then starts an ExchangeSaveTask in mode 1000 on the parent's
 * Email, passing the item id, change key, the value 1100 and the subject as arguments.
 */
package app.Lordelix.MobiMail.exchange;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class ConfirmOkListener implements View.OnClickListener
{
	final ConfirmDialogRunnable parent;
	final MessageDialog dialog;
	
	ConfirmOkListener(ConfirmDialogRunnable parent, MessageDialog dialog)
	{
		this.parent = parent;
		this.dialog = dialog;
	}
	
	public final void onClick(View view)
	{			
		dialog.dismiss();
				
		new ExchangeSaveTask(parent.parent, 1000,
				parent.callback, parent.parent.itemId,
				parent.parent.changeKey, String.valueOf(1100),
				parent.parent.subject).execute();
	}
}
