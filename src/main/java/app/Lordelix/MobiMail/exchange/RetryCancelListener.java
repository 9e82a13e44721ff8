package app.Lordelix.MobiMail.exchange;

import android.view.View;

import app.Lordelix.AppServices.TwoButtonDialog;

final class RetryCancelListener implements View.OnClickListener
{
	final RetryDialogRunnable parent;
	final TwoButtonDialog dialog;
	
	RetryCancelListener(RetryDialogRunnable parent, TwoButtonDialog dialog)
	{
		this.parent = parent;
		this.dialog = dialog;
	}
	
	/**
	 * Cancel only closes the dialog, and the callback gets no result.
	 */
	public final void onClick(View view)
	{
		dialog.dismiss();
	}
}
