/*
 * Follows the StateListener states of creating a task from the edit activity. onStart shows an
 * indeterminate progress dialog. onSuccess saves the task locally, stores a saved copy as the
 * activity's original, and sets savedToExchange. onCancel and onError close the dialog, and
 * onError also shows the message.
 */
package app.Lordelix.MobiMail.Tasks;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.exchange.StateListener;

import org.holoeverywhere.app.ProgressDialog;

final class TaskCreateCallback implements StateListener
{
	final AddUpdateTaskActivity activity;
	ProgressDialog progressDialog;

	TaskCreateCallback(AddUpdateTaskActivity addTaskActivity)
	{
		this.activity = addTaskActivity;
	}

	@Override
	public final void onStart()
	{

		this.progressDialog = ProgressDialog.show(this.activity, "", "", true);
		AppUtils.setProgressMessage(this.progressDialog, this.activity, this.activity
				.getString(ResourceIds.global_50));
	}

	@Override
	public final void onSuccess()
	{

		try
		{

			this.activity.saveLocalTask();
			// originalTask is rebuilt from the task just saved, under savedTaskId. A later discard
			// in DialogSaveClickListener therefore restores this saved state.
			this.activity.originalTask = new Task(this.activity.task);
			this.activity.originalTask.setLocalId(this.activity.savedTaskId);
			this.activity.originalTask.saveTask();
			this.activity.savedToExchange = true;
		}
		catch (Exception e)
		{
			AppUtils.logError(AddUpdateTaskActivity.logTag10, e);
			// Any failure is logged here. Closing the progress dialog and showing the error are
			// left to TaskCreateErrorRunnable, which runOnUiThread runs on the UI thread.
			this.activity.runOnUiThread(new TaskCreateErrorRunnable(this, e));
		}
	}

	@Override
	public final void onCancel()
	{
		this.activity.supportInvalidateOptionsMenu();
		this.progressDialog.dismiss();
	}

	@Override
	public final void onError(String message)
	{
		this.progressDialog.dismiss();
		this.activity.showSaveError(message);
	}

}
