/*
 * Shows the IMAP4 help from PrefsConnectionImap4Activity: a cancelable InfoHelpDialog keyed
 * "helpimap4" and titled with PrefsConnectionImap4Activity_02, with debug logs around it. No click
 * effect is played here.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

final class Imap4HelpClickListener implements View.OnClickListener {
    final PrefsConnectionImap4Activity activity;

    Imap4HelpClickListener(PrefsConnectionImap4Activity prefsConnectionImap4Activity) {
        this.activity = prefsConnectionImap4Activity;
    }

    @Override
    public final void onClick(View view) {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(PrefsConnectionImap4Activity.TAG, "show Help Imap4 begin...", new Object[0]);
        }
        // The dialog is kept in the activity's connectionState field, replacing any earlier value.
        this.activity.connectionState = new InfoHelpDialog(this.activity, "helpimap4", this.activity.getString(ResourceIds.PrefsConnectionImap4Activity_02), false, false);
        this.activity.connectionState.setCancelable(true);
        this.activity.connectionState.show();
        if (DebugFlags.enabled) {
            AppUtils.logDebug(PrefsConnectionImap4Activity.TAG, "show Help Imap4 end...", new Object[0]);
        }
    }
}
