/*
 * Runs one out-of-office request for an account off the UI thread and reports the outcome through
 * an OofCallback. The operation code picks the request: 1000 builds a request from the owning
 * OofSettings and sends it, and 2000 fetches the server's settings and parses them into that same
 * owner. onStarted runs on the UI thread before the work, onSuccess or onError run on the worker
 * thread, and onFinished runs on the UI thread afterwards. The failed flag is written in
 * doInBackground and read in onPostExecute, which AsyncTask always runs after it.
 */
package app.Lordelix.MobiMail.exchange;

import android.os.AsyncTask;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.database.ConnectionDb;

final class OofBackgroundTask extends AsyncTask<Void, Void, Integer> {

	final OofSettings owner;
	private long accountId;
	private OofCallback callback;
	private boolean failed = false;
	private String response;
	private int operation;
	
	/**
	 * The callback must not be null, because onPreExecute and onPostExecute call it without a
	 * check, although doInBackground does check it.
	 */
	public OofBackgroundTask(OofSettings owner, long accountId, int operation, OofCallback callback){
		this.owner = owner;
		this.accountId = accountId;
		this.operation = operation;
		this.callback = callback;
	}
	
	@Override
	protected final void onPreExecute() {
		if(DebugFlags.enabled) AppUtils.logDebug(OofSettings.logTag, "OofBackgroundTask onPostExecute start...");
		callback.onStarted();
		if(DebugFlags.enabled) AppUtils.logDebug(OofSettings.logTag, "OofBackgroundTask onPostExecute end...");
		
	}
	    
	@Override
	protected final Integer doInBackground(Void... unused) {
		if(DebugFlags.enabled) AppUtils.logDebug(OofSettings.logTag, "OofBackgroundTask doInBackground start...");
		
		OofCallback requestedCallback = this.callback;
		AccountSettings account = ConnectionDb.getConnectionById(accountId);
		

		// Any code other than 1000 or 2000 sends nothing, so onFinished later reports failed as
		// false.
		switch (operation){
		case 1000:
			response = MobiMailApp.createService(accountId).buildRequestFor(account.getInboxFolder(), owner);
		 
			// A null response is reported with the generic message from ResourceIds.global_29.
			if (response == null){
				if (callback != null){
					failed = true;
					callback.onError(MobiMailApp.getAppContext().getString(ResourceIds.global_29));
				}
			} else if (response.contains("ResponseClass=\"Success\"")){
				if (callback != null){
					callback.onSuccess();
				}
			} else {//there was an error
				failed = true;
				OofSettings.reportError(response, callback);
			}
			break;
		case 2000:
			response = MobiMailApp.createService(accountId).requestOofSettings(account.getInboxFolder());
			 
			if (response == null){
				if (callback != null){
					failed = true;
					callback.onError(MobiMailApp.getAppContext().getString(ResourceIds.global_29));
				}
			} else if (response.contains("ResponseClass=\"Success\"")){
				// The owner's fields are replaced before onSuccess runs, so the callback already
				// sees the fetched values; both happen on the worker thread.
				owner.parseXmlFromSync(response);
				if (callback != null){
					callback.onSuccess();
				}
				
			} else {//there was an error
				failed = true;
				OofSettings.reportError(response, callback);
			}
			break;
		default:
			break;
		}
		
		if(DebugFlags.enabled) AppUtils.logDebug(OofSettings.logTag, "OofBackgroundTask doInBackground end for task:" + operation);
		return operation;
	}
	  
	@Override
	protected final void onPostExecute(Integer result) {
		if(DebugFlags.enabled) AppUtils.logDebug(OofSettings.logTag, "OofBackgroundTask onPostExecute start...");
		// Runs on the UI thread once doInBackground has returned, so the failed value set in any
		// branch is visible here.
		callback.onFinished(failed);
		if(DebugFlags.enabled) AppUtils.logDebug(OofSettings.logTag, "OofBackgroundTask onPostExecute end...");
	}

}
