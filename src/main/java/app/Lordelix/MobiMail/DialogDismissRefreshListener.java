package app.Lordelix.MobiMail;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

/**
 * OnClickListener that dismisses the dialog and fetches the settings again
 */
final class DialogDismissRefreshListener implements View.OnClickListener {
	
	/**
	 * Dismisses this dialog before fetchSettings, so the refresh starts with this dialog already
	 * closed.
	 */
	@Override
	public final void onClick(final View v) {
		dialog.dismiss();
		activity.fetchSettings();
	}
	
	/**
	 * @param activity
	 * 			Parent activity
	 * @param dialog
	 * 			Dialog to dismiss
	 */
	DialogDismissRefreshListener(final PrefsOofActivity activity, final MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	private final PrefsOofActivity activity;
	private final MessageDialog dialog;
}
