package app.Lordelix.MobiMail;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

/**
 * OnClickListener to continue to close the activity
 */
final class ConfirmClickListener implements View.OnClickListener {
	
	/**
	 * Dismisses the dialog before exiting, so it is not left attached to an activity that is
	 * closing; enabled is passed on unchanged.
	 */
	@Override
	public final void onClick(final View v) {
		dialog.dismiss();
		activity.exitActivity(enabled);
	}
	
	/**
	 * @param activity
	 * 			Parent activity
	 * @param dialog
	 * 			Dialog window containing Confirm button
	 * @param enabled
	 * 			Flag passed on when exiting the activity
	 */
	ConfirmClickListener(final PrefsOofActivity activity, 
		final MessageDialog dialog, final boolean enabled) {
		this.activity = activity;
		this.dialog = dialog;
		this.enabled = enabled;
	}
	
	private final PrefsOofActivity activity;
	private final MessageDialog dialog;
	private final boolean enabled;
}
