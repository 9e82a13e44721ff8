/*
 * Runnable that syncs the calendar for the day window from the current settings inside a database
 * transaction, updating the given status view as it goes. When syncDays reports enabled, run
 * returns with the transaction still open. Otherwise the transaction is rolled back and an
 * exception carrying a resource message is thrown into the catch block. Each failure is logged
 * when debugging is enabled and handed to RefreshErrorRunnable on the UI thread.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.database.Database;

import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

/**
 * 
 * Refreshes the calendar and reports a failure to the activity.
 *
 */
final class CalendarRefreshRunnable implements Runnable {

    final CalendarSyncer dataManager;
    final CalActivity activity;
    final TextView statusView;
    final LinearLayout progressLayout;

    CalendarRefreshRunnable(CalendarSyncer paramCalendarSyncer, CalActivity paramCalActivity,
            TextView paramTextView, LinearLayout paramLinearLayout) {
        dataManager = paramCalendarSyncer;
        activity = paramCalActivity;
        statusView = paramTextView;
        progressLayout = paramLinearLayout;
    }

    @Override
    public final void run() {
        Exception error;
        boolean needToUpdate = false;
        try {
            Database.beginTransaction(true);
            // Set only after beginTransaction succeeds, so a failure to begin never leads to
            // rolling back a transaction that was not opened.
            needToUpdate = true;
            boolean isCalendarRefreshed = dataManager.syncDays(MobiMailApp.getCurrConnection(),
                    activity, MobiMailApp.getCurrSettings().getSyncStartDays(), MobiMailApp.getCurrSettings().getSyncEndDays(),
                    activity, statusView).getEnabled();
            if (isCalendarRefreshed) {
                return;
            }
            try {
                Database.rollbackTransaction();
            } catch (Exception localException1) {
                AppUtils.logError(CalendarSyncer.TAG, localException1);
            }
            // already rolled back above
            needToUpdate = false;
            // Thrown so that this path shares the error reporting of the catch block below.
            throw new Exception(activity
                    .getString(ResourceIds.CalendarActivity_12));
        } catch (Exception paramException) {
            error = paramException;
            // Rolls back only when the exception came while the transaction was still open, such
            // as from syncDays or the credential lookup.
            if (needToUpdate) {
                try {
                    Database.rollbackTransaction();
                } catch (Exception ex) {
                    AppUtils.logError(CalendarSyncer.TAG, ex);
                }
            }
            if (DebugFlags.enabled) {
                AppUtils.logError(CalendarSyncer.TAG, error);
            }
            // The UI thread hides the progress layout and shows the message, since Android views
            // must not be touched from this worker thread.
            activity.runOnUiThread(new RefreshErrorRunnable(this, error));
        }
    }
}
