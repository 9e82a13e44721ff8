/*
 * Closes the confirmation dialog, then copies the form into the event and saves it: option 11000
 * also stores the recipients first and saves with 0, while any other option skips the recipients
 * and saves with 1.
 */
package app.Lordelix.MobiMail.Calendar;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class DismissSwitchListener implements View.OnClickListener
{
	private final CalendarItemUpdateActivity activity;
	private final MessageDialog dialog;
	private final int option;

	DismissSwitchListener(CalendarItemUpdateActivity activityParam,
						  MessageDialog confirmDg,
						  int calendarContinue)
	{

		activity = activityParam;
		dialog = confirmDg;
		option = calendarContinue;
	}

	public final void onClick(View v)
	{
		dialog.dismiss();

		if (option == 11000)
		{
			activity.applyEventFields();
            activity.saveRecipientsToEvent();
			activity.saveEvent(0);
		}

		else
		{
			activity.applyEventFields();
			activity.saveEvent(1);
		}
	}
}
