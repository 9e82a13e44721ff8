/*
 * Stores the trimmed port text when Save is pressed, with no format or range check, and always
 * closes the dialog.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.view.View;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.database.ConnectionDb;

final class ServicePortSaveListener implements View.OnClickListener
{
	final ServicePortClickListener parent;
	final EditText editText;
	final AlertDialog dialog;

	ServicePortSaveListener(ServicePortClickListener parent, EditText editText, AlertDialog dialog)
	{
		this.parent = parent;
		this.editText = editText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
    String string = editText.getText().toString().trim();

    // A changed value, including "", resets successful_test to 1, sets OWA_KeyDataChanged and
    // writes both columns in one update. An unchanged value writes nothing.
    if (!parent.account.getServicePort().equals(string))
    {
      AppUtils.putBooleanPref("OWA_KeyDataChanged", true);

      parent.account.setSuccessfulTest(1);
      parent.account.setServicePort(string);

      ContentValues args = new ContentValues();
      args.put("successful_test", parent.account.getSuccessfulTest());
      args.put("service_port", parent.account.getServicePort());
      ConnectionDb.updateConnection(parent.account.getAccountId(), args);

      // Clearing a stored "8080" to "" writes "" but shows defaultSummary instead of a blank
      // summary.
      if ("".equals(string))
      {
        parent.preference.setSummary(parent.defaultSummary);
      }
      else
      {
        parent.preference.setSummary(string);
      }
    }
    dialog.dismiss();
	}

}
