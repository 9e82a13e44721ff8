/*
 * AsyncTask that wraps one queued transaction with StateListener callbacks. onStart runs on the UI
 * thread first. doInBackground then calls QueuedTransaction.enqueueWithCheckedIdsAndKeys with the
 * owner's account and folder ids and the task's own copies of the ids and values. onPostExecute
 * calls onCancel when the returned ToggleValue flag is set and onError with its text otherwise.
 * onSuccess is called from the worker thread, before onPostExecute.
 */
package app.Lordelix.MobiMail.exchange;

import android.content.ContentValues;
import android.os.AsyncTask;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

import java.util.ArrayList;

public final class SyncTask extends
		AsyncTask {

	/**
	 * Clones both lists (shallow) and copies the values, so changes the caller makes to them later
	 * do not reach the background run; a null list or values argument throws here.
	 */
	public SyncTask(EmailSync emailSync, int i, StateListener statelistener,
			ArrayList arraylist, ArrayList arraylist2, ContentValues contentvalues) {
		super();
		owner = emailSync;
		listener = statelistener;
		syncType = i;
		emailIds = (ArrayList) arraylist.clone();
		folderIds = (ArrayList) arraylist2.clone();
		values = new ContentValues(contentvalues);
	}

	protected final void onPreExecute() {
		listener.onStart();
	}

	protected final Object doInBackground(Object aobj[]) {
		return runSync();
	}

	protected final void onPostExecute(Object obj) {
		applyResult((ToggleValue) obj);
	}

	private ToggleValue runSync() {
		ToggleValue togglevalue;
		togglevalue = new ToggleValue();
		togglevalue.setEnabled(false);
		try {
			StateListener statelistener = listener;
			togglevalue = QueuedTransaction.enqueueWithCheckedIdsAndKeys(owner.accountId, owner.folderId, syncType, emailIds, folderIds, values);
			if (togglevalue.getEnabled()) {
				togglevalue.setEnabled(true);
				listener.onSuccess();
			}
		} catch (Exception exception) {
			AppUtils.logError(EmailSync.TAG, exception);
			// A null exception message is replaced by the global_18 resource, so onError receives
			// text rather than null.
			togglevalue.setValue(exception.getMessage() == null ? MobiMailApp.getAppContext().getString(ResourceIds.global_18) : exception.getMessage());
		}
		return togglevalue;
	}

	private void applyResult(ToggleValue togglevalue) {
		// Runs on the UI thread with the ToggleValue from runSync; an exception before a result
		// was assigned leaves the flag false and leads to onError.
		if (togglevalue.getEnabled()) {
			listener.onCancel();
		} else {
			listener.onError(togglevalue.getValue());
		}
	}

	final EmailSync owner;
	private StateListener listener = null;
	private int syncType;
	private ArrayList emailIds;
	private ArrayList folderIds;
	private ContentValues values;
}
