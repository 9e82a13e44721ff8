/*
 * Records this device in the Parse class BetaLicenseStrict on a background thread, keyed by the
 * ANDROID_ID secure setting. If a row already exists, it is refreshed through
 * LicenseVerifier.saveDeviceInfo. Otherwise a new BetaLicenseRecord is filled with app version,
 * SDK level, current time, a NEW copy day and a contact taken from the saved connections, then
 * saved. Exceptions are only logged, so a failed registration never reaches the user.
 */
package app.Lordelix.AppServices;

import android.database.Cursor;
import android.os.Build;
import android.provider.Settings;

import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.MobiMail.exchange.BetaLicenseRecord;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Calendar;
import java.util.List;

final class LicenseRegistrar implements Runnable {

    LicenseRegistrar() {
        super();
    }

    @Override
    public final void run() {
        try {
            AccountSync.showProgress();

            final String deviceId = Settings.Secure.getString(MobiMailApp.getAppContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            ParseQuery<ParseObject> query = ParseQuery.getQuery("BetaLicenseStrict");
            query.whereEqualTo("DeviceId", deviceId);
            // find blocks until Parse answers. If several rows share the device ID, only the first
            // is updated.
            List<ParseObject> results = query.find();
            if (results != null && results.size() > 0) {
                LicenseVerifier.saveDeviceInfo(results.get(0));
            } else {
                BetaLicenseRecord bl = new BetaLicenseRecord();
                bl.initForDevice(Settings.Secure.getString(MobiMailApp.getAppContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                bl.setCurrentMobiMailVersion(AppUtils.getAppVersion());
                bl.setCurrentAndroidVersion(String.valueOf(Build.VERSION.SDK_INT));
                bl.setLastBetaUsedDate(Calendar.getInstance().getTimeInMillis());
                bl.setCopyDay("NEW");
                AccountSettings account = MobiMailApp.getCurrConnection();
                // With no current connection, the new record is saved without a name or contact
                // email.
                if(account != null) {
                    // If the current connection's inbox-folder value contains @, that value
                    // becomes the contact email and its sent-folder value becomes the name.
                    if(account.getInboxFolder().contains("@")) {
                        bl.setName(account.getSentFolder());
                        bl.setContactEmail(account.getInboxFolder());
                    } else {
                        // Otherwise every saved connection is scanned, and each match overwrites
                        // the previous one, so the last connection with @ wins. If none has @,
                        // name and email stay unset.
                        Cursor accountCursor = ConnectionDb.getAllConnections();
                        accountCursor.moveToFirst();
                        while (accountCursor.isAfterLast() == false) {
                            AccountSettings acct = ConnectionDb.readConnection(accountCursor);
                            if(acct.getInboxFolder().contains("@")) {
                                bl.setName(acct.getSentFolder());
                                bl.setContactEmail(acct.getInboxFolder());
                            }
                            accountCursor.moveToNext();
                        }
                        accountCursor.close();
                    }
                }
                bl.saveLicense();
            }
        } catch (Exception e) {
            AppUtils.logError(LicenseVerifier.TAG, e);
        }
    }
}
