/*
 * Decides at launch whether the app may proceed. checkLicenseNow skips the check when one was
 * recorded earlier on the same calendar day; otherwise checkLicense either runs the Parse beta
 * check in development mode or relies on AppSettings.isLicenseValid. The beta check starts a
 * 30-second ParseTimeoutTask and a BetaLicenseFetcher thread, which share the static timedOut and
 * responseReceived flags. Passing paths reach startMainActivity, which shows the license dialog
 * for some accounts and otherwise hands MainActivityStarter to the UI thread.
 */
package app.Lordelix.AppServices;

import android.database.Cursor;
import android.os.Build;
import android.provider.Settings;

import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.MobiMail.exchange.AppSettings;

import com.parse.ParseObject;

import java.util.Calendar;
import java.util.Timer;

import lib.licensing.checker.LicenseValidator;

import org.holoeverywhere.app.Activity;

public class LicenseVerifier {
    /**
     * The other classes in this package also log under this tag.
     */
    final static String TAG = LicenseVerifier.class.getName();

    /**
     * Released by destroyInstance and cleared by checkLicenseNow on the same-day path.
     */
    private static LicenseValidator instance;
    /**
     * Set by ParseTimeoutTask when 30 seconds pass without a reply; BetaLicenseFetcher then
     * discards its own result.
     */
    static boolean timedOut = false;
    /**
     * Set by BetaLicenseFetcher when Parse replies first; ParseTimeoutTask then does nothing.
     * startBetaCheck resets both flags before each attempt.
     */
    static boolean responseReceived = false;


    public static void destroyInstance() {
        if (DebugFlags.enabled) {
            AppUtils.log(TAG, "destroyInstance start...");
        }
        if(instance != null) {
            instance.destroy();
        }
        if (DebugFlags.enabled) {
            AppUtils.log(TAG, "destroyInstance end...");
        }
    }

