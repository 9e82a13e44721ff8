/*
 * Confirm button of a MessageDialog. It closes the dialog, saves the edited task locally through
 * the activity, and then finishes the activity with the fixed result code 10200.
 */
package app.Lordelix.MobiMail.Tasks;

import android.app.Activity;
import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class DialogConfirmClickListener implements View.OnClickListener
{
	private final MessageDialog dialog;
	private final AddUpdateTaskActivity activity;
	private final Activity hostActivity;
	private final int actionCode;

	DialogConfirmClickListener(AddUpdateTaskActivity containingActivity, MessageDialog containingDialog,
			Activity aHostActivity)
	{
		this.activity = containingActivity;
		this.dialog = containingDialog;
		this.hostActivity = aHostActivity;
		this.actionCode = 10200;
	}

	@Override
	public final void onClick(View v)
	{
		this.dialog.dismiss();
		this.activity.saveLocalTask();
		activity.finishWithResult(this.actionCode);
	}
}
