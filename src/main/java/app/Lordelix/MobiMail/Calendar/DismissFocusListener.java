/*
 * Button handler that closes a message dialog, re-enables the save menu item and then moves input
 * focus to the subject or the location field, chosen by the option passed at construction.
 */
package app.Lordelix.MobiMail.Calendar;

import android.view.View;

import app.Lordelix.AppServices.MobiEditText;
import app.Lordelix.AppServices.MessageDialog;
import app.Lordelix.MobiMail.ViewIds;

final class DismissFocusListener implements View.OnClickListener
{
	private final CalendarItemUpdateActivity activity;
	private final MessageDialog dialog;
	private final int option;

	DismissFocusListener(CalendarItemUpdateActivity activityParam,
						 MessageDialog devNoteDg,
						 int calendarContinue)
	{
		activity = activityParam;
		dialog = devNoteDg;
		option = calendarContinue;
	}

	public final void onClick(View v)
	{
		dialog.dismiss();

		activity.saveMenuItem.setEnabled(true);

		// Option 1 or 3 focuses the subject and any other value the location; the focus request is
		// posted to the field, so it runs on a later pass of the UI message queue.
		if (option == 1 | option == 3)
		{
			MobiEditText subject = (MobiEditText) activity.findViewById(ViewIds.subject);
			subject.post(new SubjectTextFocusRunnable(this, subject));
		}

		else
		{
			MobiEditText location = (MobiEditText) activity.findViewById(ViewIds.location);
			location.post(new LocationTextFocusRunnable(this, location));
		}
	}
}
