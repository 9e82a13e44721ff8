/*
 * Runnable that calls AccountSync.sync for the preferences activity on whatever thread runs it.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AccountSync;

final class MobiPrefsRefreshTask implements Runnable {
	final MobiPrefsActivity	activity;

	MobiPrefsRefreshTask(MobiPrefsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		AccountSync.sync(activity, false);
	}
}
