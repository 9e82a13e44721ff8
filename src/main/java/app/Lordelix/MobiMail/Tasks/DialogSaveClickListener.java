/*
 * Dialog button handler that throws away edits. It closes the dialog and, if the activity holds an
 * original copy of the task, restores that copy. It then finishes the activity with result code
 * 10200.
 */
package app.Lordelix.MobiMail.Tasks;

import android.app.Activity;
import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class DialogSaveClickListener implements View.OnClickListener
{
	private final MessageDialog dialog;
	private final AddUpdateTaskActivity activity;
	private final Activity hostActivity;
	private final int actionCode;

	DialogSaveClickListener(AddUpdateTaskActivity containingActivity, MessageDialog containingDialog,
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

		// With no original copy (originalTask null), nothing is written and the activity just
		// finishes.
		if (null != this.activity.originalTask)
		{
			// The restored task is a new Task built from the original. It takes the activity's
			// taskId as its local id, so saveTask overwrites the edited record.
			this.activity.task = new Task(this.activity.originalTask);
			this.activity.task.setLocalId(this.activity.taskId);
			this.activity.task.saveTask();
		}

		this.activity.finishWithResult(this.actionCode);
	}
}
