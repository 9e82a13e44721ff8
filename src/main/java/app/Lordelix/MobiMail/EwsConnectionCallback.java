/*
 * Action callback that makes PrefsConnectionEWS2007Activity refresh whenever onAction is called.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.ActionCallback;

final class EwsConnectionCallback implements ActionCallback {
	final PrefsConnectionEWS2007Activity activity;
	
	EwsConnectionCallback(PrefsConnectionEWS2007Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onAction() {
		activity.refresh();
	}
}
