/*
 * Sends the user to the home screen whenever the connection-success dialog is dismissed, however
 * that happens. It logs before and after goHome, so a missing end line shows that the navigation
 * stalled.
 */
package app.Lordelix.MobiMail;

import android.content.DialogInterface;

import app.Lordelix.AppServices.AppUtils;

final class ConnSuccessDismissListener implements DialogInterface.OnDismissListener {
    final PrefsConnectionEWS2007Activity activity;

    ConnSuccessDismissListener(PrefsConnectionEWS2007Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        AppUtils.logDebug(PrefsConnectionEWS2007Activity.TAG, "reportConnSuccess onDismiss start...", new Object[0]);
        MobiMailApp.goHome(activity);
        AppUtils.logDebug(PrefsConnectionEWS2007Activity.TAG, "reportConnSuccess onDismiss end...", new Object[0]);
    }
}
