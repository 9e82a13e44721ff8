/*
 * Runs off the UI thread to mark one email as read. It saves the read flag through the email, then
 * calls toggleEmailIsRead with the account id of the activity's folder, logging any failure.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.exchange.Email;

final class MarkEmailReadRunnable implements Runnable {
	final Email email;
	final ItemClickListener listener;

	MarkEmailReadRunnable(final ItemClickListener listener, final Email email) {
		super();
		this.listener = listener;
		this.email = email;
	}

	@Override
	public final void run() {
		try {
			email.saveIsRead(true);
			email.toggleEmailIsRead(
					listener.activity.folder.getAccountId(), true);
		} catch (Exception ex) {
			AppUtils.logError(ListEmailsActivity.TAG, ex);
		}
	}
}
