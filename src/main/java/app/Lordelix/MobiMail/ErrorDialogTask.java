/*
 * UI-thread step that closes the progress dialog and shows a titled error dialog whose body is the
 * given message, a blank line, then a further string.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.DialogHelper;

final class ErrorDialogTask implements Runnable {
	final PrefsAccountMenuActivity	activity;
	final String					message;

	ErrorDialogTask(PrefsAccountMenuActivity activity, String s) {
		this.activity = activity;
		message = s;
	}

	@Override
	public final void run() {
		activity.progressDialog.dismiss();
		
		String message2 = message;
		String moreOptions = 
			 activity.getString(ResourceIds.PrefsAccountMenuActivity_13);
		// Example: a message "Timed out" becomes "Timed out", two line breaks, then the further
		// string.
		String message3 = message2 + "\n\n" + moreOptions;	
		
		DialogHelper.showTitledDialog(activity.actionCallback, 
			activity, 
			activity.getString(ResourceIds.PrefsAccountMenuActivity_05), 
			message3);
	}
}
