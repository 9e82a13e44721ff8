/*
 * Re-enables the edit activity's save menu item when the user cancels the dialog this listener is
 * attached to, so saving can be attempted again.
 */
package app.Lordelix.MobiMail.Calendar;

import android.content.DialogInterface;

final class EditCancelListener implements DialogInterface.OnCancelListener {
    final CalendarItemEditActivity activity;

    EditCancelListener(CalendarItemEditActivity editActivity) {
        activity = editActivity;
    }

    public final void onCancel(DialogInterface dialog) {
    	activity.saveMenuItem.setEnabled(true);
    }
}
