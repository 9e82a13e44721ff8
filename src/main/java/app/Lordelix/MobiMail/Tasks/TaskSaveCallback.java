/*
 * Follows the StateListener states of a category change started from the task view fragment.
 * onStart shows a progress dialog, and onSuccess writes the new categories to each listed task.
 * onCancel closes the dialog, reloads the shown task and rebuilds its header, with the subject
 * unwrapped. onError closes the dialog and, unless the activity is finishing, shows the message.
 * Exceptions in onSuccess are logged and handed to TaskSaveErrorRunnable on the UI thread.
 */
package app.Lordelix.MobiMail.Tasks;

import android.content.ContentValues;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.exchange.StateListener;

import java.util.ArrayList;

import org.holoeverywhere.app.ProgressDialog;
import org.holoeverywhere.widget.TextView;

final class TaskSaveCallback implements StateListener
{

	/**
	 * The fragment owns the progress dialog's activity and the header. onCancel reads its task and
	 * headerLayout.
	 */
	final ViewTaskFragment fragment;
	final ArrayList taskIds;
	final ContentValues values;
	ProgressDialog progressDialog;

	TaskSaveCallback(final ViewTaskFragment taskFragment, ArrayList taskIds, ContentValues values)
	{
		this.fragment = taskFragment;
		this.taskIds = taskIds;
		this.values = values;
	}

	@Override
	public final void onStart()
	{
		this.progressDialog = ProgressDialog.show(
				(ViewTaskActivity) this.fragment.getActivity(), "", "", true);
		AppUtils.setProgressMessage(this.progressDialog, (ViewTaskActivity) this.fragment.getActivity(),
				this.fragment.getString(ResourceIds.global_50));

	}

	@Override
	public final void onSuccess()
	{
		try
		{

			// Each task is saved on its own, so tasks before a failing id stay saved when the loop
			// stops.
			for (String taskId : (ArrayList<String>) this.taskIds)
			{
				Task task = TaskDb.findTaskById(taskId);
				// The same categories string from values is applied to every listed task.
				task.setCategories(this.values.getAsString("categories"));

				// Only the categories column is in the change set, so the task's other stored
				// fields are not rewritten.
				ContentValues changes = new ContentValues();
				changes.put("categories", task.getCategories());
				task.saveWithValues(changes);

			}
		}
		catch (Exception e)
		{
			AppUtils.logError(ViewTaskFragment.TAG, e);
			((ViewTaskActivity) this.fragment.getActivity()).runOnUiThread(new TaskSaveErrorRunnable(this, e));
		}

	}

	@Override
	public final void onCancel()
	{
		this.progressDialog.dismiss();

		// The task is reloaded by local id, so the header shows what is stored rather than the
		// in-memory copy.
		this.fragment.task = TaskDb.findTaskById(this.fragment.task.getLocalId());

		this.fragment.refreshHeader();

		TextView tv = (TextView) this.fragment.headerLayout
				.findViewById(ViewIds.taskSubjectTV);
		// The subject is shown in full over several lines instead of as one ellipsized line.
		tv.setSingleLine(false);
		tv.setEllipsize(null);

	}

	@Override
	public final void onError(String message)
	{
		this.progressDialog.dismiss();

		if (!this.fragment.getActivity().isFinishing())
		{
			// refreshListener becomes the dialog's callback, which forwards to the fragment's
			// handleOkButton.
			DialogHelper.showDialog(this.fragment.refreshListener,
					(ViewTaskActivity) this.fragment.getActivity(), message);
		}

	}

}
