/*
 * Opens the user name editor of PrefsConnectionEWS2007Activity. A click fills the "userName"
 * EditTextPreference's field from getEnteredUserName and switches it to email-address input. Both
 * preferences stay on the listener so that UserNameSaveListener can update their summaries.
 */
package app.Lordelix.MobiMail;

import android.text.InputType;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.EditTextPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.widget.EditText;

/**
 * Fills the user name dialog from getEnteredUserName and installs UserNameSaveListener on the positive
 * button. It also holds the email preference, because saving a user name can change the email
 * summary.
 */
final class UserNamePreferenceClickListener implements Preference.OnPreferenceClickListener {
    final PrefsConnectionEWS2007Activity activity;
    final Preference emailPreference;
    final Preference userNamePreference;

    /**
     * The email preference comes first and the user name preference second. Swapping them at a
     * call site would put each summary on the wrong row.
     */
    UserNamePreferenceClickListener(PrefsConnectionEWS2007Activity prefsConnectionEWS2007Activity, Preference preference, Preference preference2) {
        this.activity = prefsConnectionEWS2007Activity;
        this.emailPreference = preference;
        this.userNamePreference = preference2;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        EditTextPreference editTextPreference = (EditTextPreference) this.activity.getPreferenceScreen().findPreference("userName");
        AlertDialog alertDialog = (AlertDialog) editTextPreference.getDialog();
        EditText editText = editTextPreference.getEditText();
        editText.setText(this.activity.account.getEnteredUserName());
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // -1 is DialogInterface.BUTTON_POSITIVE; the dialog stays open until UserNameSaveListener
        // accepts the value and dismisses it.
        alertDialog.getButton(-1).setOnClickListener(new UserNameSaveListener(this, editText, alertDialog));
        return true;
    }
}
