/*
 * Handles the confirm button of the save dialog: it closes the dialog, then starts a SaveNoteTask
 * with code 1011, using the callback and values the parent runnable captured.
 */
package app.Lordelix.MobiMail.Notes;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class SaveDialogConfirmListener implements View.OnClickListener {
	final SaveDialogRunnable parent;
	final MessageDialog ad;
	
	SaveDialogConfirmListener(SaveDialogRunnable parent, MessageDialog ad) {
		this.parent = parent;
		this.ad = ad;
	}
	
	@Override
	public final void onClick(View v) {
		// The dialog is dismissed first, so it is gone before the task starts.
		ad.dismiss();
		(new  SaveNoteTask(1011,
				                       parent.callback, 
                                       parent.values)).execute();
	}

}
