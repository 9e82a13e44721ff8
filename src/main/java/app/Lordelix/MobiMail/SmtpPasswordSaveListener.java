/*
 * Stores a new password from the SMTP password dialog into the account and its connection row, and
 * masks the summary. In a PrefsAccountMenuActivity, it starts a password test once the dialog is
 * closed. Empty input shows an error and keeps the dialog open. For service types other than
 * ews2007, provider settings decide whether an smtp_password column is written in the same update.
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
import app.Lordelix.MobiMail.exchange.ProviderInfo;

final class SmtpPasswordSaveListener implements View.OnClickListener
{
	final SmtpPasswordClickListener2 parent;
	final EditText editText;
	final AlertDialog dialog;

	SmtpPasswordSaveListener(SmtpPasswordClickListener2 parent, EditText editText, AlertDialog dialog)
	{
		this.parent = parent;
		this.editText = editText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
    // The text is not trimmed, as in PasswordSaveListener, so spaces count as characters.
    String string = editText.getText().toString();

    if (string.equals(""))
    {
      PrefsUtils.showError(editText, parent.activity.getString(ResourceIds.PrefsAccountMenuActivity_20));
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

      // Any state other than 2 becomes 1 and is written. This means 3 also becomes 1 here, whereas
      // PasswordSaveListener lowers 3 to 2.
      if (parent.account.getSuccessfulTest() != 2)
      {
        parent.account.setSuccessfulTest(1);
        args.put("successful_test", parent.account.getSuccessfulTest());
      }

      // "ews2007" accounts only refresh the widget. Others look up their provider by
      // getProviderId().
      if (parent.account.getServiceType().equals("ews2007"))
      {
        CalendarUtils.setupWidget(parent.account.getAccountId(), false);
      }
      else
      {
        ProviderInfo info = ProviderInfo.lookup(parent.account.getProviderId());

        // When the provider locks SMTP credentials, the password is also written as smtp_password,
        // and setSmtpPassword takes getInboxFolder().
        if (info.smtpCredentialsMode.equals("locked"))
        {
          parent.account.setSmtpPassword(parent.account.getInboxFolder());
          args.put("smtp_password", parent.account.getPassword());
        }
      }

      // One update carries the password, the optional successful_test and the optional
      // smtp_password; ews2007 accounts never write smtp_password.
      ConnectionDb.updateConnection(parent.account.getAccountId(), args);

      if (parent.activity instanceof PrefsAccountMenuActivity)
      {
        // Dismissing first closes the dialog before testPasswordChange runs.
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
