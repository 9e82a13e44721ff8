/*
 * Runs on the UI thread after the license record is deleted. It dismisses the progress dialog and
 * shows a toast. It then sets the stored license-check time to -1, writes it back through
 * SettingsStore, cancels all scheduled email alarms and refreshes the calendar widget accounts.
 * Unlike the other success handlers, it does not finish the activity.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import org.holoeverywhere.widget.Toast;

import app.Lordelix.MobiMail.Calendar.CalendarUtils;
import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.MobiMail.exchange.AppSettings;
import app.Lordelix.NotificationServices.EmailAlarmScheduler;

final class DeleteLicenseSuccessRunnable implements Runnable {
    final DeleteLicenseRunnable parent;

    DeleteLicenseSuccessRunnable(DeleteLicenseRunnable deleteLicenseRunnable) {
        this.parent = deleteLicenseRunnable;
    }

    @Override
    public void run() {
        if (this.parent.parent.parent.activity.progressDialog != null) {
            this.parent.parent.parent.activity.progressDialog.dismiss();
        }
        Toast.makeText(MobiMailApp.getAppContext(), this.parent.parent.parent.activity.getString(ResourceIds.PrefsRequestBetaActivity_12), Toast.LENGTH_SHORT).show();
        AppSettings appSettings = SettingsStore.load();
        appSettings.setLicenseCheckMillis(-1L);
        ContentValues values = new ContentValues();
        // Reads the value back through the getter rather than repeating the literal, so the
        // check_license_date column gets exactly what the setter stored.
        values.put("check_license_date", Long.valueOf(appSettings.getLicenseCheckMillis()));
        SettingsStore.updateSettings(appSettings.getLastSyncMillis(), values);
        EmailAlarmScheduler.cancelAllAlarms();
        CalendarUtils.refreshWidgetAccounts();
    }
}
