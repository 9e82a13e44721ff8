/*
 * Switches a connection to a POP3 provider and opens its settings. With no connection on
 * PrefsConnectionListActivity, a new record and SyncSettings are created. Otherwise the existing
 * record is copied, its provider_id and service_type are rewritten in the database, and its
 * SyncSettings are looked up. Sync options are reset when the settings disallow offline use and
 * SyncSettings exist. Then PrefsConnectionPop3Activity starts with the account id, which also
 * becomes the app's current connection.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.MobiMail.exchange.ProviderInfo;
import app.Lordelix.MobiMail.exchange.SyncSettings;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.PreferencesDb;

final class Pop3SelectListener implements View.OnClickListener {
    final PrefsConnectionListActivity activity;
    final ProviderInfo provider;
    final boolean showMessage;

    Pop3SelectListener(PrefsConnectionListActivity prefsConnectionListActivity, ProviderInfo providerInfo, boolean z) {
        this.activity = prefsConnectionListActivity;
        this.provider = providerInfo;
        this.showMessage = z;
    }

    @Override
    public final void onClick(View view) {
        AccountSettings copyConnection;
        SyncSettings findByConnection;
        if (DebugFlags.enabled) {
            AppUtils.logDebug(PrefsConnectionListActivity.TAG, "going to PrefsConnectionPop3Activity...", new Object[0]);
        }
        AppUtils.applyClickEffect(view, AppUtils.getClickEffect());
        // A null connection on the activity selects the create path; otherwise the existing
        // account id is kept.
        if (this.activity.connection == null) {
            // For a new connection, the record gets the provider id and "pop3" and is copied into
            // the database. A fresh SyncSettings is tied to the returned account id through
            // setAccountConnectionId.
            copyConnection = ConnectionDb.copyConnection(new AccountSettings(this.provider.id, "pop3"));
            findByConnection = new SyncSettings();
            findByConnection.setAccountConnectionId(copyConnection.getAccountId());
            PreferencesDb.copy(findByConnection);
        } else {
            // The copy keeps the existing account id, so the database update and the SyncSettings
            // lookup below target the same row.
            copyConnection = new AccountSettings(this.activity.connection);
            copyConnection.setProviderId(this.provider.id);
            copyConnection.setServiceType("pop3");
            ContentValues contentValues = new ContentValues();
            contentValues.put("provider_id", this.provider.id);
            contentValues.put("service_type", "pop3");
            ConnectionDb.updateConnection(copyConnection.getAccountId(), contentValues);
            findByConnection = PreferencesDb.findByConnection(copyConnection.getAccountId());
        }
        // When no SyncSettings were found, the reset is skipped even for settings that disallow
        // offline use.
        if (!copyConnection.isOfflineAllowed() && findByConnection != null) {
            PrefsConnectionListActivity.resetSyncOptions(findByConnection);
        }
        Intent intent = new Intent(this.activity, PrefsConnectionPop3Activity.class);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so a PrefsConnectionPop3Activity already on
        // the task is reused and the activities above it are closed.
        intent.setFlags(67108864);
        intent.putExtra("connectionId", copyConnection.getAccountId());
        intent.putExtra("showMsg", this.showMessage);
        MobiMailApp.setCurrConn(copyConnection.getAccountId());
        this.activity.startActivity(intent);
    }
}
