/*
 * Keeps the edited task's subject in step with the title field. After each edit, text that differs
 * from the current subject is written to the task and marks it unsaved.
 */
package app.Lordelix.MobiMail.Tasks;

import android.text.Editable;
import android.text.TextWatcher;

final class TitleTextWatcher implements TextWatcher
{

	private final AddUpdateTaskActivity activity;

	TitleTextWatcher(AddUpdateTaskActivity addUpdateTaskActivity)
	{
		this.activity = addUpdateTaskActivity;
	}

	@Override
	public final void afterTextChanged(Editable editable)
	{
		// Comparing first means that text equal to the stored subject does not flag a change.
		if (!editable.toString().equals(this.activity.task.getSubject()))
		{
			this.activity.hasUnsavedChanges = true;
			this.activity.task.setSubject(editable.toString());

		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

}
