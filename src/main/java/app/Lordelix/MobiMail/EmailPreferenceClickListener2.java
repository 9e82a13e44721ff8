/*
 * Prepares the contact-email preference's dialog when the preference is clicked. It fills the edit
 * field with the current contact email and sets an email-address input type. It also replaces the
 * positive button's listener with EmailDialogClickListener, so the input is checked before the
 * dialog closes.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.EditTextPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.widget.EditText;

final class EmailPreferenceClickListener2 implements Preference.OnPreferenceClickListener {
    final PrefsRequestBetaActivity activity;
    final Preference preference;

    EmailPreferenceClickListener2(PrefsRequestBetaActivity prefsRequestBetaActivity, Preference preference) {
        this.activity = prefsRequestBetaActivity;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        EditTextPreference editTextPreference = (EditTextPreference) this.activity.getPreferenceScreen().findPreference("contactEmailAddress");
        AlertDialog alertDialog = (AlertDialog) editTextPreference.getDialog();
        EditText editText = editTextPreference.getEditText();
        editText.setText(this.activity.betaUser.getContactEmail());
        editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // -1 is DialogInterface.BUTTON_POSITIVE. Setting a listener directly on the button
        // bypasses the default dismiss-on-click, so the dialog stays open until
        // EmailDialogClickListener dismisses it.
        alertDialog.getButton(-1).setOnClickListener(new EmailDialogClickListener(this, editText, alertDialog));
        return true;
    }
}
