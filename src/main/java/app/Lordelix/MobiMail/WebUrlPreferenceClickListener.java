package app.Lordelix.MobiMail;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.EditTextPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.widget.EditText;

/**
 * Prefills the web-URL dialog and installs ServerUrlSaveListener on its OK button.
 */
final class WebUrlPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final PrefsConnectionEWS2007Activity activity;
    final Preference preference;

    WebUrlPreferenceClickListener(PrefsConnectionEWS2007Activity activity, Preference preference) {
        this.activity = activity;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        EditTextPreference webURLPreference = (EditTextPreference) activity.getPreferenceScreen().findPreference("webURL");
        AlertDialog dialog = (AlertDialog) webURLPreference.getDialog();
        EditText editText = webURLPreference.getEditText();
        editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_URI);
        if (activity.account.getEnteredHost().equalsIgnoreCase("") | activity.account.getEnteredHost().equalsIgnoreCase("https://")) {
            editText.setText("https://");
        } else {
            editText.setText(activity.account.getEnteredHost());
        }
        // -1 is the positive button; this listener replaces its default dismiss-on-click.
        dialog.getButton(-1).setOnClickListener(new ServerUrlSaveListener(this, editText, dialog));
        return true;
    }
}
