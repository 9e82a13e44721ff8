/*
 * Background job that checks an account's credentials by calling syncFolder on a fresh service
 * with the account's email sync folder id and change key. A reply containing a success response
 * class marks the connection as tested in memory and in the connection table, starts a thread that
 * resets alarms and widgets, and posts the success toast to the UI thread. Any other reply, or any
 * exception, becomes a message passed to the activity's reportPswdChangeError.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.exchange.Account;
import app.Lordelix.MobiMail.exchange.EmailSync;

final class ConnectionTestTask implements Runnable {
	final PrefsAccountMenuActivity	activity;

	ConnectionTestTask(PrefsAccountMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String result = null;
		
		try {
			if (DebugFlags.enabled)
				AppUtils.logDebug(PrefsAccountMenuActivity.logTag, "starting test password", new Object[0]);
			
			// The account is read from the accounts table by the activity's account id; a missing
			// row makes the next line throw, which the catch below reports.
			Account account = 
				AccountsTable.getAccount(activity.account.getId());
				
			EmailSync sync = account.getEmailSync();
			
			result = MobiMailApp.createService(account.getId()).syncFolder(sync.getFolderId(), sync.getChangeKey(), 1);
			
			// Success is found by a substring match on the raw reply; a null reply falls to the
			// error branch.
			if (result != null && result.contains("ResponseClass=\"Success\"")) {
      	
      // Mark the connection as successfully tested
    	activity.account.setSuccessfulTest(3);
    	ContentValues values = new ContentValues();
    	values.put("successful_test", activity.account.getSuccessfulTest());
			ConnectionDb.updateConnection(activity.account.getId(), values);
			
			// Alarm and widget setup runs on its own thread, so this worker goes straight on to
			// post the toast.
			Thread calSetupThread = new Thread(new PostTestRefreshTask(this));
			calSetupThread.start();
		      	
		    // Show a success toast if this activity is still around
		    activity.runOnUiThread(new ConnectionTestSuccessTask(this));	
		  } else {
			
		    // The message is picked in order, first match wins: null, then two exact error codes,
		    // then substring checks. A bad-connection report appends the text between the first
		    // "[" and first "]" to a prefix, so "{ERR!}REPORT-BAD-CONNECTION[host unreachable]"
		    // gives the prefix plus "host unreachable"; other "{ERR!}REPORT-" codes use only that
		    // bracketed text. If a bracket is missing, substring throws and the catch reports the
		    // exception message. A reply matching nothing leaves the message empty.
		    String friendlyMessage = "";
			
		    if (result == null) 
		    	friendlyMessage = MobiMailApp.getAppContext().getString(ResourceIds.PrefsAccountMenuActivity_21);					
		    else if (result.equals("{ERR!}REPORT-NO-NETWORK")) 
		    	friendlyMessage = MobiMailApp.getAppContext().getString(ResourceIds.global_21);
		    else if (result.equals("{ERR!}REPORT-TIMEOUT")) 
		    	friendlyMessage = MobiMailApp.getAppContext().getString(ResourceIds.global_20);	
		    else if (result.contains("{MME 9402}"))
		    	friendlyMessage = MobiMailApp.getAppContext().getString(ResourceIds.global_49);	
		    else if (result.contains("{ERR!}REPORT-BAD-CONNECTION"))
			    friendlyMessage = MobiMailApp.getAppContext().getString(ResourceIds.global_19) 
			       +  result.substring(result.indexOf("[") + 1, result.indexOf("]"));	
		    else if (result.contains("{ERR!}REPORT-"))
			    friendlyMessage = result.substring(result.indexOf("[") + 1, result.indexOf("]"));
		  
		    activity.reportPswdChangeError(friendlyMessage);
		      
		  }
      
		} catch (Exception e) {
			// Any failure, such as a missing account or a reply without brackets, is logged and
			// reported the same way as a failed test.
			AppUtils.logException(PrefsAccountMenuActivity.logTag, e);
			activity.reportPswdChangeError(e.getMessage());
		}
	}
}
