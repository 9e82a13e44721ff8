/*
 * Cancel button handler for the delete-account confirmation dialog; it only dismisses the dialog,
 * so the account is left untouched.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class CancelDeleteClickListener implements View.OnClickListener {
	final MessageDialog dialog;
	final DeleteAccountClickListener parent;
	
	CancelDeleteClickListener(DeleteAccountClickListener parent, 
			MessageDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();		
	}
}
