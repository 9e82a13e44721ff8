package app.Lordelix.MobiMail;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

/**
 * OnClickListener to dismiss dialogs
 */
final class DialogDismissListener implements View.OnClickListener {
	
	/**
	 * Closes the dialog only; the activity, oofXml and the modified flag are left as they are.
	 */
	@Override
	public final void onClick(final View v) {
		dialog.dismiss();
	}
	
	/**
	 * @param activity
	 * 			Parent activity
	 * @param dialog
	 * 			Dialog to dismiss
	 */
	DialogDismissListener(final PrefsOofActivity activity, final MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	private final PrefsOofActivity activity;
	private final MessageDialog dialog;
}
