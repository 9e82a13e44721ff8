/*
 * Syncs the required and then the optional recipients through CalendarSync; both calls share one
 * try, so a failure in the first skips the second, and errors are logged only when debug flags are
 * on, otherwise dropped.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.database.CalendarSync;

final class SaveEventsRunnable implements Runnable
{
	private final CalendarItemUpdateActivity activity;
	
	SaveEventsRunnable(CalendarItemUpdateActivity activityParam)
	{
		activity = activityParam;
	}
	
    public final void run()
	{
        try
        {
        	CalendarSync.syncRecipients(activity.requiredRecipients);
        	CalendarSync.syncRecipients(activity.optionalRecipients);
        }

        catch (Exception e)
        {
            if (DebugFlags.enabled)
                AppUtils.logError(CalendarItemUpdateActivity.TAG, e);
        }
	}
}
