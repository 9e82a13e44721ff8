/*
 * When its preference is clicked, shows the activity's policies dialog and rebuilds the
 * preferences; returning false reports the click as not handled.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.preference.Preference;

final class RefreshPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final PrefsRequestBetaActivity activity;

    RefreshPreferenceClickListener(PrefsRequestBetaActivity prefsRequestBetaActivity) {
        this.activity = prefsRequestBetaActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        this.activity.showPoliciesDialog();
        this.activity.setupPreferences();
        return false;
    }
}
