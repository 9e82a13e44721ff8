/*
 * Dialog click handler that dismisses the dialog, then starts the background update with the
 * stored send option. Choice 0 maps to SendToAllAndSaveCopy and any other choice to SendToNone.
 */
package app.Lordelix.MobiMail.Calendar;

import android.content.DialogInterface;

final class SendNoneDialogClickListener implements DialogInterface.OnClickListener {
	private final CalendarItemEditActivity myActivity;
	private final String sendOption;

	SendNoneDialogClickListener(final CalendarItemEditActivity itemEditActivity, final String changetOption) {

		myActivity = itemEditActivity;
		sendOption = changetOption;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {

		dialog.dismiss();
		final String updateOption = (which == 0) ? "SendToAllAndSaveCopy"
				: "SendToNone";
				myActivity.runUpdateInBackground(sendOption, updateOption);
	}
}
