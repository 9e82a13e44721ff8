/*
 * Handles the background OOF save started by SaveWithProgressClickListener, reaching the activity
 * and the exit flags through that listener. onStarted shows the progress dialog, onSuccess sends
 * the activity's oofXml to the account and stores it in the accounts table, and onFinished closes
 * the dialog, shows a saved toast and either exits the activity or clears the modified flag.
 * Errors are posted to the UI thread through SaveErrorRunnable or SaveErrorMessageRunnable, which
 * close the dialog and show a message.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import org.holoeverywhere.app.ProgressDialog;
import org.holoeverywhere.widget.Toast;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.exchange.Account;
import app.Lordelix.MobiMail.exchange.OofCallback;

/**
 * Callback for OOF save operation
 */
final class SaveProgressCallback implements OofCallback {
	
	@Override
	public final void onStarted() {
		// Must run before the other callbacks, which all dismiss this dialog.
		progressDialog = ProgressDialog.show(parent.activity, "", "", true);
		AppUtils.setProgressMessage(progressDialog, parent.activity, 
			parent.activity.getString(ResourceIds.global_saving));
	}
	
	@Override
	public final void onSuccess() {
		
		try {
			// The same oofXml string goes to the account and to the table; if setOof throws, the
			// table update is skipped.
			service.setOof(parent.activity.oofXml);
			final ContentValues values = new ContentValues();
			values.put("oof", parent.activity.oofXml);
			AccountsTable.updateAccount(service, values);
		}
		catch (final Exception e) {
			AppUtils.logError(PrefsOofActivity.logTag9, e);
			parent.activity.runOnUiThread(
				new SaveErrorRunnable(this, e));
		}
	}
	
	@Override
	public final void onFinished(final boolean canceled) {
		
		// When canceled, the dialog, toast, exit and flag reset are all skipped here.
		if (!canceled) {
			progressDialog.dismiss();
			Toast.makeText(MobiMailApp.getAppContext(), 
				parent.activity.getString(ResourceIds.PrefsOofActivity_06), Toast.LENGTH_SHORT).show();
			// With enabled true the activity exits, passing confirm on; otherwise it stays open
			// and modified is cleared because the saved XML now matches the form.
			if (parent.enabled) {
				parent.activity.exitActivity(parent.confirm);
			} 
			else {
				parent.activity.modified = false;
			}
		}
	}
	
	@Override
	public final void onError(final String error) {
		parent.activity.runOnUiThread(
			new SaveErrorMessageRunnable(this, error));
	}
	
	/**
	 * @param parentClass
	 * 			Parent class that constructed this class
	 * @param service
	 * 			Account instance
	 */
	SaveProgressCallback(final SaveWithProgressClickListener parentClass, final Account service) {
		this.parent = parentClass;
		this.service = service;
	}
	
	final SaveWithProgressClickListener parent;
	private final Account service;
	ProgressDialog progressDialog;
}
