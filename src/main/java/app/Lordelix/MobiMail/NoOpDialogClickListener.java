/*
 * Listener for the OK button of the copy dialog; it does nothing, so the button just closes the
 * dialog by the default behavior.
 */
package app.Lordelix.MobiMail;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	final ShowCopyDialogListener parent;
	
	NoOpDialogClickListener(ShowCopyDialogListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