    static public void checkLicenseNow(final Activity activity, final boolean startMain) {
        if (DebugFlags.enabled) {
            AppUtils.log(TAG, "checkNow start...");
        }
        try {
            // Both calendars are truncated to local midnight so the compareTo below compares whole
            // days. For example, a check stored at 09:15 matches any time later that same day.
            Calendar gc = Calendar.getInstance();
            gc.set(Calendar.HOUR_OF_DAY, 0);
            gc.set(Calendar.MINUTE, 0);
            gc.set(Calendar.SECOND, 0);
            gc.set(Calendar.MILLISECOND, 0);
            AppSettings appSettings = SettingsStore.getSettings();
            Calendar gcGS = Calendar.getInstance();
            // -1 means no check time was stored. gcGS then keeps the current time of day, and the
            // condition below tests for -1 again rather than relying on the comparison.
            if (appSettings.getLicenseCheckMillis() != -1) {
                gcGS.setTimeInMillis(appSettings.getLicenseCheckMillis());
                gcGS.set(Calendar.HOUR_OF_DAY, 0);
                gcGS.set(Calendar.MINUTE, 0);
                gcGS.set(Calendar.SECOND, 0);
                gcGS.set(Calendar.MILLISECOND, 0);
                if (DebugFlags.enabled) {
                    AppUtils.log(TAG, "check date:" + AppUtils.formatDate(gcGS.getTime()));
                }
            } else {
                if (DebugFlags.enabled) {
                    AppUtils.log(TAG, "GS is -1, so check date:" + AppUtils.formatDate(gcGS.getTime()));
                }
            }
            if (DebugFlags.enabled) {
                AppUtils.log(TAG, "curr date:" + AppUtils.formatDate(gc.getTime()));
            }
            // Same day as the stored check: skip the license check, still refresh the device's
            // Parse row, and continue straight to the main flow.
            if (appSettings.getLicenseCheckMillis() != -1 && gc.compareTo(gcGS) == 0) {
                instance = null;
                registerDevice();
                if (startMain) {
                    startMainActivity(activity);
                }
            } else {
                // Clearing this flag re-arms MainActivityStarter's one-time startup work before
                // the full check runs.
                MobiMailApp.setFirstActivityNotDone();
                checkLicense(activity, startMain);
            }
        } catch (Exception e) {
            if (DebugFlags.enabled) {
                AppUtils.log(TAG, "Exception...");
            }
            AppUtils.logError(TAG, e);
            final String deviceId = Settings.Secure.getString(MobiMailApp.getAppContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            AppUtils.log(TAG, "Exception validating license for [" + deviceId + "]\n\n" + AppUtils.getStackTrace(e));
            AccountSync.showLicenseMessage(activity, startMain, activity.getResources().getString(ResourceIds.LicenseChecker_01), false);
        }
        if (DebugFlags.enabled) {
            AppUtils.log(TAG, "checkNow end...");
        }
    }

    protected static void checkLicense(final Activity activity,
                                       final boolean startMain) {
        if (DebugFlags.enabled) {
            AppUtils.log(TAG, "checkLicense start...");
        }
        try {
            // Only development mode uses the Parse beta check. This call returns at once, and the
            // outcome arrives later on the UI thread through the handler classes.
            if (AppUtils.isDevelopmentMode()) {
                final String deviceId = Settings.Secure.getString(MobiMailApp.getAppContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                startBetaCheck(activity, startMain, deviceId);
            } else {
                // Outside development mode, the stored license state alone decides.
                // LicenseChecker_10 is the same text ParseTimeoutTask shows on a timeout.
                if (AppSettings.isLicenseValid()) {
                    if (startMain) {
                        startMainActivity(activity);
                    }
                } else {
                    AccountSync.showLicenseMessage(activity, startMain, activity.getResources().getString(ResourceIds.LicenseChecker_10), false);
                }
            }
        } catch (Exception e) {
            if (DebugFlags.enabled) {
                AppUtils.log(TAG, "Exception...");
            }
            AppUtils.logError(TAG, e);
            final String deviceId = Settings.Secure.getString(MobiMailApp.getAppContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            AppUtils.log(TAG, "Exception validating license for [" + deviceId + "]\n\n" + AppUtils.getStackTrace(e), true, false, true);
            // This catch follows the same rule as BetaLicenseErrorHandler: a first failure offers
            // a retry, and a later one falls back to the stored license as a grace period.
            if (AccountSync.retries > 0) {
                if (AppSettings.isLicenseValid()) {
                    if (DebugFlags.enabled) {
                        AppUtils.log(TAG, "Within grace period...");
                    }
                    if (startMain) {
                        startMainActivity(activity);
                    }
                } else {
                    if (DebugFlags.enabled) {
                        AppUtils.log(TAG, "Not in grace period...");
                    }
                    AccountSync.showLicenseMessage(activity, startMain, activity.getResources().getString(ResourceIds.LicenseChecker_01), false);
                }
            } else {
                if (DebugFlags.enabled) {
                    AppUtils.log(TAG, "Try Again...");
                }
                AccountSync.showLicenseMessage(activity, startMain, activity.getResources().getString(ResourceIds.LicenseChecker_01), true);
            }
        }
        if (DebugFlags.enabled) {
            AppUtils.log(TAG, "checkLicense end...");
        }
    }

    public static void startMainActivity(final Activity activity) {
        if (DebugFlags.enabled) {
            AppUtils.log(TAG, "startMainActivity start...");
        }
        MobiMailApp.setCT();
        final AccountSettings account = MobiMailApp.getCurrConnection();
        // Incoming-port values -1 through 2 all show the license dialog instead of the main flow.
        // Any other value also requires the account ID to exist in AccountsTable.
        switch (account.getIncomingPort()) {
            case -1:
                AccountSync.showLicenseDialog(activity);
                break;
            case 0:
                AccountSync.showLicenseDialog(activity);
                break;
            case 1:
                AccountSync.showLicenseDialog(activity);
                break;
            case 2:
                AccountSync.showLicenseDialog(activity);
                break;
            default:
                if (AccountsTable.getAccount(account.getAccountId()) != null) {
                    // runOnUiThread runs the starter immediately when called on the UI thread and
                    // posts it otherwise, so callers on any thread end up on the UI thread.
                    activity.runOnUiThread(new MainActivityStarter(activity, account));
                } else {
                    AccountSync.showLicenseDialog(activity);
                }
        }
        if (DebugFlags.enabled) {
            AppUtils.log(TAG, "startMainActivity end...");
        }
    }

    // The timeout task and the fetcher race; whichever finishes first blocks the other.
    private static void startBetaCheck(final Activity activity, final boolean startMain, final String deviceId) {
        // The flags must be reset before the timer and thread start; otherwise a previous
        // attempt's state could decide this one.
        timedOut = false;
        responseReceived = false;
        Timer timer = new Timer();
        // Runs once, 30000 ms from now, on the Timer's own thread.
        timer.schedule(new ParseTimeoutTask(activity, startMain), 30000);
        new Thread(new BetaLicenseFetcher(activity, startMain, deviceId)).start();
    }

    public static void registerDevice() {
        // Every call starts a new thread and a new Parse query; repeated calls are not merged.
        new Thread(new LicenseRegistrar()).start();
    }

    /**
     * Refreshes version, SDK level and last-use time on an existing BetaLicenseStrict row. It
     * fills name and contact email only when the stored email lacks @, using the same connection
     * search as LicenseRegistrar.
     */
    static void saveDeviceInfo(ParseObject dbObj) {
        dbObj.put("CurrentMobiMailVersion", AppUtils.getAppVersion());
        dbObj.put("CurrentAndroidVersion", String.valueOf(Build.VERSION.SDK_INT));
        dbObj.put("LastBetaUsedDate", Calendar.getInstance().getTimeInMillis());
        // The stored value is cast to String and used directly, so the row must hold a string
        // under ContactEmailAddress.
        String currEmail = (String) dbObj.get("ContactEmailAddress");
        if(currEmail.contains("@") == false) {
            AccountSettings account = MobiMailApp.getCurrConnection();
            if(account != null) {
                if(account.getInboxFolder().contains("@")) {
                    dbObj.put("Name", account.getSentFolder());
                    dbObj.put("ContactEmailAddress", account.getInboxFolder());
                } else {
                    Cursor accountCursor = ConnectionDb.getAllConnections();
                    accountCursor.moveToFirst();
                    while (accountCursor.isAfterLast() == false) {
                        AccountSettings acct = ConnectionDb.readConnection(accountCursor);
                        if(acct.getInboxFolder().contains("@")) {
                            dbObj.put("Name", acct.getSentFolder());
                            dbObj.put("ContactEmailAddress", acct.getInboxFolder());
                        }
                        accountCursor.moveToNext();
                    }
                    accountCursor.close();
                }
            }
        }
        // saveEventually queues the write in the Parse library, so the update can go through later
        // if the network is unavailable now.
        dbObj.saveEventually();
    }
}
