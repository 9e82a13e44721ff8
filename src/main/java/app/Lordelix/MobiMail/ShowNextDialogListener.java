/*
 * Second button of the failure-details dialog: opens a cancelable FeedbackDialog carrying the same
 * details text and keeps it in the activity's waitDialog field.
 */
package app.Lordelix.MobiMail;

import android.content.DialogInterface;

final class ShowNextDialogListener implements DialogInterface.OnClickListener
{
	final ShowTextDialogListener owner;
	
	ShowNextDialogListener(final ShowTextDialogListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		owner.owner.activity.waitDialog = new FeedbackDialog(owner.owner.activity, owner.text);
		owner.owner.activity.waitDialog.setCancelable(true);
		owner.owner.activity.waitDialog.show();
	}
}
