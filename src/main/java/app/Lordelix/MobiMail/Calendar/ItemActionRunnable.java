/*
 * Worker task that responds to the activity's calendar item under the given key, inside a database
 * transaction. On any exception it rolls back if the transaction had begun, logs the error and
 * posts an error dialog to the UI thread.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.database.Database;

final class ItemActionRunnable implements Runnable {

	final ViewCalItemActivity activity;
	final String itemKey;

	ItemActionRunnable(ViewCalItemActivity activity, String itemKey) {
		this.activity = activity;
		this.itemKey = itemKey;
	}

	@Override
	public final void run() {
		boolean started = false;
		try {
			Database.beginTransaction(true);
			// started is set only after beginTransaction returns, so a failed begin skips the
			// rollback.
			started = true;
			activity.calItem.respondWithCurrent(
					MobiMailApp.getCurrConnection(), activity, itemKey);
		} catch (Exception ex) {
			if (started) {
				try {
					Database.rollbackTransaction();
				} catch (Exception ex2) {
					AppUtils.logError(ViewCalItemActivity.TAG, ex2);
				}
			}
			AppUtils.logError(ViewCalItemActivity.TAG, ex);
			activity.runOnUiThread(new ShowItemErrorRunnable(this, ex));
		}
	}
}
