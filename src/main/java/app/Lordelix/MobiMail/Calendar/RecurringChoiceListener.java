/*
 * Handles the pick in the recurring-choice list. It closes the list, then sends the response with
 * true for the first entry and false for any other entry.
 */
package app.Lordelix.MobiMail.Calendar;

import android.content.DialogInterface;

final class RecurringChoiceListener implements DialogInterface.OnClickListener {

    final RecurringChoiceClickListener parent;

    RecurringChoiceListener(RecurringChoiceClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == 0) {
            parent.activity.sendResponse(true);
        } else {
            parent.activity.sendResponse(false);
        }
    }
}
