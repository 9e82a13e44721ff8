/*
 * Forwards every check change to TaskListAdapter.onItemChecked. The adapter shares one instance
 * across all rows, and the check box tag tells which task changed.
 */
package app.Lordelix.MobiMail.Tasks;

import android.widget.CompoundButton;

final class TaskCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	
	final TaskListAdapter adapter;
	
	TaskCheckChangeListener(TaskListAdapter parentAdapter) {
		adapter = parentAdapter;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
		
		adapter.onItemChecked(checkBox, isChecked);
	}
	
}
