/*
 * Delete button handler for the confirmation dialog: it dismisses the dialog, shows the progress
 * dialog, then starts deletion on a new thread.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class DeleteConfirmClickListener2 implements View.OnClickListener {
	final MessageDialog dialog;
	final DeleteAccountClickListener parent;
	
	DeleteConfirmClickListener2(DeleteAccountClickListener parent, 
			MessageDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();				
		// runOnUiThread runs at once when called on the UI thread, as in a click handler, so the
		// progress dialog exists before the worker starts.
		parent.activity.runOnUiThread(new DeleteProgressTask(this));
		Thread t = new Thread(new DeleteAccountTask(this));
		t.start();
	}
}
