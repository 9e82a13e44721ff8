/*
 * OK handler for the failure-details dialog; the button's default dismissal closes it, so nothing
 * else runs.
 */
package app.Lordelix.MobiMail;

import android.content.DialogInterface;

final class NoOpPositiveListener implements DialogInterface.OnClickListener
{
	final ShowTextDialogListener owner;
	
	NoOpPositiveListener(final ShowTextDialogListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		// do nothing;
	}
}
