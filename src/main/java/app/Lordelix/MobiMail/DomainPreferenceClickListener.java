/*
 * Prepares the domain editor of PrefsConnectionEWS2007Activity when its preference is clicked. The
 * "domain" EditTextPreference's field is filled with the account's getEnteredDomain and set to
 * plain text without suggestions, and its positive button is handed to a DomainSaveListener that
 * stores the value.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.EditTextPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.widget.EditText;

final class DomainPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final PrefsConnectionEWS2007Activity activity;
    final Preference preference;

    DomainPreferenceClickListener(PrefsConnectionEWS2007Activity prefsConnectionEWS2007Activity, Preference preference) {
        this.activity = prefsConnectionEWS2007Activity;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        EditTextPreference editTextPreference = (EditTextPreference) this.activity.getPreferenceScreen().findPreference("domain");
        AlertDialog alertDialog = (AlertDialog) editTextPreference.getDialog();
        EditText editText = editTextPreference.getEditText();
        editText.setText(this.activity.account.getEnteredDomain());
        editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // -1 is DialogInterface.BUTTON_POSITIVE; setting the button's own click listener means the
        // dialog closes only when DomainSaveListener calls dismiss.
        alertDialog.getButton(-1).setOnClickListener(new DomainSaveListener(this, editText, alertDialog));
        // Returning true reports the click as handled.
        return true;
    }
}
