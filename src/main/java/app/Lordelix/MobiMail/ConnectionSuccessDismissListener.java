/*
 * Button handler that only dismisses the clicked dialog, logging under the connection activity's
 * tag before and after.
 */
package app.Lordelix.MobiMail;

import android.content.DialogInterface;

import app.Lordelix.AppServices.AppUtils;

final class ConnectionSuccessDismissListener implements DialogInterface.OnClickListener
{

	final PrefsConnectionOtherActivity activity;
	
	ConnectionSuccessDismissListener(final PrefsConnectionOtherActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		AppUtils.logInfo(PrefsConnectionOtherActivity.logTag8, "reportConnSuccess onClick start...");
		// Dismissing fires the dialog's OnDismissListener, if one is set, which is where any
		// follow-up navigation can run.
		dialog.dismiss();
		AppUtils.logInfo(PrefsConnectionOtherActivity.logTag8, "reportConnSuccess onClick end...");
	}
}
