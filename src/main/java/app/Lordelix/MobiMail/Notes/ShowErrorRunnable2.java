/*
 * Dismisses the listener's progress dialog on the UI thread and shows the exception's message, or
 * global_18 when it has none, unless the activity is finishing.
 */
package app.Lordelix.MobiMail.Notes;

import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.ResourceIds;

final class ShowErrorRunnable2 implements Runnable {
	final Exception exception;

	final NoteTaskProgressListener owner;
    
	ShowErrorRunnable2(NoteTaskProgressListener taskListener, Exception e) {
		owner = taskListener;
		exception = e;
	}

	@Override
	public final void run() {
		// Needs onStart to have created the dialog.
		owner.progressDialog.dismiss();
		if (owner.activity.isFinishing( )) return;

		DialogHelper.showDialog(owner.activity.navigator, owner.activity, exception
				.getMessage() == null ? owner.activity.getString(ResourceIds.global_18)
				: exception.getMessage());
	}
}
