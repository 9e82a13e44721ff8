/*
 * Dialog click handler that dismisses the dialog, then starts the background update with the
 * stored send option. Choice 0 maps to SendToAllAndSaveCopy and any other choice to
 * SendToChangedAndSaveCopy.
 */
package app.Lordelix.MobiMail.Calendar;

import android.content.DialogInterface;

final class SendAllAndCopyDialogClickListener implements DialogInterface.OnClickListener {
	private final CalendarItemEditActivity myActivity;
	private final String sendOption;

	SendAllAndCopyDialogClickListener(final CalendarItemEditActivity itemEditActivity, final String changeOption) {

		myActivity = itemEditActivity;
		sendOption = changeOption;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {

		dialog.dismiss();
		final String updateOption = (which == 0) ? "SendToAllAndSaveCopy"
				: "SendToChangedAndSaveCopy";
				myActivity.runUpdateInBackground(sendOption, updateOption);
	}
}
