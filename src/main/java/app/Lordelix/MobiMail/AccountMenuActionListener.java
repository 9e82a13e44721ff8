/*
 * Adapts an ActionCallback so that, when the action fires, the account menu activity runs its
 * password-change test.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.ActionCallback;

final class AccountMenuActionListener implements ActionCallback {
	final PrefsAccountMenuActivity	activity;

	AccountMenuActionListener(PrefsAccountMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction() {
		activity.testPasswordChange();
	}
}
