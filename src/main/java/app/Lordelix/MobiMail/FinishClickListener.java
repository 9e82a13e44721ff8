package app.Lordelix.MobiMail;

import android.view.View;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.MessageDialog;

/**
 * OnClickListener that closes the OOF metadata activity
 */
final class FinishClickListener implements View.OnClickListener {
	
	/**
	 * closeActivity runs before this dialog is dismissed; the debug line is logged only when
	 * DebugFlags.debug is set and has no format arguments.
	 */
	@Override
	public final void onClick(final View v) {
		
		activity.saveWithConfirm(true, enabled);
		if (DebugFlags.debug) { AppUtils.logDebug(PrefsOofActivity.logTag9, "finishing...", new Object[0]); }
		dialog.dismiss();
	}
	
	/**
	 * @param activity
	 * 			Parent activity
	 * @param enabled
	 * 			Flag passed on when closing the activity
	 * @param dialog
	 * 			Dialog window
	 */
	FinishClickListener(final PrefsOofActivity activity, final boolean enabled, final MessageDialog dialog) {
		this.activity = activity;
		this.enabled = enabled;
		this.dialog = dialog;
	}
	
	private final PrefsOofActivity activity;
	private final boolean enabled;
	private final MessageDialog dialog;
}
