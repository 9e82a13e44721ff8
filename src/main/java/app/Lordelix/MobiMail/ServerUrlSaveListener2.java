/*
 * Checks and stores the server address typed into the dialog. Input is trimmed and stripped of
 * spaces. A leading "=" switches the ews2007 check from the address plus the ResourceIds.global_03
 * string to the address alone. Empty or scheme-only input is rejected for every account, while URL
 * format checks apply to ews2007 only. A valid changed value is written with successful_test set
 * to 1 before the dialog closes.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.view.View;

import java.net.URL;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.Calendar.CalendarUtils;
import app.Lordelix.MobiMail.database.ConnectionDb;

final class ServerUrlSaveListener2 implements View.OnClickListener
{
	final ServerUrlClickListener parent;
	final EditText editText;
	final AlertDialog dialog;

	ServerUrlSaveListener2(ServerUrlClickListener parent, EditText editText, AlertDialog dialog)
	{
		this.parent = parent;
		this.editText = editText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
    // the entered value is stored as typed, including a leading "=" that marks a full URL
    String entered = editText.getText().toString().trim().replace(" ", "");
    String temp = entered;
    boolean isFull = false;

    if (temp.length() > 0 && temp.substring(0, 1).equals("="))
    {
      isFull = true;
      temp = temp.substring(1);
    }

    if (!"".equals(temp) && !temp.equalsIgnoreCase("https://") && !temp.equalsIgnoreCase("http://"))
    {
      if (parent.account.getServiceType().equals("ews2007"))
      {
        if (temp.contains("http://") || temp.contains("https://"))
        {
          if (temp.indexOf("http") == 0)
          {
            // Any exception from URL parsing or URI conversion becomes the PrefsUtils_09 error,
            // and the dialog stays open.
            try
            {
              if (isFull)
              {
                new URL(temp).toURI();
              }
              else
              {
                new URL(temp + ResourceIds.global_03).toURI();
              }
            }
            catch (Exception ex)
            {
              PrefsUtils.showError(editText, parent.activity.getString(ResourceIds.PrefsUtils_09));
              return;
            }
          }
          else
          {
            PrefsUtils.showError(editText, parent.activity.getString(ResourceIds.PrefsUtils_08));
            return;
          }
        }
        else
        {
          PrefsUtils.showError(editText, parent.activity.getString(ResourceIds.PrefsUtils_07));
          return;
        }
      }

      // Unchanged input only closes the dialog. A change resets getSuccessfulTest to 1, sets
      // OWA_KeyDataChanged and writes both columns in one update.
      if (!parent.account.getEnteredHost().equals(entered))
      {
        AppUtils.putBooleanPref("OWA_KeyDataChanged", true);

        parent.account.setSuccessfulTest(1);
        parent.account.setEnteredHost(entered);

        ContentValues args = new ContentValues();
        args.put("successful_test", parent.account.getSuccessfulTest());
        args.put("ews_url_ae", parent.account.getEnteredHost());
        ConnectionDb.updateConnection(parent.account.getAccountId(), args);

        // Only ews2007 accounts set up the calendar widget again.
        if (parent.account.getServiceType().equals("ews2007"))
        {
          CalendarUtils.setupWidget(parent.account.getAccountId(), false);
        }

        parent.preference.setSummary(entered);
      }

      dialog.dismiss();
    }
    else
    {
      PrefsUtils.showError(editText, parent.activity.getString(ResourceIds.PrefsUtils_06));
    }
	}

}
