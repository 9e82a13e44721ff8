/*
 * Closes the delete-confirmation dialog without deleting anything; the runnable that built the
 * dialog attaches it to the dialog's second button.
 */
package app.Lordelix.MobiMail.Notes;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class DeleteDialogCancelListener implements View.OnClickListener {
	final DeleteDialogRunnable parent;
	final MessageDialog ad;
	
	DeleteDialogCancelListener(DeleteDialogRunnable parent, MessageDialog ad) {
		this.parent = parent;
		this.ad = ad;
	}

	@Override
	public final void onClick(View v) {
		ad.dismiss();
	}
}
