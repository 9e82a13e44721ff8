/*
 * Handles the positive button of the SMTP password dialog. An empty entry shows a temporary error
 * and keeps the dialog open. A different password is stored on the account and in smtp_password,
 * with successful_test set to 1, OWA_KeyDataChanged set to true and the summary masked.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.view.View;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.database.ConnectionDb;

final class SmtpPasswordDialogListener implements View.OnClickListener {
	
	final SmtpPasswordClickListener owner;
	final EditText editText;
	final AlertDialog dialog;
	
	SmtpPasswordDialogListener(SmtpPasswordClickListener pOwner, EditText pEditText, AlertDialog pDialog) {
		owner = pOwner;
		editText = pEditText;
		dialog = pDialog;
	}
			
	@Override
	public final void onClick(View v) {
		
		// The entry is not trimmed, unlike the other fields, so leading or trailing spaces stay
		// part of the password; only a completely empty string is rejected.
		String bTemp = editText.getText().toString();
		if (bTemp.equals("")) { 
			PrefsUtils.showError(editText, owner.activity.getString(ResourceIds.PrefsUtils_05));	
		} else {
			if (!owner.account.getSmtpPassword().equals(bTemp)) {
				if (DebugFlags.debug) { AppUtils.log(PrefsUtils.LOG_TAG, "SMTP password changed...", new Object[0]);}
				AppUtils.putBoolean("OWA_KeyDataChanged", true);
				owner.account.setSuccessfulTest(1);
				owner.preference.setSummary("******");
				owner.account.setSmtpPassword(bTemp);
				ContentValues values = new ContentValues();
				values.put("successful_test", owner.account.getSuccessfulTest());
				values.put("smtp_password", owner.account.getSmtpPassword());
				ConnectionDb.updateConnection(owner.account.getAccountId(), values);
			}
			// Reached for both a changed and an identical password; an identical one writes
			// nothing.
			dialog.dismiss();
		}
	}
}
