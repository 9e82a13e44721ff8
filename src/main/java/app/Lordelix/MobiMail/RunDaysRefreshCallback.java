/*
 * Callback that calls refreshNotiRunDays on the general preferences activity when its action
 * fires.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.ActionCallback;

final class RunDaysRefreshCallback implements ActionCallback {
	
	final PrefsGeneralActivity activity;

	RunDaysRefreshCallback(PrefsGeneralActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.refreshNotiRunDays();
	}
}
