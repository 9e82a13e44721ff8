/*
 * Click handler that only dismisses the MessageDialog it was built with, whichever view was
 * clicked.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class DialogDismissListener2 implements View.OnClickListener {
	
	final DeleteEntryClickListener owner;
	final MessageDialog dialog;
	
	DialogDismissListener2(DeleteEntryClickListener pOwner, MessageDialog pDialog) {
		owner = pOwner;
		dialog = pDialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
