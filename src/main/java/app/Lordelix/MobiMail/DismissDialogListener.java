/*
 * Click handler for the first button of the connection failure dialog; it dismisses the dialog
 * passed in when it was built.
 */
package app.Lordelix.MobiMail;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
	final ConnectionFailedDialogRunnable parent;
	final Dialog dialog;
	
	DismissDialogListener(ConnectionFailedDialogRunnable parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
