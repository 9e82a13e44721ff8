package app.Lordelix.MobiMail;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

/**
 * OnClickListener to dismiss the dialog
 */
final class CancelDialogClickListener implements View.OnClickListener {
	
	/**
	 * Closes the dialog only; it does not save, refresh or exit.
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
	CancelDialogClickListener(final PrefsOofActivity activity, final MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	private final PrefsOofActivity activity;
	private final MessageDialog dialog;
}
