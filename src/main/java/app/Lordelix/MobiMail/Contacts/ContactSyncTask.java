/*
 * Background task that syncs the current account's contacts folder inside a database transaction.
 * It reports the outcome by posting one of four UI-thread tasks: failed when no folder is found,
 * succeeded on commit, rejected when the sync result is not enabled, and error on any exception.
 */
package app.Lordelix.MobiMail.Contacts;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.FolderTable;
import app.Lordelix.MobiMail.exchange.Account;

final class ContactSyncTask implements Runnable {

	final ContactSearchActivity activity;

	ContactSyncTask(ContactSearchActivity contactsearchactivity) {
	    super();
	
	    activity = contactsearchactivity;
	}

	public final void run() {
	    boolean flag = false;
	    try {
	    	ContactsSync contactssync = null;
	    	// When the account has no folder info yet, folders are refreshed once and the lookup
	    	// is retried. contactssync stays null if the refresh still yields no folder info.
	    	if (MobiMailApp.getCurrAccount().getFolderInfo() != null) {
	    		contactssync = FolderTable.findFolderInfo(MobiMailApp.getCurrAccount());
	    	} else {
	    		Account account = MobiMailApp.getCurrAccount();
	    		MobiMailApp.getCurrConnection();
	    		account.refreshFolders();
	    		if (MobiMailApp.getCurrAccount().getFolderInfo() != null)
	    			contactssync = FolderTable.findFolderInfo(MobiMailApp.getCurrAccount());
	    	}

	        if (contactssync == null) {
	            activity.runOnUiThread(new SyncFailedTask(this));
	        } else {
	            // flag is set right after the transaction opens, so the catch block rolls back
	            // only when a transaction was started.
	            Database.beginTransaction(true);
	            flag = true;
	            // The sync reports progress through the activity's refreshProgressMessage view.
	            // The enabled state of its result decides between commit and rollback.
	            if (contactssync.sync(MobiMailApp.getCurrConnection(), activity, activity.refreshProgressMessage).getEnabled()) {
	                try {
	                    Database.commitTransaction();
	                } catch (Exception exception1) {
	                    throw exception1;
	                }
	                activity.runOnUiThread(new SyncSucceededTask(this));
	            } else {
	                try {
	                    // A rollback failure is only logged, so SyncRejectedTask is still posted.
	                    Database.rollbackTransaction();
	                } catch (Exception exception) {
	                    AppUtils.logException(ContactSearchActivity.TAG, exception);
	                }
	                activity.runOnUiThread(new SyncRejectedTask(this));
	            }
	        }
	    } catch (Exception e1) {
	        // If commit itself throws, control also reaches this rollback, because flag is already
	        // true.
	        if (flag) {
	            try {
	                Database.rollbackTransaction();
	            } catch (Exception exception) {
	                AppUtils.logException(ContactSearchActivity.TAG, exception);
	            }
	        }
	        AppUtils.logException(ContactSearchActivity.TAG, e1);
	        activity.runOnUiThread(new SyncErrorTask(this));
	    }
	}
}
