/*
 * Handles the positive button of the SMTP port dialog, accepting any trimmed entry, empty
 * included. A changed value sets successful_test to 1 and OWA_KeyDataChanged to true, is written
 * to smtp_port and shown as the summary. The dialog always closes.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.view.View;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.database.ConnectionDb;

final class SmtpPortDialogListener implements View.OnClickListener {
	
	final SmtpPortClickListener owner;
	final EditText editText;
	final AlertDialog dialog;
	
	SmtpPortDialogListener(SmtpPortClickListener pOwner, EditText pEditText, AlertDialog pDialog) {
		owner = pOwner;
		editText = pEditText;
		dialog = pDialog;
	}
			
	@Override
	public final void onClick(View v) {
		
		String bTemp = editText.getText().toString().trim();
		if (!owner.account.getSmtpPort().equals(bTemp)) {
			AppUtils.putBoolean("OWA_KeyDataChanged", true);
			owner.account.setSuccessfulTest(1);
			owner.account.setSmtpPort(bTemp);
			ContentValues values = new ContentValues();
			values.put("successful_test", owner.account.getSuccessfulTest());
			values.put("smtp_port", owner.account.getSmtpPort());
			ConnectionDb.updateConnection(owner.account.getAccountId(), values);
			// An empty port is stored as empty and the summary reverts to the default text
			// captured by SmtpPortClickListener; e.g. clearing 587 writes "" and shows
			// defaultSummary.
			if (bTemp.equals("")) {
				owner.preference.setSummary(owner.defaultSummary);    		
			} else {
				owner.preference.setSummary(bTemp);
			}
		}	
		dialog.dismiss();
	}
}
