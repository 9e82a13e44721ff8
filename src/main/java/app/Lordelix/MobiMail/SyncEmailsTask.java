/*
 * Background job that toggles the read state of many emails in the activity's folder through the
 * current connection, inside one database transaction. After the commit attempt it posts
 * RefreshViewsRunnable to rebuild the list. On an exception it rolls back if the transaction is
 * still open and posts an error toast instead.
 */
package app.Lordelix.MobiMail;

import java.util.ArrayList;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.database.Database;

final class SyncEmailsTask implements Runnable {
	final EmailActionModeCallback owner;
	final ArrayList emailIds;
	final ArrayList folderIds;
	final boolean forceRefresh;
	SyncEmailsTask(EmailActionModeCallback owner, ArrayList emailIds, ArrayList folderIds, boolean forceRefresh) {
		super();
		this.owner = owner;
		this.emailIds = emailIds;
		this.folderIds = folderIds;
		this.forceRefresh = forceRefresh;
	}

	@Override
	public final void run() {
		boolean inTransaction = false;
		try {
			Database.beginTransaction(true);
			inTransaction = true;

			owner.activity.folder.toggleManyEmailIsRead(MobiMailApp.getCurrConnection(), emailIds,
					folderIds, forceRefresh);

			// A failed commit is only logged, and control still goes on to post the list refresh.
			try {
				Database.commitTransaction();
			} catch (Exception e) {
				AppUtils.logError(ListEmailsActivity.TAG, e);
			}

			// Cleared after the commit so that a later failure in this block does not try to roll
			// back a transaction that is already finished.
			inTransaction = false;

			// run on UI thread to refresh the list views
			owner.activity.runOnUiThread(new RefreshViewsRunnable(this));

		} catch (Exception e) {
			AppUtils.logError(ListEmailsActivity.TAG, e);

			if (inTransaction)
				try {
					Database.rollbackTransaction();
				} catch (Exception e1) {
					AppUtils.logError(ListEmailsActivity.TAG, e1);
				}

			// show the error toast on the UI thread
			owner.activity.runOnUiThread(new ShowSyncErrorRunnable(this));
		}
	}
}
