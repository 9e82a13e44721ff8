package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.ActionCallback;
import app.Lordelix.AppServices.AppUtils;

/**
 * Callback for BackupRestoreTask
 */
final class PrefsOofCallback implements ActionCallback {
	
	/**
	 * Runs when the BackupRestoreTask is done; the activity is recreated as a whole rather than
	 * updated view by view.
	 */
	@Override
	public final void onAction() {
		AppUtils.recreateActivity(parent.activity);
	}
	
	/**
	 * @param parent
	 * 			BackupRestoreTask instance that constructed this class
	 */
	PrefsOofCallback(final BackupRestoreTask parent) {
		this.parent = parent;
	}
	
	final BackupRestoreTask parent;
}
