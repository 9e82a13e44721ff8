/*
 * Runnable that fetchEmails posts to the main thread to replace the given TextView's text with the
 * ListEmailsActivity_03 string before the batch downloads start.
 */
package app.Lordelix.MobiMail.exchange;

import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.widget.TextView;

final class LoadingTextUpdater implements Runnable {
	final EmailSync owner;
	final TextView view;

	LoadingTextUpdater(EmailSync owner, TextView view) {
		this.owner = owner;
		this.view = view;
	}
	
	@Override
	public final void run() {
		view.setText(MobiMailApp.getAppContext().getString(ResourceIds.ListEmailsActivity_03));
	}
}
