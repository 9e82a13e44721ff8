/*
 * Runs on a worker thread to prepare and start an IMAP4 connection test. Inside a settings
 * transaction it sets successful_test to 1, stores the activity's keyDataChanged flag as
 * OWA_KeyDataChanged and cancels all email alarms. It then replaces the account's AccountsTable
 * row, after handing its favorite folders to MobiMailApp, and calls runConnectionTest. Any
 * exception closes the database if this run opened it and reports the exception text and first
 * trace line through handleConnectionFailure.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.Calendar.CalendarUtils;
import app.Lordelix.MobiMail.exchange.Account;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.FolderTable;
import app.Lordelix.MobiMail.database.SettingsDatabase;
import app.Lordelix.NotificationServices.EmailAlarmScheduler;

final class Imap4TestRunnable implements Runnable {
    final Imap4TestClickListener listener;

    Imap4TestRunnable(Imap4TestClickListener imap4TestClickListener) {
        this.listener = imap4TestClickListener;
    }

    @Override
    public final void run() {
        // Set only after Database.open returns, so the catch block closes the database only when
        // this run opened it.
        boolean databaseOpened = false;
        if (DebugFlags.enabled) {
            AppUtils.logDebug(PrefsConnectionImap4Activity.TAG, "running IMAP4 test connection", new Object[0]);
        }
        try {
            AppUtils.logInfo(PrefsConnectionImap4Activity.TAG, "starting IMAP4 test connection", new Object[0]);
            Database.open(true);
            databaseOpened = true;
            SettingsDatabase.beginTransaction();
            this.listener.activity.account.setSuccessfulTest(1);
            ContentValues contentValues = new ContentValues();
            contentValues.put("successful_test", Integer.valueOf(this.listener.activity.account.getSuccessfulTest()));
            ConnectionDb.updateConnection(this.listener.activity.account.getAccountId(), contentValues);
            AppUtils.putPreference("OWA_KeyDataChanged", this.listener.activity.keyDataChanged);
            // The calendar widget is refreshed only when the service type is "ews2007".
            if (this.listener.activity.account.getServiceType().equals("ews2007")) {
                CalendarUtils.setupWidget(this.listener.activity.account.getAccountId(), false);
            }
            EmailAlarmScheduler.cancelAllAlarms();
            Account account = AccountsTable.getAccount(this.listener.activity.account.getAccountId());
            if (account != null) {
                AppUtils.logInfo(PrefsConnectionImap4Activity.TAG, "saving favs", new Object[0]);
                // The favorites are read and passed to saveFavs before account.delete runs, and
                // only when the list has at least one entry.
                ArrayList listFavoritesByAccount = FolderTable.listFavoritesByAccount(account.getId());
                if (listFavoritesByAccount.size() > 0) {
                    ((MobiMailApp) MobiMailApp.getAppContext()).saveFavs(listFavoritesByAccount);
                }
                account.delete();
            }
            // The account is recreated with the same id and getAccountName as its name, whether or
            // not a row existed before.
            Account account2 = new Account(this.listener.activity.account.getAccountId());
            account2.setName(this.listener.activity.account.getAccountName());
            AccountsTable.insertAccount(account2);
            // runConnectionTest is called on this worker thread, after the account row has been
            // recreated.
            this.listener.activity.runConnectionTest();
        } catch (Exception e) {
            String stackTrace;
            String message;
            AppUtils.logError(PrefsConnectionImap4Activity.TAG, e);
            if (databaseOpened) {
                try {
                    Database.close();
                } catch (Exception e2) {
                    AppUtils.logError(PrefsConnectionImap4Activity.TAG, e2);
                }
            }
            StringWriter stringWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(stringWriter));
            stackTrace = stringWriter.toString();
            // Keep only the first line, before the stack frames
            int indexOf = stackTrace.indexOf("\tat ");
            // indexOf is above 0 only when a tab-"at" frame line follows the first text. Otherwise
            // the whole trace is kept. Cutting at indexOf - 1 also drops the character just before
            // the tab.
            if (indexOf > 0) {
                stackTrace = stackTrace.substring(0, indexOf - 1);
            }
            // An exception without a message falls back to the PrefsConnectionActivity_20 text.
            if (e.getMessage() == null) {
                message = this.listener.activity.getString(ResourceIds.PrefsConnectionActivity_20);
            } else {
                message = e.getMessage();
            }
            // The reported text is PrefsConnectionActivity_12, then the message, a blank line and
            // the shortened trace.
            this.listener.activity.handleConnectionFailure(this.listener.activity.getString(ResourceIds.PrefsConnectionActivity_12) + message + "\n\n" + stackTrace);
        }
    }
}
