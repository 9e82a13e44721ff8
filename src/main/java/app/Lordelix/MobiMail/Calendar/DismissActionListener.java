/*
 * Button handler that closes the given message dialog and then asks the activity to finish with
 * its result.
 */
package app.Lordelix.MobiMail.Calendar;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class DismissActionListener implements View.OnClickListener
{
	private final CalendarItemUpdateActivity activity;
	private final MessageDialog dialog;

	DismissActionListener(CalendarItemUpdateActivity activityParam,
						  MessageDialog saveDg)
	{
		activity = activityParam;
		dialog = saveDg;
	}

	public final void onClick(View v)
	{
		dialog.dismiss();
		activity.finishWithResult();

	}
}
