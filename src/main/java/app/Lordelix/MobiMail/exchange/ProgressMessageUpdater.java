/*
 * Runnable that looks up the view with id ViewIds.message inside the progress dialog, casts it to
 * TextView and sets the stored message; a null lookup would throw on setText.
 */
package app.Lordelix.MobiMail.exchange;

import android.widget.TextView;

import app.Lordelix.MobiMail.ViewIds;

import org.holoeverywhere.app.ProgressDialog;

final class ProgressMessageUpdater implements Runnable {

	ProgressMessageUpdater(Imap4Service imap4service,
			ProgressDialog progressdialog, String s) {
		super();
		owner = imap4service;
		dialog = progressdialog;
		message = s;
	}

	public final void run() {
		((TextView) dialog.findViewById(ViewIds.message)).setText(message);
	}

	final Imap4Service owner;
	final ProgressDialog dialog;
	final String message;

}
