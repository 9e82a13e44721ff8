/*
 * Handles the positive button of the SMTP username dialog. A blank trimmed entry shows the owner's
 * error text and keeps the dialog open. A different username is saved to the account and
 * smtp_username, with successful_test set to 1, OWA_KeyDataChanged set to true and the row summary
 * updated.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.view.View;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.database.ConnectionDb;

final class SmtpUsernameDialogListener implements View.OnClickListener {
	
	final SmtpUsernameClickListener owner;
	final EditText editText;
	final AlertDialog dialog;
	
	SmtpUsernameDialogListener(SmtpUsernameClickListener pOwner, EditText pEditText, AlertDialog pDialog) {
		owner = pOwner;
		editText = pEditText;
		dialog = pDialog;
	}
			
	@Override
	public final void onClick(View v) {
		
		String bTemp = editText.getText().toString().trim();
		if (bTemp.equals("")) { 
			PrefsUtils.showError(editText, owner.username);	
		} else {
			if (!owner.account.getSmtpUsername().equals(bTemp)) {
				AppUtils.putBoolean("OWA_KeyDataChanged", true);
				owner.account.setSuccessfulTest(1);
				owner.account.setSmtpUsername(bTemp);
				ContentValues values = new ContentValues();
				values.put("successful_test", owner.account.getSuccessfulTest());
				values.put("smtp_username", owner.account.getSmtpUsername());
				ConnectionDb.updateConnection(owner.account.getAccountId(), values);
				// The save happens even when the owner holds no row; only the summary update is
				// skipped.
				if (owner.preference != null) {
					owner.preference.setSummary(bTemp);
				}
			}
			dialog.dismiss();
		}
	}
}
