/*
 * Cancel handler for the account-info dialog; the button's default dismissal closes the dialog, so
 * the body does nothing.
 */
package app.Lordelix.MobiMail;

import android.content.DialogInterface;

final class NoOpNegativeListener implements DialogInterface.OnClickListener
{
	final ShowCopyDialogListener2 owner;
	
	NoOpNegativeListener(final ShowCopyDialogListener2 owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		// do nothing;
	}
}
