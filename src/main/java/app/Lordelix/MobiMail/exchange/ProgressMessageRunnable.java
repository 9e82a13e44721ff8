/*
 * Replaces the text of a progress dialog's message view with the EmailService_03 string from the
 * builder's context; it changes a view, so it is meant to be posted to the UI thread.
 */
package app.Lordelix.MobiMail.exchange;

import android.widget.TextView;

import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.ViewIds;

import org.holoeverywhere.app.ProgressDialog;

final class ProgressMessageRunnable implements Runnable
{
	final EwsRequestBuilder parent;
	final ProgressDialog dialog;
	
	ProgressMessageRunnable(EwsRequestBuilder parent, ProgressDialog dialog)
	{
		this.parent = parent;
		this.dialog = dialog;
	}

	public final void run()
	{	
		// Relies on the dialog layout holding a TextView with the message id.
		TextView messageTxt = (TextView)dialog
				.findViewById(ViewIds.message);
		messageTxt.setText(parent.context.getResources().getString(
				ResourceIds.EmailService_03));
	}
}
