/*
 * Runnable that settles the current database transaction for an event update. If the body throws,
 * the transaction is rolled back, the error is logged when debugging is enabled, and
 * UpdateFinishedRunnable is posted to the UI thread. Otherwise the transaction is committed; a
 * failed commit is logged and reported through the same runnable.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.database.Database;

import org.holoeverywhere.app.ProgressDialog;

/**
 * Performs calendar item updating in its own thread.
 *
 */
final class CalendarItemUpdateTask implements Runnable {
    final CalendarItemUpdateActivity activity;

    CalendarItemUpdateTask(CalendarItemUpdateActivity paramCalendarItemUpdateActivity) {
        activity = paramCalendarItemUpdateActivity;
    }

    @Override
    public final void run() {
        try {
            CalendarItem localCalendarItem = activity.event;
            CalendarItemUpdateActivity activity2 = activity;
            CalendarItemUpdateActivity activity3 = activity;
            ProgressDialog localProgressDialog = activity.progressDialog;
            CalendarItem.doNothing();
        } catch (Exception ex) {
            try {
                // A failing rollback is logged but does not stop the UI from being restored below.
                Database.rollbackTransaction();
            } catch (Exception ex2) {
                AppUtils.logError(CalendarItemUpdateActivity.TAG, ex2);
            }
            if (DebugFlags.enabled) {
                AppUtils.logError(CalendarItemUpdateActivity.TAG, ex);
            }
            activity.runOnUiThread(new UpdateFinishedRunnable(this));
            return;
        }
        try {
            Database.commitTransaction();
        } catch (Exception ex2) {
            AppUtils.logError(CalendarItemUpdateActivity.TAG, ex2);
            activity.runOnUiThread(new UpdateFinishedRunnable(this));
        }
    }


}
