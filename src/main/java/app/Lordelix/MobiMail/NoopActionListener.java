/*
 * ActionCallback whose onAction returns at once without doing anything.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.ActionCallback;

final class NoopActionListener implements ActionCallback {
	final ListEmailsActivity activity;

	NoopActionListener(final ListEmailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onAction() {
	}
}
