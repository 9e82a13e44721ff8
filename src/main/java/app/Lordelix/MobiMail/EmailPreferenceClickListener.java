/*
 * Prepares the email address editor of PrefsConnectionEWS2007Activity on click. The "emailAddress"
 * EditTextPreference's field is filled from the account's getInboxFolder, whose value
 * EmailSaveListener saves as email_address, and is switched to email-address input. Its positive
 * button gets an EmailSaveListener.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.EditTextPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.widget.EditText;

final class EmailPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final PrefsConnectionEWS2007Activity activity;
    final Preference preference;

    EmailPreferenceClickListener(PrefsConnectionEWS2007Activity prefsConnectionEWS2007Activity, Preference preference) {
        this.activity = prefsConnectionEWS2007Activity;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        EditTextPreference editTextPreference = (EditTextPreference) this.activity.getPreferenceScreen().findPreference("emailAddress");
        AlertDialog alertDialog = (AlertDialog) editTextPreference.getDialog();
        EditText editText = editTextPreference.getEditText();
        editText.setText(this.activity.account.getInboxFolder());
        editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // -1 is DialogInterface.BUTTON_POSITIVE; with this listener on the button the dialog stays
        // open while the input is rejected.
        alertDialog.getButton(-1).setOnClickListener(new EmailSaveListener(this, editText, alertDialog));
        return true;
    }
}
