/*
 * Handles taps on task rows of a ListTasksActivity. In multi-select mode a tap flips the row's
 * check box and records the change through the adapter. Otherwise the row tag is looked up as a
 * task and ViewTaskActivity is opened with its local id and the activity's select query, or the
 * activity finishes when no task is found.
 */
package app.Lordelix.MobiMail.Tasks;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.ViewIds;

import org.holoeverywhere.widget.CheckBox;

final class TaskItemClickListener implements AdapterView.OnItemClickListener {

	final ListTasksActivity activity;
	
	TaskItemClickListener(ListTasksActivity parentActivity) {
		activity = parentActivity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adapter, View row, int position, long id) {
		
		if (DebugFlags.enabled)  {
			AppUtils.logDebug(ListTasksActivity.TAG, "onClick start...");
		}
		
		//Handle depending on MultiSelect setting...
		if (activity.adapter.isMultiSelect()) {
			
			// The tap lands on the row rather than the box, so the box is flipped here.
			CheckBox checkBox = (CheckBox) row.findViewById(ViewIds.selectCheckBox);
			if (checkBox.isChecked()) {
				
				checkBox.setChecked(false);
				
			} else {
				
				checkBox.setChecked(true);
			}
			
			// setChecked above already fires the adapter's shared listener, which bindView
			// attaches in multi-select mode. This repeat changes nothing, because onItemChecked
			// only adds ids not yet listed and only removes ids still listed.
			activity.adapter.onItemChecked(checkBox, checkBox.isChecked());
			
		} else {
			
			//Save selected task id...
			activity.savedFolder = (String) row.getTag();
			
			//Start view activity...
			Task email = TasksFolder.getEmailIds(activity.savedFolder);
			// A missing task ends the list activity instead of opening the view activity.
			if (email==null) {
				activity.finish();
			} else {
			
				final Intent intent = new Intent(activity, ViewTaskActivity.class);
				intent.putExtra("selTaskId", email.getLocalId());
				intent.putExtra("selectStatement", activity.selectQuery);
				
				activity.startActivity(intent);
			}
		}
		
		
		if (DebugFlags.enabled) {
			AppUtils.logDebug(ListTasksActivity.TAG, "onClick end...");
		}
		
	}
	
}
