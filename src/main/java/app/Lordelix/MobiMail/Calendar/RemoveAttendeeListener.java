/*
 * Handles a click on a row's remove control: marks the activity modified, removes the entry keyed
 * by the control's tag from the event's attachment map and takes the row out of the table.
 */
package app.Lordelix.MobiMail.Calendar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

final class RemoveAttendeeListener implements View.OnClickListener
{
	private final CalendarItemUpdateActivity activity;
	private final TableLayout table;
	private final LinearLayout row;
	private final RelativeLayout container;
	
	RemoveAttendeeListener(CalendarItemUpdateActivity activityParam,
						   TableLayout tableParam,
						   LinearLayout rowParam,
						   RelativeLayout containerParam)
	{
		activity = activityParam;
		table = tableParam;
		row = rowParam;
		container = containerParam;
	}
	
	public final void onClick(View view)
	{		
		// The handle to the associated attendee is stored in the tag of the x.
		String attendee = (String) view.getTag();
		
		activity.modified = true;
		
		activity.event.removeAttachment(attendee);
		
		// Once the map is empty the event's has-attachments flag is cleared; postInvalidate then
		// asks the container to redraw.
		if (activity.event.getAttachmentMap().size() == 0)
			activity.event.setHasAttachments(false);

		table.removeView(row);
		container.postInvalidate();
	}
}
