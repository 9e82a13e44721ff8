/*
 * Saves the domain typed into the EWS 2007 domain dialog. The trimmed text is compared with the
 * account's getEnteredDomain. Only a change resets the connection test, writes successful_test and
 * domain_ae to the connection row through ConnectionDb, refreshes the account's calendar widget
 * and updates the summary. The dialog is dismissed either way.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.view.View;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.MobiMail.Calendar.CalendarUtils;
import app.Lordelix.MobiMail.database.ConnectionDb;

final class DomainSaveListener implements View.OnClickListener {
    final DomainPreferenceClickListener parent;
    final EditText editText;
    final AlertDialog dialog;

    DomainSaveListener(DomainPreferenceClickListener domainPreferenceClickListener, EditText editText, AlertDialog alertDialog) {
        this.parent = domainPreferenceClickListener;
        this.editText = editText;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        String domain = this.editText.getText().toString();
        domain = domain.trim();
        // An empty domain is accepted and saved. The comparison is exact, so a change of letter
        // case alone counts as a change.
        if (!this.parent.activity.account.getEnteredDomain().equals(domain)) {
            this.parent.activity.invalidateConnectionTest();
            this.parent.activity.account.setSuccessfulTest(1);
            this.parent.activity.account.setEnteredDomain(domain);
            ContentValues contentValues = new ContentValues();
            // The account is updated first because the ContentValues are read back through its
            // getters.
            contentValues.put("successful_test", Integer.valueOf(this.parent.activity.account.getSuccessfulTest()));
            contentValues.put("domain_ae", this.parent.activity.account.getEnteredDomain());
            ConnectionDb.updateConnection(this.parent.activity.account.getAccountId(), contentValues);
            CalendarUtils.setupWidget(this.parent.activity.account.getAccountId(), false);
            // An empty domain shows the PrefsConnectionActivity_03 text as summary instead of a
            // blank.
            if (domain.equalsIgnoreCase("")) {
                this.parent.preference.setSummary(this.parent.activity.getResources().getString(ResourceIds.PrefsConnectionActivity_03));
            } else {
                this.parent.preference.setSummary(domain);
            }
        }
        this.dialog.dismiss();
    }
}
