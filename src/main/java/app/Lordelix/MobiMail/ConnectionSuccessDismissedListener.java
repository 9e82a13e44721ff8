/*
 * Dismiss callback that sends the user from the connection settings activity back to the app's
 * home through MobiMailApp.goHome. The flow ends there whether the dialog was closed by its button
 * or by cancellation.
 */
package app.Lordelix.MobiMail;

import android.content.DialogInterface;

import app.Lordelix.AppServices.AppUtils;

final class ConnectionSuccessDismissedListener implements DialogInterface.OnDismissListener
{

	final PrefsConnectionOtherActivity activity;
	
	ConnectionSuccessDismissedListener(final PrefsConnectionOtherActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		AppUtils.logInfo(PrefsConnectionOtherActivity.logTag8, "reportConnSuccess onDismiss start...");
		MobiMailApp.goHome(activity);
		AppUtils.logInfo(PrefsConnectionOtherActivity.logTag8, "reportConnSuccess onDismiss end...");
	}
}
