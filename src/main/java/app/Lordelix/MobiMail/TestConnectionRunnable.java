/*
 * Runs on a worker thread to rebuild the stored account and test the connection. Inside a database
 * update and a settings transaction, it marks and saves the account as tested, broadcasts a data
 * change, sets up the calendar widget and cancels all email alarms. It then replaces the Account
 * row with a new one that has the same id and the current name, saving favorites first, and calls
 * testService. Any exception rolls back the update if it was begun, and is reported through
 * connectionFailed.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.FolderTable;
import app.Lordelix.MobiMail.database.SettingsDatabase;
import app.Lordelix.MobiMail.exchange.Account;
import app.Lordelix.MobiMail.exchange.EmailSync;
import app.Lordelix.MobiMail.Calendar.CalendarUtils;
import app.Lordelix.NotificationServices.EmailAlarmScheduler;

final class TestConnectionRunnable implements Runnable {
    final TestConnectionClickListener owner;

    TestConnectionRunnable(TestConnectionClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        boolean tableTransactionStarted = false;
        try {
            AppUtils.logDebug(PrefsConnectionEWS2007Activity.TAG, "starting test connection", new Object[0]);
            Database.beginUpdate(true);
            // The flag is set only after beginUpdate returns, so a failure inside beginUpdate
            // itself skips the rollback.
            tableTransactionStarted = true;
            SettingsDatabase.beginTransaction();
            // Cleared at the start so a result from an earlier test does not remain;
            // ConnectionFailedRunnable sets it back to true on failure.
            owner.activity.testFailed = false;
            owner.activity.account.setSuccessfulTest(1);
            ContentValues cv = new ContentValues();
            cv.put("successful_test", Integer.valueOf(owner.activity.account.getSuccessfulTest()));
            ConnectionDb.updateConnection(owner.activity.account.getId(), cv);
            AppUtils.broadcast("OWA_KeyDataChanged", MobiMailApp.getRefreshReceiverClass());
            CalendarUtils.setupWidget(owner.activity.account.getId(), false);
            EmailAlarmScheduler.cancelAllAlarms();
            Account thisAccount = AccountsTable.getAccount(owner.activity.account.getId());
            if (thisAccount != null) {
                AppUtils.logDebug(PrefsConnectionEWS2007Activity.TAG, "saving favs", new Object[0]);
                // Favorites are read while the old account still exists, and they go to saveFavs
                // only when the list is not empty.
                ArrayList<EmailSync> favNames = FolderTable.listFavoritesByAccount(thisAccount.getId());
                if (favNames.size() > 0) {
                    ((MobiMailApp) MobiMailApp.getAppContext()).saveFavs(favNames);
                }
                thisAccount.delete();
            }
            Account theAccount = new Account(owner.activity.account.getId());
            theAccount.setName(owner.activity.account.getAccountName());
            AccountsTable.insertAccount(theAccount);
            owner.activity.testService();
        } catch (Exception ee) {
            String reason;
            AppUtils.logException(PrefsConnectionEWS2007Activity.TAG, ee);
            if (tableTransactionStarted) {
                try {
                    Database.rollbackUpdate();
                } catch (Exception e2) {
                    AppUtils.logException(PrefsConnectionEWS2007Activity.TAG, e2);
                }
            }
            StringWriter sw = new StringWriter();
            ee.printStackTrace(new PrintWriter(sw));
            String str = sw.toString();
            // keep only the trace text before the first stack frame line ("\tat ")
            int atIndex = str.indexOf("\tat ") + 1;
            // For a trace "java.io.IOException: timeout\n\tat ...", indexOf returns 29, atIndex is
            // 30, and reason is the first 29 characters. If there is no frame line, indexOf gives
            // -1, atIndex is 0, and the whole text is kept.
            if (atIndex > 0) {
                reason = str.substring(0, atIndex - 1);
            } else {
                reason = str;
            }
            String message = ee.getMessage();
            // An exception with no message falls back to a fixed string, so the report never shows
            // the word "null".
            if (message == null) {
                message = owner.activity.getString(ResourceIds.PrefsConnectionActivity_20);
            }
            owner.activity.connectionFailed(new StringBuilder().append(owner.activity.getString(ResourceIds.PrefsConnectionActivity_12)).append(message).append("\n\n").append(reason).toString());
        }
    }
}
