/*
 * Background resync for the item screen. Inside one database transaction it syncs the calendar
 * item store over the configured start and end day range, then syncs email. A failure in the sync
 * or at commit rolls back the transaction and is only logged: no dialog is shown and the activity
 * is not told.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.exchange.EmailSync;

final class SyncCalendarRunnable implements Runnable {

    final ViewCalItemActivity activity;

    SyncCalendarRunnable(ViewCalItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        boolean started = false;
        try {
            Database.beginTransaction(true);
            started = true;
            activity.itemStore.syncDays(MobiMailApp.getCurrConnection(),
                    null, MobiMailApp.getCurrSettings().getSyncStartDays(),
                    MobiMailApp.getCurrSettings().getSyncEndDays(), null, null);
            EmailSync emailSyncer = MobiMailApp.getCurrAccount()
                    .getEmailSync();
            // The five second pause happens while the transaction is still open, before the stored
            // emails are counted.
            Thread.sleep(5000);
            int numEmails = emailSyncer.countAllEmails();

            // The email sync size is the larger of the sync window setting and the stored email
            // count. For example, a window of 50 with 80 stored emails syncs 80.
            emailSyncer.sync(
                    MobiMailApp.getCurrConnection(),
                    null,
                    Math.max(MobiMailApp.getCurrSettings().getSyncWindow(),
                            numEmails));
        } catch (Exception ex) {
            if (started) {
                try {
                    Database.rollbackTransaction();
                } catch (Exception ex2) {
                    AppUtils.logError(ViewCalItemActivity.TAG, ex2);
                }
            }
            AppUtils.logError(ViewCalItemActivity.TAG, ex);
            return;
        }

        // A failed commit rolls the transaction back and is logged.
        try {
            Database.commitTransaction();
        } catch (Exception ex) {
            try {
                Database.rollbackTransaction();
            } catch (Exception ex2) {
                AppUtils.logError(ViewCalItemActivity.TAG, ex2);
            }
            AppUtils.logError(ViewCalItemActivity.TAG, ex);
            return;
        }
    }
}
