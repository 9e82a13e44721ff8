/*
 * Queues a note change for Exchange off the UI thread and reports progress through a
 * StateListener. The constructors fix account, folder, action code and the note ids from the given
 * values. The background step passes these to QueuedTransaction.enqueueWithCheckedIds and returns
 * a ToggleValue that is either enabled or carries an error message. The listener gets onStart
 * first, then onSuccess on the background thread if the enqueue is enabled, and finally onCancel
 * or onError on the UI thread.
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

public class SaveNoteTask extends AsyncTask
{
	
	private static final String TAG = SaveNoteTask.class.getName();

	private long accountId;
	private String folderId;
	private ContentValues values;
	private int action;
	private ArrayList ids;
	private StateListener listener = null;

	/**
	 * values must hold account_id, because unboxing the null that getAsLong returns for a missing
	 * key throws.
	 */
	public SaveNoteTask(int action, StateListener listener, ContentValues values)
	{
		this.listener = listener;
		this.action = action;
		this.ids = new ArrayList();
		this.ids.add(values.getAsString("_id"));
		// A copy is taken, so later changes to the caller's values do not reach the queued
		// transaction.
		this.values = new ContentValues(values);
		this.accountId = values.getAsLong("account_id");
		this.folderId = values.getAsString("folder_id");
	}  

	public SaveNoteTask(StateListener listener, ArrayList ids, ContentValues values)
	{
		this.listener = listener;
		// This batch form always uses action code 1009 for the whole id list.
		this.action = 1009;
		this.values = new ContentValues(values);
		this.accountId = values.getAsLong("account_id");
		this.folderId = values.getAsString("folder_id");
		this.ids = new ArrayList(ids);
	}  
	
	@Override
	protected void onPreExecute()
	{
		this.listener.onStart();
	}
	
	@Override
	protected Object doInBackground(Object[] params)
	{
		return save();
	}

	@Override
	protected void onPostExecute(Object value)
	{
		handleResult((ToggleValue)value);
	}

	private ToggleValue save()
	{
		// The result starts disabled, so an exception thrown by the enqueue call leads to onError.
		ToggleValue started = new ToggleValue();
		started.setEnabled(false);

		try
		{
			StateListener current = this.listener;
			started = QueuedTransaction.enqueueWithCheckedIds(accountId, folderId, action, ids, values);
			if (started.getEnabled())
			{
				started.setEnabled(true);
				this.listener.onSuccess();
			}
		}
		catch (Exception ex)
		{
			AppUtils.logException(TAG, ex);
			// A null exception message is replaced with the generic global_18 resource string.
			started.setValue((ex.getMessage() == null) ? MobiMailApp.getAppContext().getString(ResourceIds.global_18) : ex.getMessage());
		}

		return started;
	}

	private void handleResult(ToggleValue started)
	{
		// Enabled goes to onCancel; otherwise the stored message is passed to onError.
		if (started.getEnabled())
			this.listener.onCancel();
		else
			this.listener.onError(started.getValue());

		return;
	}

}
