/*
 * Deletes the activity's checked emails from a named folder, driven through StateListener
 * callbacks. onStart shows a progress dialog. onSuccess finds the folder by name in the current
 * account and deletes the checked ids in one transaction; on failure it rolls back and posts an
 * error dialog. onCancel redisplays the folder, and onError shows the message. onCancel and
 * onError dismiss the dialog created in onStart, so onStart must run first.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.app.ProgressDialog;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.FolderTable;
import app.Lordelix.MobiMail.exchange.StateListener;

final class SyncFolderTask implements StateListener {
	final ListEmailsActivity activity;
	ProgressDialog progressDialog;
	final String folderName;

	SyncFolderTask(final ListEmailsActivity activity, final String folderName) {
		super();
		this.activity = activity;
		this.folderName = folderName;
	}

	@Override
	public final void onStart() {
		progressDialog = ProgressDialog.show(activity, "", "", true);
		AppUtils.setProgressMessage(progressDialog, activity,
				activity.getString(ResourceIds.global_50));
	}

	@Override
	public final void onSuccess() {
		// Set only after beginTransaction succeeds, so rollback is attempted only for an open
		// transaction.
		boolean inTransaction = false;

		try {
			Database.beginTransaction(true);
			inTransaction = true;

			FolderTable.findFolder(MobiMailApp.getCurrAccount().getId(), folderName)
					.deleteManyEmails(activity.checkedEmailIds);

			try {
				Database.commitTransaction();
			} catch (Exception e) {
				AppUtils.logError(ListEmailsActivity.TAG, e);
			}
		} catch (Exception e1) {
			if (inTransaction)
				try {
					Database.rollbackTransaction();
				} catch (Exception e2) {
					AppUtils.logError(ListEmailsActivity.TAG, e2);
				}

			AppUtils.logError(ListEmailsActivity.TAG, e1);
			// The error runnable runs on the UI thread, where it also dismisses the progress
			// dialog.
			activity.runOnUiThread(new ShowSyncFolderErrorRunnable(this, e1));
		}
	}

	@Override
	public final void onCancel() {
		activity.displayFolder();
		progressDialog.dismiss();
	}

	@Override
	public final void onError(final String message) {
		progressDialog.dismiss();
		if (!activity.isFinishing())
			DialogHelper.showDialog(activity.errorHandler, activity, message);
	}
}
