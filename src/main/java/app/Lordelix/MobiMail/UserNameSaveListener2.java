/*
 * Validates and stores the user name typed into the dialog. Empty input shows the text held in the
 * parent's key field. A changed name is written as user_name_ae with successful_test reset to 1,
 * and a name containing "@" is also stored as email_address. The dialog closes only after the
 * input passes the checks.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.view.View;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.Calendar.CalendarUtils;
import app.Lordelix.MobiMail.database.ConnectionDb;

final class UserNameSaveListener2 implements View.OnClickListener
{
	final UserNameClickListener parent;
	final EditText editText;
	final AlertDialog dialog;

	UserNameSaveListener2(UserNameClickListener parent, EditText editText, AlertDialog dialog)
	{
		this.parent = parent;
		this.editText = editText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
    String string = editText.getText().toString().trim();

    if (string.equals(""))
    {
      PrefsUtils.showError(editText, parent.key);
    }
    else if (parent.account.getServiceType().equals("ews2007") && string.contains("\\") | string.contains("/"))
    {
      PrefsUtils.showError(editText, parent.activity.getString(ResourceIds.PrefsConnectionActivity_28));
    }
    else
    {
      // Unchanged input only dismisses. A change resets getSuccessfulTest to 1 and flags
      // OWA_KeyDataChanged.
      if (!parent.account.getEnteredUserName().equals(string))
      {
        AppUtils.putBooleanPref("OWA_KeyDataChanged", true);

        parent.account.setSuccessfulTest(1);
        parent.account.setEnteredUserName(string);

        ContentValues args = new ContentValues();
        args.put("successful_test", parent.account.getSuccessfulTest());
        args.put("user_name_ae", parent.account.getEnteredUserName());

        if (string.contains("@"))
        {
          parent.account.setInboxFolder(string);
          args.put("email_address", parent.account.getInboxFolder());

          // userNamePreference is optional and gets the address, while emailPreference below gets
          // the entered name.
          if (parent.userNamePreference != null)
          {
            parent.userNamePreference.setSummary(parent.account.getInboxFolder());
          }
        }

        ConnectionDb.updateConnection(parent.account.getAccountId(), args);

        // Only ews2007 accounts set up the calendar widget again.
        if (parent.account.getServiceType().equals("ews2007"))
        {
          CalendarUtils.setupWidget(parent.account.getAccountId(), false);
        }

        parent.emailPreference.setSummary(string);
      }

      dialog.dismiss();
    }
	}

}
