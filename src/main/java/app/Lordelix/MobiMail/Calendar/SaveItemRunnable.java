/*
 * Within one database transaction, deletes the activity's calendar item over the current
 * connection and then responds with the saved item under the given key. A failure in either step
 * rolls back the transaction if it had begun. The error is then logged and shown through
 * ShowSaveErrorRunnable on the UI thread.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.database.Database;

final class SaveItemRunnable implements Runnable {

	final ViewCalItemActivity activity;
	final String itemKey;

	SaveItemRunnable(ViewCalItemActivity activity, String itemKey) {
		this.activity = activity;
		this.itemKey = itemKey;
	}

	@Override
	public final void run() {
		boolean started = false;
		try {
			Database.beginTransaction(true);
			started = true;
			activity.calItem.deleteItem(MobiMailApp.getCurrConnection());
			activity.calItem.respondWithSaved(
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
			activity.runOnUiThread(new ShowSaveErrorRunnable(this, ex));
		}
	}
}
