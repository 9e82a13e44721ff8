/*
 * Validates and saves the email address from the EWS 2007 email dialog. After trimming, an empty
 * value or one without "@" shows an error on the field and leaves the dialog open. Any other value
 * is stored with setInboxFolder and written as email_address when it differs from the current one,
 * and then the dialog is dismissed.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.view.View;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.MobiMail.database.ConnectionDb;

final class EmailSaveListener implements View.OnClickListener {
    final EmailPreferenceClickListener parent;
    final EditText editText;
    final AlertDialog dialog;

    EmailSaveListener(EmailPreferenceClickListener emailPreferenceClickListener, EditText editText, AlertDialog alertDialog) {
        this.parent = emailPreferenceClickListener;
        this.editText = editText;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        String email = this.editText.getText().toString();
        email = email.trim();
        if (email.equals("")) {
            PrefsUtils.showError(this.editText, this.parent.activity.getString(ResourceIds.PrefsConnectionActivity_51));
        } else if (email.contains("@")) {
            if (!this.parent.activity.account.getInboxFolder().equals(email)) {
                this.parent.activity.account.setInboxFolder(email);
                ContentValues contentValues = new ContentValues();
                contentValues.put("email_address", this.parent.activity.account.getInboxFolder());
                ConnectionDb.updateConnection(this.parent.activity.account.getAccountId(), contentValues);
                this.parent.preference.setSummary(email);
            }
            this.dialog.dismiss();
        } else {
            PrefsUtils.showError(this.editText, this.parent.activity.getString(ResourceIds.PrefsConnectionActivity_52));
        }
    }
}
