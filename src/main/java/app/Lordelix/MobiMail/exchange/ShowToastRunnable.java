/*
 * Runnable that shows a long toast made of the resource text, a space, the owner's display name
 * and the current connection's entered domain in parentheses, such as text Name (domain).
 */
package app.Lordelix.MobiMail.exchange;

import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.widget.Toast;

final class ShowToastRunnable implements Runnable {

	ShowToastRunnable(EmailSync gs) {
		super();
		owner = gs;
	}

	public final void run() {
		Toast.makeText(MobiMailApp.getAppContext(), MobiMailApp.getAppContext().getString(ResourceIds.ListEmailsActivity_05) + " " + owner.getDisplayName() + " (" + MobiMailApp.getCurrConnection().getEnteredDomain() + ")", Toast.LENGTH_LONG).show();
	}

	final EmailSync owner;

}
