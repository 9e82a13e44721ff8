/*
 * Runnable that formats a string resource with the stored integer as its only argument and sets
 * the result on the label; it touches a view, so it must run on the UI thread.
 */
package app.Lordelix.MobiMail.exchange;

import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.widget.TextView;

final class CountTextUpdater implements Runnable {

	CountTextUpdater(Account account, TextView textview, int i) {
		super();
		owner = account;
		label = textview;
		value = i;
	}

	public final void run() {
		label.setText(String.format(MobiMailApp.getAppContext().getString(ResourceIds.EWS2007Service_66), Integer.valueOf(value)));
	}

	final Account owner;
	final TextView label;
	final int value;

}
