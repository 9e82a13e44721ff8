/*
 * Dialog cancel handler for the event editor: when the dialog is cancelled, the save menu item is
 * enabled again.
 */
package app.Lordelix.MobiMail.Calendar;

import android.content.DialogInterface;

final class EventEditCancelListener implements DialogInterface.OnCancelListener {
	private final CalendarItemEditActivity myActivity;

	EventEditCancelListener(final CalendarItemEditActivity itemEditActivity) {

		myActivity = itemEditActivity;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {

		myActivity.saveMenuItem.setEnabled(true);
	}
}
