/*
 * Shows or hides the complete-date label and button on the task edit screen, based on the task's
 * complete date. As a Runnable, the activity can run it later. When a date is set, the button
 * shows the formatted date. Otherwise it holds the "none" string and both views are gone.
 */
package app.Lordelix.MobiMail.Tasks;

import android.widget.Button;
import android.widget.TextView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.ResourceIds;

final class CompleteDateUpdater implements Runnable
{
	private final AddUpdateTaskActivity activity;

	CompleteDateUpdater(AddUpdateTaskActivity addTask)
	{
		this.activity = addTask;
	}

	@Override
	public final void run()
	{
		TextView lbl0 = (TextView) this.activity.findViewById(ViewIds.completeDate);
		Button completeDateButton = (Button) this.activity.findViewById(ViewIds.completeDateButton);
		// A null date and a date at or before the epoch both count as unset. A stored value of 0
		// ms therefore hides the label and the button just as null does.
		if (null != this.activity.task.getCompleteDate()
				&& this.activity.task.getCompleteDate().getTimeInMillis() > 0)
		{
			completeDateButton.setText(AppUtils.formatDateTime(this.activity.task
					.getCompleteDate().getTime(), false, false));
			lbl0.setVisibility(android.view.View.VISIBLE);
			completeDateButton.setVisibility(android.view.View.VISIBLE);
		}
		else
		{
			completeDateButton.setText(this.activity.getString(ResourceIds.global_none));
			lbl0.setVisibility(android.view.View.GONE);
			completeDateButton.setVisibility(android.view.View.GONE);

		}

	}

}
