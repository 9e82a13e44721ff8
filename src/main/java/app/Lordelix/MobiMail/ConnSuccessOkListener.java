/*
 * OK button handler for the connection-success dialog. It only dismisses the dialog, which fires
 * any dismiss listener the dialog carries, such as ConnSuccessDismissListener's move to the home
 * screen.
 */
package app.Lordelix.MobiMail;

import android.content.DialogInterface;

import app.Lordelix.AppServices.AppUtils;

final class ConnSuccessOkListener implements DialogInterface.OnClickListener {
    final PrefsConnectionEWS2007Activity activity;

    ConnSuccessOkListener(PrefsConnectionEWS2007Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppUtils.logDebug(PrefsConnectionEWS2007Activity.TAG, "reportConnSuccess onClick start...", new Object[0]);
        dialog.dismiss();
        AppUtils.logDebug(PrefsConnectionEWS2007Activity.TAG, "reportConnSuccess onClick end...", new Object[0]);
    }
}
