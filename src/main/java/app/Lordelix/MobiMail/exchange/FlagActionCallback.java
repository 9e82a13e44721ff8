/*
 * Drives the UI around one flag change. onStart shows a progress dialog, and onSuccess copies the
 * edited flag state and dates into the original Email and saves them as database columns. onCancel
 * or onError close the dialog and clear Email.initialized, so another flag click is accepted.
 */
package app.Lordelix.MobiMail.exchange;

import android.content.ContentValues;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.app.ProgressDialog;

final class FlagActionCallback implements StateListener
{
	final FlagClickListener parent;
	final Email flagEditor;
	ProgressDialog dialog;
	
	FlagActionCallback(FlagClickListener parent, Email flagEditor)
	{
		this.parent = parent;
		this.flagEditor = flagEditor;			
	}
	
	public final void onStart()
	{
		// The dialog is shown with an empty title and message, then the message is filled in from
		// global_50 through AppUtils.
		dialog = ProgressDialog.show(parent.activity, "", "", true);
			
		AppUtils.setProgressMessage(dialog, parent.activity, parent.activity
				.getString(ResourceIds.global_50));
	}
	
	public final void onSuccess()
	{
		try{
			// The edits reach the original Email only here, so a save that never calls onSuccess
			// leaves it unchanged.
			parent.parent.setFlagState(flagEditor.getFlagState());
				
			parent.parent.setFlagCompletedDate(flagEditor.getFlagCompletedDate());
			parent.parent.setFlagEndDate(flagEditor.getFlagEndDate());
			parent.parent.setFlagStartDate(flagEditor.getFlagStartDate());
			
			ContentValues values = new ContentValues();
			values.put("flag_state", flagEditor.getFlagState());
			// Dates are stored as epoch milliseconds, or null when absent.
			values.put("flag_completed_date", parent.parent.getFlagCompletedDate() == null ? null : 
				parent.parent.getFlagCompletedDate().getTimeInMillis());
			values.put("flag_start_date", parent.parent.getFlagStartDate() == null ? null :
				parent.parent.getFlagStartDate().getTimeInMillis());
			values.put("flag_end_date", parent.parent.getFlagStartDate() == null ? null :
				parent.parent.getFlagEndDate().getTimeInMillis());
			
			parent.parent.saveValues(values);
		}
		catch(final Exception e)
		{		
			AppUtils.logError(Email.TAG, e);
			
			// onSuccess is called from the save task's background thread, so the error dialog is
			// posted to the UI thread.
			parent.activity.runOnUiThread(new ErrorMessageRunnable(this, e));
		}
	}
	
	public final void onCancel()
	{		
		parent.parent.bindHeaderViews(parent.activity, parent.view);
		dialog.dismiss();
		
		// Clearing the flag re-enables FlagClickListener, which ignores clicks while it is set.
		Email.initialized = false;
	}
	
	public final void onError(String message)
	{
		dialog.dismiss();
		
		Email.initialized = false;
		
		if (!parent.activity.isFinishing())
			DialogHelper.showDialog(null, parent.activity, message);
	}	
}
