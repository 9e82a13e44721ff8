/*
 * Applies a status picked in the edit screen's spinner to the task. "Completed" stamps the
 * complete date with now and sets 100 percent. Any other status clears the complete date and sets
 * 0 percent, and "NotStarted" also clears the start date. After each change the activity schedules
 * a delayed display update and refreshes the spinner.
 */
package app.Lordelix.MobiMail.Tasks;

import android.view.View;

import app.Lordelix.MobiMail.PrefsResourceIds;

import java.util.Calendar;

import org.holoeverywhere.widget.AdapterView;
import org.holoeverywhere.widget.AdapterView.OnItemSelectedListener;

final class StatusSelectedListener implements OnItemSelectedListener
{
	private final AddUpdateTaskActivity activity;

	StatusSelectedListener(AddUpdateTaskActivity addUpdateTaskActivity)
	{

		activity = addUpdateTaskActivity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> spinnerName, View selectedItem, int selectedItemPosition,
			long selectedId)
	{
		String items[] = activity.getResources().getStringArray(PrefsResourceIds.add_task_status_values);
		// The spinner position indexes the add_task_status_values array, so the spinner entries
		// must be in the same order as that array.
		String selectedStatus = items[selectedItemPosition];

		// Selecting the status the task already has changes nothing and does not mark the task as
		// unsaved.
		if (!activity.task.getStatus().equals(selectedStatus))
		{
			activity.hasUnsavedChanges = true;
			activity.task.setStatus(selectedStatus);

			if (selectedStatus.equals("Completed"))
			{
				activity.task.setCompleteDate(Calendar.getInstance());
				activity.task.setPercentComplete(100);
				activity.scheduleDelayedUpdate();
			}
			else
			{
				activity.task.setCompleteDate((Long) null);
				activity.task.setPercentComplete(0);
				activity.scheduleDelayedUpdate();

				if (selectedStatus.equals("NotStarted"))
				{
					// Only "NotStarted" clears the start date, so a task moved back from Completed
					// to any other status keeps its start date.
					activity.task.setStartDate((Long) null);
					activity.updateStartDateDisplay();
				}

			}

			activity.updateStatusSpinner();

		}

	}

	@Override
	public final void onNothingSelected(AdapterView<?> recipientSpinner)
	{

	}

}
