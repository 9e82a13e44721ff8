/*
 * Runnable that sets the view to a string resource formatted with the constant 1; it reads nothing
 * from the service it holds, so every run gives the same text.
 */
package app.Lordelix.MobiMail.exchange;

import android.widget.TextView;

import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

final class ListCountUpdater implements Runnable {

	ListCountUpdater(Imap4Service imap4service, TextView textview) {
		super();
		owner = imap4service;
		view = textview;
	}

	public final void run() {
		view.setText(String.format(MobiMailApp.getAppContext().getString(ResourceIds.EWS2007Service_65), Integer.valueOf(1)));
	}

	final Imap4Service owner;
	final TextView view;

}
