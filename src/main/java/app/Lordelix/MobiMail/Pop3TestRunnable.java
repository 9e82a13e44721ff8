/*
 * Background part of the POP3 connection test. Inside a Database transaction and a
 * SettingsDatabase transaction, it marks the account as successfully tested and saves that flag
 * and the key-data-changed setting. It sets up the calendar widget for ews2007 servers and cancels
 * all email alarms. It then replaces the stored Account with a fresh one, keeping its favourite
 * folders in the app object, and calls runConnectionTest on the activity. Any exception rolls back
 * the Database transaction and reaches handleConnectionFailure with the exception message and the
 * head of its stack trace.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.FolderTable;
import app.Lordelix.MobiMail.database.SettingsDatabase;
import app.Lordelix.MobiMail.Calendar.CalendarUtils;
import app.Lordelix.MobiMail.exchange.Account;
import app.Lordelix.NotificationServices.EmailAlarmScheduler;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

final class Pop3TestRunnable implements Runnable {  
   final Pop3TestClickListener owner;
   
   Pop3TestRunnable(final Pop3TestClickListener owner) {
	   this.owner = owner;
   }
			   
	@Override
	public void run() {
		if (DebugFlags.enabled) AppUtils.logDebug(PrefsConnectionPop3Activity.activityTag, "running POP3 test connection");
		// Set only after Database.beginTransaction returns, so a failure inside that call skips
		// the rollback.
		boolean beganTransaction = false;
		try {
			AppUtils.logInfo(PrefsConnectionPop3Activity.activityTag, "starting POP3 test connection");
		    Database.beginTransaction(true);
		    beganTransaction = true;
		    SettingsDatabase.beginTransaction();
		    
			// Set to 1 before the test itself runs; this is the value written just below.
			owner.activity.account.setSuccessfulTest(1);

			// save account info values
			ContentValues values = new ContentValues();
			values.put("successful_test", owner.activity.account.getSuccessfulTest());
			
			ConnectionDb.updateConnection(owner.activity.account.getId(), values);
			AppUtils.saveSetting("OWA_KeyDataChanged", owner.activity.keyDataChanged);
	
			// see if we are doing Exchange 2007
			if (owner.activity.account.getServerType().equals("ews2007"))
			{
				CalendarUtils.setupWidget(owner.activity.account.getId(), false);
			}

			EmailAlarmScheduler.cancelAllAlarms();

			// load the existing account
			Account tempAccount = AccountsTable.getAccount(owner.activity.account.getId());
			
			// if it exists save the favs to memory
			// and delete it
			if (tempAccount != null)
			{
				AppUtils.logInfo(PrefsConnectionPop3Activity.activityTag, "saving favs");
				// Favourites are read before the delete so they survive the account being
				// recreated.
				ArrayList favs = FolderTable.listFavoritesByAccount(tempAccount.getId());
				if (favs.size() > 0) ((MobiMailApp)MobiMailApp.getAppContext()).saveFavs(favs);
				
				tempAccount.delete();
			}
			
			// create a fresh account record
			Account oldAccount = new Account(owner.activity.account.getId());
			oldAccount.setName(owner.activity.account.getAccountName());
			AccountsTable.saveAccount(oldAccount);
			
			// Runs last, after all the stored state above is in place.
			owner.activity.runConnectionTest();
		}
		catch (Exception ex) {
			AppUtils.logException(PrefsConnectionPop3Activity.activityTag, ex);
			if (beganTransaction)
			{
				// A failed rollback is logged and does not stop the failure report below.
				try {
					Database.rollbackTransaction();
				}
				catch (Exception e2) {
					AppUtils.logException(PrefsConnectionPop3Activity.activityTag, e2);
				}
			}

			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			String stacktrace = sw.toString();
			// Cuts the trace before its first frame line. If "\tat " starts at index 40,
			// endOfMessage is 41 and the first 40 characters remain. If it is absent, indexOf
			// gives -1, endOfMessage is 0, and the whole trace is kept.
			int endOfMessage = stacktrace.indexOf("\tat ") + 1;
			if (endOfMessage > 0)
			{
				stacktrace = stacktrace.substring(0, endOfMessage - 1);
			}

			String exMessage;
			// An exception without a message gets a resource fallback text instead.
			if (ex.getMessage() != null)
			{
				exMessage = ex.getMessage();
			}
			else
			{
				exMessage = owner.activity.getString(ResourceIds.PrefsConnectionActivity_20);
			}

			owner.activity.handleConnectionFailure(owner.activity.getString(ResourceIds.PrefsConnectionActivity_12)
				+ exMessage + "\n\n" + stacktrace);
		}
	}
}
