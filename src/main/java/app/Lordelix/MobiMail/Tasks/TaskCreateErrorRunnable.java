/*
 * Runs on the UI thread after a failure in TaskCreateCallback.onSuccess. It closes the callback's
 * progress dialog. Unless the activity is finishing, it shows the exception message, or a fixed
 * fallback string when the message is null.
 */
package app.Lordelix.MobiMail.Tasks;

import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.ResourceIds;

final class TaskCreateErrorRunnable implements Runnable
{
	private final TaskCreateCallback owner;
	private final Exception e;

	TaskCreateErrorRunnable(TaskCreateCallback taskCreateCallback, Exception e)
	{
		this.owner = taskCreateCallback;
		this.e = e;
	}

	@Override
	public final void run()
	{
		this.owner.progressDialog.dismiss();

		if (!this.owner.activity.isFinishing())
		{
			DialogHelper.showDialog(null, this.owner.activity,
					this.e.getMessage() == null ? this.owner.activity.getString(ResourceIds.global_18)
							: this.e.getMessage());
		}

	}

}
