/*
 * Keeps the task body in step with the description field and grows the field's height as lines are
 * added, working through the activity's task, its unsaved flag and pendingCount.
 */
package app.Lordelix.MobiMail.Tasks;

import android.text.Editable;
import android.text.TextWatcher;

import app.Lordelix.AppServices.MobiEditText;

final class DescriptionWatcher implements TextWatcher
{
	final AddUpdateTaskActivity activity;
	final MobiEditText editText;
	
	DescriptionWatcher(AddUpdateTaskActivity activity, MobiEditText editText)
	{
		this.activity = activity;
		this.editText = editText;
	}
	
	public final void afterTextChanged(Editable s)
	{	
		// Comparing first means an edit that leaves the text equal to the stored body does not
		// mark the task unsaved.
		if(!s.toString().equals(activity.task.getBody()))
		{
			activity.hasUnsavedChanges = true;
			activity.task.setBody(s.toString());
		}
		
		// Only grows: with pendingCount 3 and five lines, setLines(5) runs, and deleting text
		// never shrinks the field here.
		if (editText.getLineCount() > activity.pendingCount) 
			editText.setLines(editText.getLineCount());
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	public final void onTextChanged(CharSequence s, int start, int before, int count) { }
	
}
