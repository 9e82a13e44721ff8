/*
 * Updates a progress dialog's message to name the attachment being saved to Exchange; it is meant
 * to be posted to the UI thread since it changes the dialog.
 */
package app.Lordelix.MobiMail.exchange;

import org.holoeverywhere.app.ProgressDialog;

final class SavingMessageRunnable implements Runnable
{
	final Email parent;
	final ProgressDialog dialog;
	final EmailAttachment item;
	
	SavingMessageRunnable(Email parent, ProgressDialog dialog, EmailAttachment item)
	{
		this.parent = parent;
		this.dialog = dialog;
		this.item = item;
	}
	
	public final void run()
	{
		dialog.setMessage("Saving " + item.getFileName() + " to Exchange...");
	}
}
