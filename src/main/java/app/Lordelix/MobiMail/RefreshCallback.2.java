package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.ActionCallback;

/**
 * Callback that refreshes the run-days display on the general preferences screen.
 */
final class RefreshCallback implements ActionCallback {
	
	final PrefsGeneralActivity activity;

	RefreshCallback(PrefsGeneralActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		activity.refreshNotiRunDays();
	}
}
