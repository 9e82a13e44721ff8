/*
 * Handles the positive button of the SMTP URL dialog. It strips every space and validates the
 * result. If the result differs from the stored URL, it is saved to the account and smtp_url with
 * successful_test set to 1, OWA_KeyDataChanged set to true and the summary updated.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.view.View;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.database.ConnectionDb;

final class SmtpUrlDialogListener implements View.OnClickListener {
	
	final SmtpUrlClickListener owner;
	final EditText editText;
	final AlertDialog dialog;
	
	SmtpUrlDialogListener(SmtpUrlClickListener pOwner, EditText pEditText, AlertDialog pDialog) {
		owner = pOwner;
		editText = pEditText;
		dialog = pDialog;
	}
			
	@Override
	public final void onClick(View v) {
    	
		String bTemp = editText.getText().toString().trim().replace(" ", "");
		// a leading "=" is ignored when validating the entered URL
		String bUrl;
	    if (bTemp.length() > 0 && bTemp.substring(0, 1).equals("=")) {
			bUrl = bTemp.substring(1);
		} else {
			bUrl = bTemp;
		}
	    boolean bEmpty = bUrl.equals("") | bUrl.equalsIgnoreCase("https://");
		if (bUrl.equalsIgnoreCase("http://") | bEmpty) { 
			PrefsUtils.showError(editText, owner.activity.getString(ResourceIds.PrefsUtils_06));
		} else {
			// The comparison and the stored value use bTemp, so a leading = stays in the saved URL
			// even though validation skipped it.
			if (!owner.account.getSmtpUrl().equals(bTemp)) {
				AppUtils.putBoolean("OWA_KeyDataChanged", true);
				owner.account.setSuccessfulTest(1);
				owner.account.setSmtpUrl(bTemp);
				ContentValues values = new ContentValues();
				values.put("successful_test", owner.account.getSuccessfulTest());
				values.put("smtp_url", owner.account.getSmtpUrl());
				ConnectionDb.updateConnection(owner.account.getAccountId(), values);
				owner.preference.setSummary(bTemp);
			}
			dialog.dismiss();
		}
	}
}
