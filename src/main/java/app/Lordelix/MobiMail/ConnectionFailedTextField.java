/*
 * Text field for the failure-details dialog; getDefaultEditable returns false, so the shown
 * details are not editable by default.
 */
package app.Lordelix.MobiMail;

import android.content.Context;

import org.holoeverywhere.widget.EditText;

final class ConnectionFailedTextField extends EditText
{
	final ShowTextDialogListener owner;
	
	ConnectionFailedTextField(final ShowTextDialogListener owner, final Context context)
	{
		super(context);
		this.owner = owner;
	}
	
	@Override
	public boolean getDefaultEditable()
	{
		return false;
	}
}
