/*
 * OK handler for the account-info dialog; the button's default dismissal closes it, so nothing
 * else runs.
 */
package app.Lordelix.MobiMail;

import android.content.DialogInterface;

final class NoOpPositiveListenerTwo implements DialogInterface.OnClickListener
{
	final ShowCopyDialogListener2 owner;
	
	NoOpPositiveListenerTwo(final ShowCopyDialogListener2 owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		// do nothing;
	}
}
