/*
 * Text field for the account-info dialog; getDefaultEditable returns false, so the shown user name
 * and service type are not editable by default.
 */
package app.Lordelix.MobiMail;

import android.content.Context;

import org.holoeverywhere.widget.EditText;

final class ConnectionFailedTextFieldCopy extends EditText
{
	
	final ShowCopyDialogListener2 owner;
	
	ConnectionFailedTextFieldCopy(final ShowCopyDialogListener2 owner, final Context context)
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
