/*
 * Click handler for the close button of the connection-failure dialog; dismissing the dialog
 * captured at construction is its only action.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import org.holoeverywhere.app.Dialog;

final class DismissDialogListener2 implements View.OnClickListener
{

	final ConnectionFailedRunnable2 owner;
	final Dialog dialog;
	
	DismissDialogListener2(final ConnectionFailedRunnable2 owner, final Dialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
