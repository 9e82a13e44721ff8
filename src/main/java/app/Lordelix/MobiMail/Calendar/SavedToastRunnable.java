/*
 * Unless the activity is finishing, closes the progress dialog and shows a short toast with a
 * fixed string resource; the check keeps it from touching the dialogs of a closing activity.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.widget.Toast;

final class SavedToastRunnable implements Runnable
{
	private final CalendarItemUpdateActivity activity;
	
	SavedToastRunnable(CalendarItemUpdateActivity activityParam)
	{
		activity = activityParam;
	}
	
	public final void run()
	{
		if (!activity.isFinishing())
		{
			activity.progressDialog.dismiss();

            Toast.makeText(activity,
		    		       activity.getString(ResourceIds.CalendarItemUpdateActivity_01),
		    		       Toast.LENGTH_SHORT).show();
		}
	}
}
