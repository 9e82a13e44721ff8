/*
 * UI-thread step that dismisses the activity's progress dialog and then, unless the activity is
 * finishing, shows one alert with a fixed resource message through DialogHelper.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.DialogHelper;

final class DismissAndAlertRunnable implements Runnable
{
	
	final PrefsConnectionOtherActivity activity;
	
	DismissAndAlertRunnable(final PrefsConnectionOtherActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.progressDialog.dismiss();
		if (!activity.isFinishing())
		{
			DialogHelper.showDialog(null, activity,
				activity.getResources().getString(ResourceIds.PrefsConnectionActivity_01));
		}
	}
}
