/*
 * Drives an OOF refresh for one account. onStarted shows an indeterminate progress dialog;
 * onSuccess pushes the given settings to the account, reads its copy back into oofXml and stores
 * the XML in the accounts table; onFinished reloads the form and closes the dialog unless
 * canceled. Exceptions in onSuccess and messages from onError go to the UI thread, where the error
 * runnables close the dialog and show a message if the activity is still open.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import org.holoeverywhere.app.ProgressDialog;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.exchange.Account;
import app.Lordelix.MobiMail.exchange.OofCallback;
import app.Lordelix.MobiMail.exchange.OofSettings;

/**
 * Callback that is run for OOF metadata refresh background operation
 */
final class RefreshProgressCallback implements OofCallback {
	
	@Override
	public final void onStarted() {
		// The progress field is set only here and later dismissed by onFinished or the error
		// runnables, so onStarted must run first.
		progressDialog = ProgressDialog.show(activity, "", "", true);
		AppUtils.setProgressMessage(progressDialog, activity, 
			activity.getString(ResourceIds.global_refreshing));
	}
	
	@Override
	public final void onSuccess() {
		
		// An exception in any step skips the rest; for example, if setOof throws, oofXml and the
		// table keep their old values.
		try {
			service.setOof(settings.toXml());
			activity.oofXml = service.getOof();
			final ContentValues values = new ContentValues();
			// The table receives the locally built XML, while oofXml holds what getOof returned.
			values.put("oof", settings.toXml());
			AccountsTable.updateAccount(service, values);
		}
		catch (final Exception e) {
			AppUtils.logError(PrefsOofActivity.logTag9, e);
			activity.runOnUiThread(
				new RefreshErrorRunnable(this, e));
		}
	}
	
	@Override
	public final void onFinished(final boolean canceled) {
		
		// When canceled, neither the reload nor the dismiss happens here.
		if (!canceled) {
			activity.loadSettings();
			progressDialog.dismiss();
		}
	}
	
	@Override
	public final void onError(final String error) {
		activity.runOnUiThread(
			new RefreshMessageRunnable(this, error));
	}
	
	/**
	 * @param activity
	 * 			Parent activity
	 * @param account
	 * 			Account to refresh
	 * @param settings
	 * 			OOF settings
	 */
	RefreshProgressCallback(final PrefsOofActivity activity, final Account account, 
		final OofSettings settings) {
		
		this.activity = activity;
		this.service = account;
		this.settings = settings;
	}
	
	final PrefsOofActivity activity;
	private final Account service;
	private final OofSettings settings;
	ProgressDialog progressDialog;
}
