/*
 * A click on a message dialog's button closes that dialog and then sends the activity's response.
 * For a recurring item it first shows a dark-themed single-choice list of recurring options with
 * the first entry preselected, and RecurringChoiceListener handles the pick. A non-recurring item
 * sends the response with true at once.
 */
package app.Lordelix.MobiMail.Calendar;

import android.view.ContextThemeWrapper;
import android.view.View;

import app.Lordelix.AppServices.MessageDialog;
import app.Lordelix.MobiMail.PrefsResourceIds;
import app.Lordelix.MobiMail.StyleIds;

import org.holoeverywhere.app.AlertDialog;

final class RecurringChoiceClickListener implements View.OnClickListener {

    final ViewCalItemActivity activity;
    final MessageDialog dialog;

    RecurringChoiceClickListener(ViewCalItemActivity activity,
                                 MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        if (activity.calItem.isRecurring()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    new ContextThemeWrapper(activity, StyleIds.MMThemeDark));
            builder.setSingleChoiceItems(PrefsResourceIds.recurring_choice, 0,
                    new RecurringChoiceListener(this));
            builder.show();
        } else {
            activity.sendResponse(true);
        }
    }
}
