/*
 * Starts multi-select on a long press in the task list. The pressed row's tag becomes the first
 * checked id, the activity's dataHolder is filled from TasksFolder for that id, the device
 * vibrates briefly and the adapter switches into multi-select mode.
 */
package app.Lordelix.MobiMail.Tasks;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.MobiMailApp;

import java.util.ArrayList;

final class TaskLongClickListener implements AdapterView.OnItemLongClickListener
{
	final ListTasksActivity activity;
	
	TaskLongClickListener(ListTasksActivity activity)
	{
		this.activity = activity;
	}
	
	@SuppressWarnings("rawtypes")
	public final boolean onItemLongClick(AdapterView arg0, View view, int arg2, long arg3) 
	{																
		if(DebugFlags.enabled)
			AppUtils.logDebug(ListTasksActivity.TAG, "onLongClick start...");
		
		// Once multi-select is on, further long presses change nothing here.
		if(!activity.adapter.isMultiSelect())
		{
			// The row view's tag must hold a String; any other type throws ClassCastException.
			activity.savedFolder = (String)view.getTag();
			activity.checkedTaskIds = new ArrayList<String>();
			activity.checkedTaskIds.add(activity.savedFolder);
			activity.dataHolder = TasksFolder.getEmailIds(activity.savedFolder);
			
			Vibrator v = 
					(Vibrator)MobiMailApp.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);		
				
			// A 125 millisecond vibration signals that selection has begun.
			v.vibrate(125);
			
			activity.adapter.toggleMultiSelect();
			
			if(DebugFlags.enabled)
				AppUtils.logDebug(ListTasksActivity.TAG, "onLongClick end...");
		}
		
		// Returning true consumes the long press, so Android does not also deliver a normal item
		// click for it.
		return true;		
	}
}
