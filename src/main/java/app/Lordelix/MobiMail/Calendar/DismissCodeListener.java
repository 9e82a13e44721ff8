/*
 * Button handler that closes the given message dialog and then calls the activity's closeOnCode
 * with the code fixed at 10200 in the constructor.
 */
package app.Lordelix.MobiMail.Calendar;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class DismissCodeListener implements View.OnClickListener
{
	private final CalendarItemUpdateActivity activity;
	private final MessageDialog dialog;
	private final int code;

	DismissCodeListener(CalendarItemUpdateActivity activityParam,
						MessageDialog reminderDg)
	{
		activity = activityParam;
		dialog = reminderDg;
		code = 10200;
	}

	public final void onClick(View v)
	{
		dialog.dismiss();
		activity.closeOnCode(code);
	}
}
