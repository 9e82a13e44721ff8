/*
 * Sets the activity's progress dialog message to a fixed string resource, a different one from the
 * one ProgressMessageRunnable uses.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.MobiMail.ResourceIds;

final class UpdateProgressMessageRunnable implements Runnable
{
	final private CalendarItemUpdateActivity activity;
	
	UpdateProgressMessageRunnable(CalendarItemUpdateActivity activityParam)
	{
		activity = activityParam;
	}
	
	public final void run()
	{
		activity.progressDialog.setMessage(activity.getString(ResourceIds.CalendarItemUpdateActivity_36));
	}
}
