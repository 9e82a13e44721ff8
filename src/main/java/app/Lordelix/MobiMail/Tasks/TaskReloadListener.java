/*
 * Runs after categories have been applied. It reloads the edit activity's task from TaskDb by
 * taskId, replacing the in-memory copy, and then has the activity check its daily state.
 */
package app.Lordelix.MobiMail.Tasks;

import app.Lordelix.MobiMail.CategoriesAppliedCallback;

final class TaskReloadListener implements CategoriesAppliedCallback
{
	private final AddUpdateTaskActivity activity;

	TaskReloadListener(AddUpdateTaskActivity addUpdateTaskActivity)
	{
		this.activity = addUpdateTaskActivity;
	}

	@Override
	public final void onCategoriesApplied()
	{

		this.activity.task = TaskDb.findTaskById(this.activity.taskId);
		this.activity.checkDailyState();

	}

}
