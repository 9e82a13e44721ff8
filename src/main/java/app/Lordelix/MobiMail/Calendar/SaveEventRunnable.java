/*
 * Sends the event to the server over the app's current connection with the activity's action; any
 * exception is handed to SaveErrorRunnable on the UI thread instead of leaving run.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.MobiMail.MobiMailApp;

final class SaveEventRunnable implements Runnable
{
	final CalendarItemUpdateActivity activity;
	
	SaveEventRunnable(CalendarItemUpdateActivity activityParam)
	{
		activity = activityParam;
	}
	
	public final void run()
	{
        try
        {
            activity.event.saveToServer(MobiMailApp.getCurrConnection(),
            					activity,
            					activity.action);
        }

        catch (final Exception e)
        {
            activity.runOnUiThread(new SaveErrorRunnable(this, e));
        }
    }
}
