/*
 * Saves the display name typed into the dialog when Save is pressed. Blank input shows an error
 * and keeps the dialog open. Otherwise, a changed value updates the account object, its connection
 * row and the preference summary before the dialog closes.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.view.View;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.MobiMail.database.ConnectionDb;

final class FullNameSaveListener implements View.OnClickListener
{
	final FullNameClickListener parent;
	final EditText editText;
	final AlertDialog dialog;

	FullNameSaveListener(FullNameClickListener parent, EditText editText, AlertDialog dialog)
	{
		this.parent = parent;
		this.editText = editText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
    // The text is trimmed first, so "  Ann  " is compared and stored as "Ann", and all-space input
    // counts as empty.
    String string = editText.getText().toString().trim();

    if (string.equals(""))
    {
      PrefsUtils.showError(editText, parent.activity.getString(ResourceIds.PrefsConnectionImap4Activity_04));
    }
    else
    {
      // Only a changed name is written, to column NAME. Unlike the connection fields,
      // getSuccessfulTest and OWA_KeyDataChanged are left as they are.
      if (!parent.account.getSentFolder().equals(string))
      {
        parent.account.setSentFolder(string);

        ContentValues args = new ContentValues();
        args.put("NAME", parent.account.getSentFolder());
        ConnectionDb.updateConnection(parent.account.getAccountId(), args);
        parent.preference.setSummary(string);
      }

      dialog.dismiss();
    }
	}

}
