/*
 * Starts an account sync for the activity. It passes false when the activity is a
 * PrefsConnectionListActivity or PrefsOofActivity, and true for any other activity.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AccountSync;

final class ShowSettingsRunnable implements Runnable
{
	final MobiActivity activity;
	
	ShowSettingsRunnable(MobiActivity activity)
	{
		this.activity = activity;
	}
	
	public final void run()
	{
		if ((activity instanceof PrefsConnectionListActivity) | (activity instanceof PrefsOofActivity)) {
			AccountSync.syncAccount(activity, false);
		} else {
			AccountSync.syncAccount(activity, true);
		}
	}
}
