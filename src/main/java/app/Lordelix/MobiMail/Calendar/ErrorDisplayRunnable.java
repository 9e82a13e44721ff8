/*
 * Undoes the calendar screen's busy state by re-enabling refresh and hiding the progress layout,
 * then shows the error message in a dialog only if the activity is not finishing.
 */
package app.Lordelix.MobiMail.Calendar;

import android.widget.LinearLayout;

import app.Lordelix.AppServices.DialogHelper;

final class ErrorDisplayRunnable implements Runnable
{
	private final CalActivity activity;
	private final String message;

	ErrorDisplayRunnable(CalActivity cal, String s)
	{
        activity = cal;
        message = s;
    }

    public final void run()
	{
		// Re-enable activity.
		activity.setRefreshEnabled(true);
		activity.progressLayout.setVisibility(LinearLayout.GONE);

		if (!activity.isFinishing())
			DialogHelper.showDialog(null, activity, message);
	}
}
