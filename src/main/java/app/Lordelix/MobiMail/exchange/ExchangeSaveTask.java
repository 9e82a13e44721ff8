/*
 * Saves an Email's change through the queued transaction layer off the UI thread and reports to a
 * StateListener. It calls onStart before the work and onSuccess from the background thread when
 * enqueueing is enabled, then onCancel when the result is enabled or onError with its value
 * otherwise.
 */
package app.Lordelix.MobiMail.exchange;

import android.os.AsyncTask;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

public final class ExchangeSaveTask extends AsyncTask<Void, Void, ToggleValue> {
	
	final Email flagEditor;
	private StateListener callback = null;
	private String[] args;
	private int mode;
	
	public ExchangeSaveTask(Email flagEditor, int saveMode, StateListener callback, 
			String... args){
		
		this.flagEditor = flagEditor;
		this.callback = callback;
		this.mode = saveMode;	
		this.args = args;	
	}
		
	@Override
	protected final void onPreExecute()
	{
		callback.onStart();		
	}
	
	protected final ToggleValue doInBackground(Void... p)	{		
		return saveInBackground();		
	}
	
	private ToggleValue saveInBackground() 
	{		
		// Starts disabled, so an exception before enqueueWithType returns still leads to onError.
		ToggleValue result = new ToggleValue();
		result.setEnabled(false);
		
		try
	    {	
			result = QueuedTransaction.enqueueWithType(flagEditor.localId, flagEditor.folderId,
					mode, args);
			
			if(result.getEnabled()) {
				
				result.setEnabled(true);
				
				// Runs on the worker thread, so the callback must not touch views directly.
				callback.onSuccess();
			}
	    }  
		catch(Exception e)
		{ 					
			AppUtils.logError(Email.TAG, e);
			
			// A null message falls back to the global_18 string, so onError gets readable text on
			// this path.
			result.setValue(e.getMessage() == null ? MobiMailApp
					.getAppContext().getString(ResourceIds.global_18) : e.getMessage());
		}
		
		return result;
	}
	
	protected final void onPostExecute(ToggleValue result)
    {
		onSaveFinished(result);
	}
	
	private void onSaveFinished(ToggleValue result) 
	{		
		// Enabled results take the onCancel path; anything else goes to onError with the stored
		// message.
		if(result.getEnabled())
		{
			callback.onCancel();			
		}
		else
		{			
			callback.onError(result.getValue());		
		} 
	} 
}
