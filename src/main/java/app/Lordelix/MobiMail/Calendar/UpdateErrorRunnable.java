/*
 * Restores the edit screen after a failed save. The save menu item is re-enabled and the progress
 * dialog dismissed even while the activity is finishing, but the error dialog (a resource message,
 * a blank line, then the error text) appears only while the activity is not finishing.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.ResourceIds;

/**
 * Notifies user about occurred error during save.
 * 
 * @see CalendarItemUpdateActivity
 *
 */
final class UpdateErrorRunnable implements Runnable {
    final CalendarItemUpdateActivity activity;
    final String error;

    UpdateErrorRunnable(CalendarItemUpdateActivity paramCalendarItemUpdateActivity,
            String paramString) {
        activity = paramCalendarItemUpdateActivity;
        error = paramString;
    }

    @Override
    public final void run() {
        activity.saveMenuItem.setEnabled(true);
        activity.progressDialog.dismiss();
        if (!activity.isFinishing()) {
            DialogHelper.showDialog(null, activity,
                    activity.getString(ResourceIds.CalendarItemUpdateActivity_11) + "\n\n" + error);
        }
    }
}
