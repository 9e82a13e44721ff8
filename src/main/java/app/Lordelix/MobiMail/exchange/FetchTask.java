/*
 * Does the background half of a download started by EmailAttachment.fetchAttachment. It creates
 * the mail service for the account, runs the request that writes the file to filePath, and then
 * hands control back to the UI thread. It posts FailureTask when the result is not enabled and
 * SuccessTask otherwise, and its fields carry what both of those tasks read.
 */
package app.Lordelix.MobiMail.exchange;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.app.Activity;

/*package*/ final class FetchTask implements Runnable {
	
	final EmailAttachment owner;
	final Activity activity;
	final String filePath;
	final ToggleValue result;
	final AccountSettings as;
	final int requestCode;

	/*package*/ FetchTask(final EmailAttachment owner, final AccountSettings as, final Activity activity, final String filePath, final ToggleValue result, final int requestCode) {
		this.owner = owner;
		this.as = as;
		this.activity = activity;
		this.filePath = filePath;
		this.result = result;
		this.requestCode = requestCode;
	}
	
	@Override
	public final void run() {

		//
		// FORK 1 of 2: Runs in background
		//
		try {
			EwsMailBase service = MobiMailApp.createService(as.getAccountId());
			service.runAsyncRequest(owner.attachmentId, filePath, activity, owner.progressDialog, result);

		} catch (Exception e) {
			AppUtils.logError(EmailAttachment.LOG_TAG, e);
			// The exception is recorded as a message in result, so the check below and FailureTask
			// can report it.
			result.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_33));
		}
		//
		// FORK 2: Rejoins on the UI thread
		//
		if (!result.getEnabled()) {
			activity.runOnUiThread(new FailureTask(this));
		} else {
			activity.runOnUiThread(new SuccessTask(this));
		}
	}

}
