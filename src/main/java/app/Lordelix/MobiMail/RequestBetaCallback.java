package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.ActionCallback;

/**
 * ActionCallback for PrefsRequestBetaActivity; when the action is done, the activity decides for
 * itself whether to finish.
 */
final class RequestBetaCallback implements ActionCallback {
	
	@Override
	public final void onAction() {
		activity.finishIfNeeded();
	}
	
	/**
	 * @param parent
	 * 			Parent activity that constructed this callback
	 */
	RequestBetaCallback(final PrefsRequestBetaActivity parent) {
		this.activity = parent;
	}
	
	final PrefsRequestBetaActivity activity;
}
