/*
 * Dismisses the task activity's progress dialog and re-enables its save menu item in every case,
 * then shows the global_41 resource message in a dialog only if the activity is not finishing.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.ResourceIds;

/**
 * Restores the UI and notifies user after a failed save.
 * 
 * @see CalendarItemUpdateActivity
 *
 */
final class UpdateFinishedRunnable implements Runnable {
    final CalendarItemUpdateTask task;

    UpdateFinishedRunnable(CalendarItemUpdateTask paramCalendarItemUpdateTask) {
        task = paramCalendarItemUpdateTask;
    }

    @Override
    public final void run() {
        task.activity.progressDialog.dismiss();
        task.activity.saveMenuItem.setEnabled(true);
        if (!task.activity.isFinishing()) {
            DialogHelper.showDialog(null, task.activity,
                    task.activity.getString(ResourceIds.global_41));
        }
    }
}
