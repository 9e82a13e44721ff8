/*
 * Runs on the UI thread after TaskSaveCallback.onSuccess throws. It closes the callback's progress
 * dialog. Unless the activity is finishing, it shows the exception message, or a fixed fallback
 * string when there is none, with the fragment's refreshListener as the dialog callback.
 */
package app.Lordelix.MobiMail.Tasks;

import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.ResourceIds;

final class TaskSaveErrorRunnable implements Runnable
{
	private final TaskSaveCallback owner;
	private final Exception e;

	TaskSaveErrorRunnable(TaskSaveCallback taskSaveCallback, Exception e)
	{
		this.owner = taskSaveCallback;
		this.e = e;
	}

	@Override
	public final void run()
	{

		this.owner.progressDialog.dismiss();

		if (!this.owner.fragment.getActivity().isFinishing())
		{
			DialogHelper.showDialog(this.owner.fragment.refreshListener,
					(ViewTaskActivity) this.owner.fragment.getActivity(), this.e
							.getMessage() == null ? this.owner.fragment
							.getString(ResourceIds.global_18) : this.e.getMessage());
		}

	}

}
