/*
 * Handles a tap on the account-selection help control of PrefsConnectionListActivity. It plays the
 * configured click effect, then shows a cancelable InfoHelpDialog keyed "helpacctselect" and
 * titled with prefs_connection_list_xml_05, with debug logs around it when DebugFlags.enabled is
 * set.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

final class AccountHelpClickListener implements View.OnClickListener {
    final PrefsConnectionListActivity activity;

    AccountHelpClickListener(PrefsConnectionListActivity prefsConnectionListActivity) {
        this.activity = prefsConnectionListActivity;
    }

    @Override
    public final void onClick(View view) {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(PrefsConnectionListActivity.TAG, "show Help Account Selection begin...", new Object[0]);
        }
        AppUtils.applyClickEffect(view, AppUtils.getClickEffect());
        // The new dialog replaces whatever the activity's providerHelper field held, so the
        // activity keeps a reference to the one now showing.
        this.activity.providerHelper = new InfoHelpDialog(this.activity, "helpacctselect", this.activity.getString(ResourceIds.prefs_connection_list_xml_05), false, false);
        this.activity.providerHelper.setCancelable(true);
        this.activity.providerHelper.show();
        if (DebugFlags.enabled) {
            AppUtils.logDebug(PrefsConnectionListActivity.TAG, "show Help Account Selection end...", new Object[0]);
        }
    }
}
