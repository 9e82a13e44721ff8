/*
 * Closes the save-confirmation dialog without sending the note; only the dialog is dismissed.
 */
package app.Lordelix.MobiMail.Notes;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class SaveDialogCancelListener implements View.OnClickListener {
	final SaveDialogRunnable parent;
	final MessageDialog ad;
	
	SaveDialogCancelListener(SaveDialogRunnable parent, MessageDialog ad) {
		this.parent = parent;
		this.ad = ad;
	}
	
	@Override
	public final void onClick(View v) {
		ad.dismiss();
	}
}
