/*
 * Runs a queued transaction with request code 1010 for a list of notes on a worker thread and
 * reports the outcome to a StateListener. onStart runs on the UI thread before the work, onSuccess
 * runs on the worker thread right after a successful transaction, and onCancel or onError runs on
 * the UI thread with the result.
 */
package app.Lordelix.MobiMail.Notes;

import android.content.ContentValues;
import android.os.AsyncTask;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.exchange.QueuedTransaction;
import app.Lordelix.MobiMail.exchange.StateListener;

import java.util.ArrayList;

public final class SaveNoteTask2 extends
		AsyncTask<Object, Object, Object> {
	final NotesFolder owner;
	private StateListener listener = null;
	private int requestCode;
	private ArrayList notes;
	private ContentValues values;

	@Override
	protected final Object doInBackground(Object[] params) {
		return saveNotes();
	}

	@Override
	protected final void onPostExecute(Object result) {
		reportResult((ToggleValue) result);
	}

	public SaveNoteTask2(NotesFolder notesFolder, StateListener listener, ArrayList notes, ContentValues values) {
		super();
		owner = notesFolder;
		this.listener = listener;
		requestCode = 1010;
		// The list is copied shallowly and the values into a new ContentValues, so later changes
		// by the caller to either container don't reach the background work.
		this.notes = (ArrayList) notes.clone();
		this.values = new ContentValues(values);
	}

	@Override
	protected final void onPreExecute() {
		listener.onStart();
	}

	private ToggleValue saveNotes() {
		ToggleValue state = new ToggleValue();
		state.setEnabled( false );
		Throwable exception;
		try {
			StateListener currentListener = listener;
			state = QueuedTransaction.execute(owner.getAccountId(), owner.getFolderId(), requestCode, notes, values);
			if (state.getEnabled()) {
				state.setEnabled( true );
				listener.onSuccess();
			}
		} catch (Exception ex) {
			exception = ex;
			AppUtils.logError(NotesFolder.TAG2, exception);
			// state still has enabled false here, so reportResult calls onError with the exception
			// message, or global_18 when there is none.
			state.setValue(exception.getMessage() == null ? MobiMailApp.getAppContext().getString(ResourceIds.global_18) : exception.getMessage( ));
		}
		return state;
	}

	private void reportResult(ToggleValue result) {
		if (result.getEnabled()) {
			listener.onCancel();
		} else {
			listener.onError(result.getValue());
		}
	}
}
