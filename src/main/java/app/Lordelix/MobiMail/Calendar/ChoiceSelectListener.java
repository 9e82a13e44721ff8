/*
 * Handles a free/busy spinner selection by recoloring the shown text and storing the status string
 * found at that position of busyStatusValues in the event.
 */
package app.Lordelix.MobiMail.Calendar;

import android.view.View;
import android.widget.TextView;

import app.Lordelix.AppServices.AppUtils;

import org.holoeverywhere.widget.AdapterView;

final class ChoiceSelectListener implements AdapterView.OnItemSelectedListener
{
	private final CalendarItemUpdateActivity activity;
	
	ChoiceSelectListener(CalendarItemUpdateActivity activityParam)
	{
		activity = activityParam;
	}
	
	public final void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		// Make sure the text color is correct.
		TextView spinnerText = (TextView) parent.getChildAt(0);
		spinnerText.setTextColor(AppUtils.getTextColor());
		
		// Now process the new state.
		String newStatus = activity.busyStatusValues[position];
		
		// Equal strings leave the event and the modified flag untouched, so reselecting the
		// current status is not counted as an edit.
		if (!activity.event.getFreeBusyStatus().equals(newStatus))
		{
			activity.modified = true;
			activity.event.setFreeBusyStatus(newStatus);
		}
	}
	
	public final void onNothingSelected(AdapterView parent)
	{
		
	}
}
