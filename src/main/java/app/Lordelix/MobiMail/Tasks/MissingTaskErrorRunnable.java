/*
 * Runnable that reports a save error on the edit activity. The message is a fixed string resource
 * read through the application context, so the Runnable can be posted and run later.
 */
package app.Lordelix.MobiMail.Tasks;

import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

final class MissingTaskErrorRunnable implements Runnable
{
	private final AddUpdateTaskActivity activity;

	MissingTaskErrorRunnable(AddUpdateTaskActivity addUpdateTaskActivity)
	{
		this.activity = addUpdateTaskActivity;
	}

	@Override
	public final void run()
	{
		this.activity.showSaveError(MobiMailApp.getAppContext().getString(
				ResourceIds.global_30));
	}

}
