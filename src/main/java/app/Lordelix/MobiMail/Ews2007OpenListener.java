/*
 * Opens the EWS 2007 settings screen from PrefsConnectionListActivity. The activity's connection
 * goes through saveExchangeConnection. The returned AccountSettings supplies the id that is sent
 * as "connectionId" and set as current through MobiMailApp.setCurrConn. showMessage is forwarded
 * as "showMsg".
 */
package app.Lordelix.MobiMail;

import android.content.Intent;
import android.view.View;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.exchange.AccountSettings;

final class Ews2007OpenListener implements View.OnClickListener {
    final PrefsConnectionListActivity activity;
    final boolean showMessage;

    Ews2007OpenListener(PrefsConnectionListActivity prefsConnectionListActivity, boolean z) {
        this.activity = prefsConnectionListActivity;
        this.showMessage = z;
    }

    @Override
    public final void onClick(View view) {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(PrefsConnectionListActivity.TAG, "going to PrefsConnectionEWS2007Activity...", new Object[0]);
        }
        AppUtils.applyClickEffect(view, AppUtils.getClickEffect());
        AccountSettings settings = PrefsConnectionListActivity.saveExchangeConnection(this.activity.connection);
        Intent intent = new Intent(this.activity, PrefsConnectionEWS2007Activity.class);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an instance of the target already on the
        // task is brought forward and the activities above it are closed.
        intent.setFlags(67108864);
        intent.putExtra("connectionId", settings.getAccountId());
        intent.putExtra("showMsg", this.showMessage);
        MobiMailApp.setCurrConn(settings.getAccountId());
        this.activity.startActivity(intent);
    }
}
