/*
 * Handles the positive button of the account-name dialog. A blank trimmed entry gets a temporary
 * error and the dialog stays open. Otherwise a changed name is saved to the account and the
 * account_name column, the row summary is updated, and the dialog closes.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.view.View;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.MobiMail.database.ConnectionDb;

final class AccountNameDialogListener implements View.OnClickListener {
	
	final AccountNameClickListener owner;
	final EditText editText;
	final AlertDialog dialog;
	
	AccountNameDialogListener(AccountNameClickListener pOwner, EditText pEditText, AlertDialog pDialog) {
		owner = pOwner;
		editText = pEditText;
		dialog = pDialog;
	}
			
	@Override
	public final void onClick(View v) {
		
		String bTemp = editText.getText().toString().trim();
		if (bTemp.equals("")) { 
			PrefsUtils.showError(editText, owner.activity.getString(ResourceIds.PrefsUtils_11));	
		} else {
			// An unchanged name skips the database write but still closes the dialog; unlike the
			// SMTP listeners, successful_test is not touched here.
			if (!owner.account.getAccountName().equals(bTemp)) {
				owner.account.setAccountName(bTemp);
				ContentValues values = new ContentValues();
				values.put("account_name", owner.account.getAccountName());
				ConnectionDb.updateConnection(owner.account.getAccountId(), values);
				owner.preference.setSummary(bTemp);
			}
			dialog.dismiss();
		}			
	}
}
