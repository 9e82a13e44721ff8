/*
 * Handles the confirm button of the delete dialog: it closes the dialog, then starts a
 * SaveNoteTask with code 1010, using the callback and values the parent runnable captured.
 */
package app.Lordelix.MobiMail.Notes;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class DeleteDialogConfirmListener implements View.OnClickListener {
	final DeleteDialogRunnable parent;
	final MessageDialog ad;
	
	DeleteDialogConfirmListener(DeleteDialogRunnable parent, MessageDialog ad) {
		this.parent = parent;
		this.ad = ad;
	}
	
	@Override
	public final void onClick(View v) {
		// The dialog is dismissed before the task starts, so it is gone while the task runs.
		ad.dismiss();
		(new  SaveNoteTask(1010,
				                       parent.callback, 
                                       parent.values)).execute();
	}
}
