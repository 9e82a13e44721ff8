/*
 * Stores a new account password from the dialog. The password is written to the account and its
 * connection row, the summary is masked, and the calendar widget for the account is set up again.
 * In a PrefsAccountMenuActivity, a password test starts after the dialog closes. Empty input shows
 * an error and keeps the dialog open.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.view.View;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.Calendar.CalendarUtils;
import app.Lordelix.MobiMail.database.ConnectionDb;

final class PasswordSaveListener implements View.OnClickListener
{
	final PasswordClickListener2 parent;
	final EditText editText;
	final AlertDialog dialog;

	PasswordSaveListener(PasswordClickListener2 parent, EditText editText, AlertDialog dialog)
	{
		this.parent = parent;
		this.editText = editText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
    // The text is not trimmed, so spaces are part of the password and " " counts as non-empty.
    String string = editText.getText().toString();

    if (string.equals(""))
    {
      PrefsUtils.showError(editText, parent.activity.getString(ResourceIds.PrefsUtils_05));
    }
    else
    {
      if (DebugFlags.enabled)
      {
        AppUtils.log(PrefsUtils.LOG_TAG, "password changed...");
      }

      parent.activity.pendingFlag = true;
      parent.preference.setSummary("******");

      parent.account.setPassword(string);

      ContentValues args = new ContentValues();
      args.put("password", parent.account.getPassword());

      // Only state 3 is lowered, to 2; any other value is left unchanged and not written.
      if (parent.account.getSuccessfulTest() == 3)
      {
        parent.account.setSuccessfulTest(2);
        args.put("successful_test", parent.account.getSuccessfulTest());
      }

      ConnectionDb.updateConnection(parent.account.getAccountId(), args);

      CalendarUtils.setupWidget(parent.account.getAccountId(), false);

      if (parent.activity instanceof PrefsAccountMenuActivity)
      {
        dialog.dismiss();
        ((PrefsAccountMenuActivity) parent.activity).testPasswordChange();
      }
      else
      {
        dialog.dismiss();
      }
    }
	}

}
