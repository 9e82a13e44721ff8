/*
 * Replaces the text of the activity's progress dialog with a fixed string resource; as a dialog
 * change, it belongs on the UI thread.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.MobiMail.ResourceIds;

final class ProgressMessageRunnable implements Runnable
{
	final private CalendarItemUpdateActivity activity;
	
	ProgressMessageRunnable(CalendarItemUpdateActivity activityParam)
	{
		activity = activityParam;
	}
	
	public final void run()
	{
		activity.progressDialog.setMessage(activity.getString(ResourceIds.ViewCalItemActivity_18));
	}
}
