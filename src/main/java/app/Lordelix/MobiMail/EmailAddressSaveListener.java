/*
 * Validates and stores a new email address for the account when the dialog's Save is pressed.
 * Empty input, or input without an @, shows an error and leaves the dialog open. Any other value
 * is written to the account object and to its connection row in one update, but only if it differs
 * from getInboxFolder(); the dialog then closes. For service types other than ews2007, the
 * provider's locked modes decide whether the user name and SMTP user name fields are overwritten
 * with the address too.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.view.View;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.exchange.ProviderInfo;

final class EmailAddressSaveListener implements View.OnClickListener
{
	final EmailAddressClickListener parent;
	final EditText editText;
	final AlertDialog dialog;

	EmailAddressSaveListener(EmailAddressClickListener parent, EditText editText, AlertDialog dialog)
	{
		this.parent = parent;
		this.editText = editText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
    String string = editText.getText().toString().trim();

    // Checks run on the trimmed text, so input made only of spaces counts as empty.
    if (string.equals(""))
    {
      PrefsUtils.showError(editText, parent.emptyMessage);
    }
    else if (!string.contains("@"))
    {
      PrefsUtils.showError(editText, parent.invalidMessage);
    }
    else
    {
      // If the address matches the stored one, nothing is written and the summary stays, but the
      // dialog still closes.
      if (!parent.account.getInboxFolder().equals(string))
      {
        ContentValues args = new ContentValues();
        parent.account.setInboxFolder(string);
        args.put("email_address", parent.account.getInboxFolder());

        // "ews2007" accounts change email_address only. Others also reset getSuccessfulTest to 1 and
        // flag OWA_KeyDataChanged.
        if (!parent.account.getServiceType().equals("ews2007"))
        {
          AppUtils.putBooleanPref("OWA_KeyDataChanged", true);

          parent.account.setSuccessfulTest(1);
          args.put("successful_test", parent.account.getSuccessfulTest());

          ProviderInfo info = ProviderInfo.lookup(parent.account.getProviderId());

          if (info.userNameMode.equals("locked"))
          {
            parent.account.setUserName(parent.account.getInboxFolder());
            args.put("user_name", parent.account.getInboxFolder());

            parent.account.setEnteredUserName(parent.account.getInboxFolder());
            args.put("user_name_ae", parent.account.getInboxFolder());
          }

          if (info.smtpCredentialsMode.equals("locked"))
          {
            parent.account.setSmtpUsername(parent.account.getInboxFolder());
            args.put("smtp_username", parent.account.getInboxFolder());
          }
        }

        ConnectionDb.updateConnection(parent.account.getAccountId(), args);
        parent.preference.setSummary(string);
      }

      dialog.dismiss();
    }
	}

}
