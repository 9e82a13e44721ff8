/*
 * Button handler that closes the given message dialog and then asks the activity to send the
 * event, so the dialog is gone before sendEvent runs.
 */
package app.Lordelix.MobiMail.Calendar;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class DismissConfirmListener implements View.OnClickListener
{
	private final CalendarItemUpdateActivity activity;
	private final MessageDialog dialog;

	DismissConfirmListener(CalendarItemUpdateActivity activityParam,
						   MessageDialog exchangeDg)
	{

		activity = activityParam;
		dialog = exchangeDg;
	}

	public final void onClick(View v)
	{
		dialog.dismiss();

		activity.sendEvent();
	}
}
