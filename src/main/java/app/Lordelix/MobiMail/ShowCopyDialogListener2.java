/*
 * Opens a dialog that shows the account-info text in a ConnectionFailedTextFieldCopy, which is not
 * editable by default. Its OK and Cancel listeners do nothing beyond the default dismissal, and
 * each click builds a new dialog from the captured text.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;

final class ShowCopyDialogListener2 implements View.OnClickListener
{
	final ConnectionFailedRunnable2 owner;
	final String text;
	
	ShowCopyDialogListener2(final ConnectionFailedRunnable2 owner, final String text)
	{
		this.owner = owner;
		this.text = text;
	}
	
	@Override
	public void onClick(View v)
	{
		final AlertDialog.Builder alert = new AlertDialog.Builder(owner.activity);
		final EditText input = new ConnectionFailedTextFieldCopy(this, owner.activity);
		input.setText(text);
		alert.setView(input);
		alert.setPositiveButton(owner.activity.getString(android.R.string.ok),
			new NoOpPositiveListenerTwo(this));
		alert.setView(input);
		alert.setNegativeButton(android.R.string.cancel,
			new NoOpNegativeListener(this));
		alert.show();
	}
}
