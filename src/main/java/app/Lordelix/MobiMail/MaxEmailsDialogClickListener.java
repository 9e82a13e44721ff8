/*
 * Validates the number typed into the max-emails dialog when its positive button is pressed. Empty
 * text, a value below the account's minimum, or one above 250 shows an error and keeps the dialog
 * open; otherwise the value is saved to emailSettings and PreferencesDb, shown as the summary, and
 * the dialog dismissed.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.view.View;

import app.Lordelix.MobiMail.database.PreferencesDb;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;

final class MaxEmailsDialogClickListener implements android.view.View.OnClickListener {
	
	//fields
	final MaxEmailsClickListener outer;
	final EditText editTextView;
	final AlertDialog dialog;

	//constructor
	MaxEmailsDialogClickListener(MaxEmailsClickListener maxEmailsClickListener, EditText editTextView, AlertDialog dialog) {
		this.outer = maxEmailsClickListener;
		this.editTextView = editTextView;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		String maxEmails = editTextView.getText().toString().trim();
		if(maxEmails.equals("")) 
			PrefsUtils.showError(editTextView, outer.activity.getString(ResourceIds.PrefsEmailActivity_02));
		else {
			// For example, with a minimum of 10, '300' fails the 250 limit, '5' fails the minimum,
			// and '40' passes both and is stored.
			Integer maxNum = Integer.valueOf(maxEmails);
			if(maxNum < outer.activity.emailSettings.getMinEmails())
				PrefsUtils.showError(editTextView, outer.activity.getString(ResourceIds.PrefsEmailActivity_04));
			else if(maxNum > 250)
				PrefsUtils.showError(editTextView, outer.activity.getString(ResourceIds.PrefsEmailActivity_05) + String.valueOf(250));
			else {
				outer.activity.emailSettings.setMaxEmails(Integer.valueOf(maxEmails));
				ContentValues updateValues = new ContentValues();
				updateValues.put("max_emails_to_fetch", outer.activity.emailSettings.getMaxEmails());
				PreferencesDb.update(outer.activity.emailSettings.getAccountId(), updateValues);
				// The summary shows the trimmed text as typed, so '040' appears with its leading
				// zero while 40 is stored.
				outer.preference.setSummary(maxEmails);
				dialog.dismiss();
			}
		}
	}
}
