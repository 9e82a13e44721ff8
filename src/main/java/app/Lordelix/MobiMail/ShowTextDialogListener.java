/*
 * Opens the failure details in a field that is not editable by default. OK just closes the dialog,
 * and the second button leads on to a FeedbackDialog with the same text through
 * ShowNextDialogListener.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;

final class ShowTextDialogListener implements View.OnClickListener
{
	final ConnectionFailedRunnable2 owner;
	/**
	 * Built from a heading, a blank line and the failure message.
	 */
	final String text;
	
	ShowTextDialogListener(final ConnectionFailedRunnable2 owner, final String text)
	{
		this.owner = owner;
		this.text = text;
	}
	
	@Override
	public void onClick(View v)
	{
		final AlertDialog.Builder alert = new AlertDialog.Builder(owner.activity);
		final EditText input = new ConnectionFailedTextField(this, owner.activity);
		input.setText(text);
		alert.setView(input);
		
		alert.setPositiveButton(android.R.string.ok,
			new NoOpPositiveListener(this));
		
		alert.setNegativeButton(ResourceIds.PrefsConnectionActivity_47,
				new ShowNextDialogListener(this));
		
		alert.show();
	}
}
