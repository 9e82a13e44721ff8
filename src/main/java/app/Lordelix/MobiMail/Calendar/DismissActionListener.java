package app.Lordelix.MobiMail.Calendar;

import android.view.View;

import app.Lordelix.AppServices.TwoButtonDialog;

/**
 * Closes the dialog and finishes the activity with its result; nothing is saved here.
 */
final class DismissActionListener implements View.OnClickListener
{
	private final CalendarItemUpdateActivity activity;
	private final TwoButtonDialog dialog;

	DismissActionListener(CalendarItemUpdateActivity activityParam,
						  TwoButtonDialog saveDg)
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
