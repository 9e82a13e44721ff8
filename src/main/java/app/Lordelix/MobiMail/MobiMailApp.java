/*
 * Holds process-wide static state: the list of open activities, PIN-lock timing, the current
 * connection id and cached account, and the component classes used for alarms and the calendar
 * widget. onCreate stores the application context, registers a connectivity receiver and starts
 * Parse. initApp then opens the databases, migrates or clears legacy preferences, loads or creates
 * the AppSettings row and seeds the lock timer. Current-connection lookups fall back from the
 * static id to the stored settings id, then to the first connection whose test value is 3, then to
 * the first connection. closeApp deletes cached and downloaded files, and favourite folders
 * persist as one serialized string in a private file.
 */
package app.Lordelix.MobiMail;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.IntentHelper;
import app.Lordelix.AppServices.WifiChangeReceiver;
import app.Lordelix.MobiMail.Calendar.CalWeekWidget;
import app.Lordelix.MobiMail.Calendar.CalWeekWidgetService;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.PreferencesDb;
import app.Lordelix.MobiMail.database.SettingsDatabase;
import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.MobiMail.exchange.Account;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.MobiMail.exchange.AppSettings;
import app.Lordelix.MobiMail.exchange.EmailSync;
import app.Lordelix.MobiMail.exchange.EwsMailBase;
import app.Lordelix.MobiMail.exchange.EwsRequestBuilder;
import app.Lordelix.MobiMail.exchange.Imap4Service;
import app.Lordelix.MobiMail.exchange.Pop3Service;
import app.Lordelix.MobiMail.exchange.SecurePrefs;
import app.Lordelix.MobiMail.exchange.SyncSettings;
import app.Lordelix.NotificationServices.AlarmCalSetReceiver;
import app.Lordelix.NotificationServices.AlarmEmailCheckReceiver;
import app.Lordelix.NotificationServices.AlarmRefreshReceiver;
import app.Lordelix.NotificationServices.AlarmService;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import com.parse.Parse;

import org.holoeverywhere.HoloEverywhere;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.Application;
import org.holoeverywhere.preference.PreferenceManager;
import org.holoeverywhere.preference.SharedPreferences;

public class MobiMailApp extends Application {
	
	
	/*************************************************************
	 * VARIABLES
	 */
	private static final String logTag = MobiMailApp.class.getName();
	
	/**
	 * Only set and read through the accessors below; nothing in this class branches on it.
	 */
	private static boolean firstActivityDone = false;
	/**
	 * Set only at the end of a successful initApp run; the lock-timer stamping and expiry checks
	 * do nothing while it is false.
	 */
	private static boolean appInitDone = false;
	/**
	 * True while initApp runs; a second initApp call that sees it waits for the flag to drop
	 * instead of initialising again.
	 */
	private static boolean initInProgress = false;
	/**
	 * Stored by setInitCipherFailed and read back by isCipherFailed; no logic here acts on it.
	 */
	private static boolean cipherFailed = false;
	private static boolean analyticsDone = false;
	private static boolean settingsChecked = false;
	
	/**
	 * Both upgrade flags are only stored and returned here.
	 */
	private static boolean accountsDbUpgradeRequired = false;
	private static boolean settingsDbUpgradeRequired = false;
	
	private static boolean hockeyAppRegistered = false;
	/**
	 * setCT fills both; until then markedDay is -1 and isCalDayCurrent returns false.
	 */
	private static boolean dayMarked = false;
	private static int markedDay = -1;
	
	/**
	 * Ordered by addActivity calls, so the last element counts as the top activity in the finish
	 * methods. Entries leave only through removeActivity.
	 */
	private static ArrayList<Activity> activityStack = new ArrayList<Activity>();
	/**
	 * True after onAppPaused or setLockActivity and false after onAppResumed; while true,
	 * refreshLockTime stops stamping.
	 */
	private static boolean activityPaused;
	/**
	 * The registered lock screen, finished by releaseLock; expireLock registers null, which sets
	 * the lock flag with no screen to finish.
	 */
	private static Get_pC_Activity lockActivity = null;
    private static boolean lockActive = false;

    /**
     * Component classes set through setNotiClasses; each getter below substitutes and keeps a
     * built-in default while its field is null.
     */
    private static Class notiClass, 
    calSetReceiverClass,
    emailCheckReceiverClass,
    refreshReceiverClass,
    alarmServiceClass,
    calWidgetServiceClass,
    calWidgetClass;

    private static String appTitle, hockeyAppId;
    
	/**
	 * Replaced on every getCurrAccount call and cleared by setAccountError and initApp.
	 */
	private static Account currAccount = null;
    private static Context appContext = null;
    /**
     * -1 means no connection has been chosen yet. Getters then take the stored id from
     * AppSettings.getCurrentConnectionId.
     */
    private static long currConnectionId = -1;
    
    /**
     * Registered for connectivity broadcasts in onCreate.
     */
    private BroadcastReceiver connReceiver = new WifiChangeReceiver();
    
    /*************************************************************
	 * STATIC ACCESSOR METHODS
	 */
	
	public static void addActivity(Activity a){
		// Duplicates are allowed; ArrayList.remove in removeActivity drops only the first match,
		// so an activity added twice needs two removals.
		activityStack.add(a);
	}

	public static void removeActivity(Activity a){
		activityStack.remove(a);
	}
	
	public static boolean isFirstActivityDone(){
		return firstActivityDone;
	}
	
	public static void setFirstActivityDone(){
		firstActivityDone = true;
	}
	
	public static void setFirstActivityNotDone(){
		firstActivityDone = false;
	}
	
	public static boolean isAccountsDbUpgradeRequired(){
		return accountsDbUpgradeRequired;
	}
	
	public static void setAccountsDB_upgradeRequired(boolean required){
		accountsDbUpgradeRequired = required;
	}
	
	public static boolean isSettingsDbUpgradeRequired(){
		return settingsDbUpgradeRequired;
	}
	
	public static void setSettingsDB_upgradeRequired(boolean required){
		settingsDbUpgradeRequired = required;
	}
	
	/**
	 * Clears the pause flag so refreshLockTime can stamp again. The stamp here is written only
	 * when the PIN is required and the keyguard reports restricted input, meaning the device lock
	 * screen is showing or the device is locked.
	 */
	public static void onAppResumed(){
		activityPaused = false;
		if(appInitDone){
			final AppSettings appSettings = SettingsStore.getSettings();
			if(appSettings != null && appSettings.isPinRequired()){
				KeyguardManager keyguardManager = 
						(KeyguardManager) MobiMailApp.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
				if(keyguardManager.inKeyguardRestrictedInputMode())
					appSettings.updateLastActivityMillis(Calendar.getInstance().getTimeInMillis());
			}
		}
	}
	
	public static void onAppPaused(){
		activityPaused = true;
	}
	
	/**
	 * Stamps the current time as the lock's last activity. This only happens once init is done,
	 * the settings require the PIN and no activity is paused.
	 */
	public static void refreshLockTime(){
		if(appInitDone){
			final AppSettings appSettings = SettingsStore.getSettings();
			if(appSettings != null && appSettings.isPinRequired() && !activityPaused)
				appSettings.updateLastActivityMillis(Calendar.getInstance().getTimeInMillis());
		}
	}
	
	/**
	 * Marks the app paused and the lock active, then sets last activity to -1. checkLockExpired
	 * skips any -1 value, so the lock screen cannot trigger itself again while shown.
	 */
	public static void setLockActivity(Get_pC_Activity activity){
		activityPaused = true;
		lockActivity = activity;
		lockActive = true;
		AppSettings appSettings = SettingsStore.getSettings();
		if(appSettings != null)
			appSettings.updateLastActivityMillis(-1);
	}
	
	/**
	 * Resets the timer to -1 again, so after unlocking no expiry is possible until refreshLockTime
	 * stamps a new time. activityPaused is left as setLockActivity set it; only onAppResumed
	 * clears it.
	 */
	public static void clearLockActivity(){
		lockActivity = null;
		lockActive = false;
		AppSettings appSettings = SettingsStore.getSettings();
		if(appSettings != null)
			appSettings.updateLastActivityMillis(-1);
	}
	
	public static boolean isLockActive(){
		return lockActive;
	}
	
	/**
	 * Finishes the registered lock screen if there is one, then clears the lock state; with a null
	 * registration only the state is cleared.
	 */
	public static void releaseLock(){
		if(lockActivity != null)
			lockActivity.finish();
		clearLockActivity();
	}
	
	/**
	 * Returns false and starts the lock screen when the last stamp is older than getPinTimeoutMinutes. A
	 * last-activity value of -1 means no timer is running, and the method returns true.
	 */
	public static boolean checkLockExpired(Activity activity){
		boolean lockOk = true;
		if(MobiMailApp.appInitDone){
			AppSettings appSettings = SettingsStore.getSettings();
			if(appSettings != null && appSettings.isPinRequired() && 
					appSettings.getLastActivityMillis() != -1){
				// remainingTime holds the last stamp itself, and expireTime is now minus the
				// timeout.
				Calendar remainingTime = Calendar.getInstance();
				remainingTime.setTimeInMillis(appSettings.getLastActivityMillis());
				Calendar expireTime = Calendar.getInstance();
				// Worked example: with pinTimeoutMinutes 5, a stamp at 10:00 and now 10:06, expireTime
				// is 10:01. The stamp is before it, so the lock expires. Otherwise the timer is
				// cleared to -1 until the next stamp.
				expireTime.add(Calendar.MINUTE, appSettings.getPinTimeoutMinutes() * -1);
				if(remainingTime.before(expireTime)){
					lockOk = false;
					expireLock(appSettings, activity);
				}
				else
					appSettings.updateLastActivityMillis(-1);
			}
		}
		return lockOk;
	}
	
	/**
	 * Order: timer to -1, lock flagged active with no registered screen, then the lock screen
	 * launched from the given activity with clear-top through AppSettings.
	 */
	private static void expireLock(AppSettings appSettings, Activity activity){
		appSettings.updateLastActivityMillis(-1);
		MobiMailApp.setLockActivity(null);
		AppSettings.launchGetPcActivityClearTop(activity);
	}
	
	public static boolean isAppInitDone(){
		return appInitDone;
	}
	
	public static boolean isSettingsChecked(){
		return settingsChecked;
	}
	
	public static void setInitCipherFailed(boolean initCipherFailed){
		cipherFailed = initCipherFailed;
	}
	
	public static boolean isCipherFailed(){
		return cipherFailed;
	}
	
	public static void setAnalyticsDone(){
		analyticsDone = true;
	}
	
	public static void setupAnalytics(Activity activity){
	}
	
	/**
	 * Flushes pending log output before opening the log file; closeLogFile uses the same
	 * flush-then-close order.
	 */
	private static void startLog(){
		flushLog();
		AppUtils.startLogFile("MobiMail-log.file", 0);
	}
	
	public static void closeLogFile(){
		flushLog();
		AppUtils.closeLogFile("MobiMail-log.file");
	}
	
	private static void flushLog(){
		AppUtils.log(logTag, "FLUSH LOG", true);
	}
	
	/**
	 * Finishes every entry except the last one added. With [A, B, C] it finishes A and B; with
	 * zero or one entries, size - 1 is at most 0 and nothing is finished. Finished activities stay
	 * listed until removeActivity is called for them.
	 */
	public static void finishActivitiesBelowTop(){
		if(DebugFlags.DEBUG){
			AppUtils.log(logTag, "closeAllBelow start...", new Object[0]);
		}
		int size = activityStack.size(); 
		for(int i = 0; i < (size -1); i++){
	        activityStack.get(i).finish();
	    }
		if(DebugFlags.DEBUG){
			AppUtils.log(logTag, "closeAllBelow end...", new Object[0]);
		}
	}
	
	public static void finishPrefsActivitiesBelowTop(){
		if(DebugFlags.DEBUG){
			AppUtils.log(logTag, "closeAllBelow start...", new Object[0]);
		}
		int size = activityStack.size(); 
		for(int i = 0; i < (size -1); i++){
			// Same walk as finishActivitiesBelowTop, but only MobiPrefsActivity entries are
			// finished; the top entry is kept even when it is one.
			if (activityStack.get(i) instanceof MobiPrefsActivity){
				activityStack.get(i).finish();
			}
	    }
		if(DebugFlags.DEBUG){
			AppUtils.log(logTag, "closeAllBelow end...", new Object[0]);
		}
	}

	/**
	 * The local open is true exactly when the list is empty, and that value is returned.
	 */
	public static boolean noActivitiesOpen(){
		boolean open = false;
		if(DebugFlags.DEBUG){
			AppUtils.log(logTag, "noActivities start...", new Object[0]);
		}
		if(activityStack.size()==0){
			open = true;
			if(DebugFlags.DEBUG){
				AppUtils.log(logTag, "noActivities end true...", new Object[0]);
			}
		}
		else{
			if(DebugFlags.DEBUG){
				AppUtils.log(logTag, "noActivities end false...", new Object[0]);
			}
		}
		return open;
	}
	
	/**
	 * Looks up the account for the static connection id without resolving -1 first. A null result
	 * marks the current connection as failed through setAccountError, and null is returned.
	 */
	public static Account getCurrAccount(){
		currAccount = AccountsTable.getAccount(currConnectionId);
		if(currAccount != null)
			return currAccount;
		// setAccountError calls getCurrConnection, which may move currConnectionId to another
		// connection before the failure is recorded.
		setAccountError();
		return currAccount;   
	}
	
	public static Context getAppContext() {
		return MobiMailApp.appContext;
	}
	
	/**
	 * Chooses the implementation by exact, case-sensitive server type: ews2007, imap4 or pop3. Any
	 * other type gives null, so callers must handle a null service.
	 */
	public static EwsMailBase createService(long connectionId) {
		String protocol = ConnectionDb.getConnectionById(connectionId).getServerType();
		if(protocol.equals("ews2007"))
			return new EwsRequestBuilder(connectionId);
		else if (protocol.equals("imap4"))
			return new Imap4Service(connectionId);
		else if (protocol.equals("pop3"))
			return new Pop3Service(connectionId);
		else
			return null;
	}
	
	/**
	 * Resolves a -1 id from AppSettings once and keeps it in the static field; with no settings
	 * row the id stays -1 and is passed on unchanged.
	 */
	public static EwsMailBase getCurrService(){
		if(currConnectionId == -1){
			if(DebugFlags.DEBUG){
				AppUtils.log(logTag, " getOWAService currConnectionId is -1...", new Object[0]);
			}
			AppSettings settings = SettingsStore.getSettings();
			if(settings != null) currConnectionId = settings.getCurrentConnectionId();
		}
		return createService(currConnectionId);
	}
	
	/*
	 * The names other screens use for the current account, connection, settings and service.
	 */

	public static Account getCurrentAccount(){
		return getCurrAccount();
	}

	public static Account getInstance(){
		return getCurrAccount();
	}

	public static AccountSettings getCurrentConnection(){
		return getCurrConnection();
	}

	public static SyncSettings getSettings(){
		return getCurrSettings();
	}

	public static EwsMailBase getService(long connectionId){
		return createService(connectionId);
	}

	public static EwsMailBase getMailService(long connectionId){
		return createService(connectionId);
	}

	/**
	 * The service that replays the offline queue of a connection.
	 */
	public static EwsMailBase getEwsService(long connectionId){
		return createService(connectionId);
	}
	
	/**
	 * Fallback order: stored id, first connection with test value 3, then first connection.
	 * Example: stored id 7 was deleted, and connections 4 (test 1) and 5 (test 3) exist. The
	 * lookup of 7 gives null, the scan stops at 5, and 5 is returned.
	 */
	public static AccountSettings getCurrConnection(){
		if(currConnectionId == -1){
			currConnectionId = SettingsStore.getSettings().getCurrentConnectionId();
		}
		AccountSettings value = ConnectionDb.getConnectionById(currConnectionId);
		if(value == null){
			// The search leaves the last connection current when none is ready.
			setToFirstReadyConn();
			value = ConnectionDb.getConnectionById(currConnectionId);
			// Keeps the scan's result only when its test value is 3; otherwise value becomes null
			// and setToFirstConn takes over.
			if(value != null && value.getSuccessfulTest() != 3)
				value = null;
		}
		if(value == null){
			setToFirstConn();
		}
		// Returns a fresh lookup of whatever id the fallbacks left current; it can still be null
		// when that id has no row.
		return ConnectionDb.getConnectionById(currConnectionId);
	}
	
	/**
	 * Keeps the current id in three places: the static field, AppSettings.currentConnectionId and the
	 * curr_conn_id column. The settings row is addressed by getRowId.
	 */
	public static void setCurrConn(long connId){
		// Expects a settings row to exist, as initApp ensures. The AppSettings object and its
		// database row are updated together, so both read back the same id.
		currConnectionId = connId;
		AppSettings appSettings = SettingsStore.getSettings();
		appSettings.setCurrentConnectionId(currConnectionId);
	    final ContentValues values = new ContentValues();
	    values.put("curr_conn_id", currConnectionId);
	    SettingsStore.update(appSettings.getRowId(), values);
	}
	
	public static long setToFirstReadyConn(){
		if(DebugFlags.DEBUG){
			AppUtils.log(logTag, "setToFirstReadyConn start...", new Object[0]);
		}
		// Starts from -1 so an empty table returns -1. Each visited row is stored as current
		// before its test is checked, so the stored id ends on the first ready connection, or on
		// the last row when none is ready.
		currConnectionId = -1;
		Cursor cursor = ConnectionDb.getAllConnections();
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			AccountSettings conn = ConnectionDb.readConnection(cursor);
			setCurrConn(conn.getAccountId());
			// 3 marks a connection whose login test succeeded
			if(conn.getSuccessfulTest() == 3){
				currConnectionId = conn.getAccountId();
				break;
			}
	        cursor.moveToNext();
		}
		cursor.close();
		if(DebugFlags.DEBUG){
			AppUtils.log(logTag, "setToFirstReadyConn end with currConnectionId: " + currConnectionId, new Object[0]);
		}
		return currConnectionId;
	}
	
	/**
	 * Unlike setToFirstReadyConn, this ignores the test value and takes the first row.
	 */
	public static long setToFirstConn(){
		if(DebugFlags.DEBUG){
			AppUtils.log(logTag, "setToFirstConn start...", new Object[0]);
		}
		currConnectionId = -1;
		Cursor cursor = ConnectionDb.getAllConnections();
		if(cursor != null){
			cursor.moveToFirst();
			if(cursor.isAfterLast() == false) {
				AccountSettings conn = ConnectionDb.readConnection(cursor);
				setCurrConn(conn.getAccountId());
				currConnectionId = conn.getAccountId();
			}
			cursor.close();
		}
		// With no rows, the id comes from PrefsConnectionListActivity.loadData.
		if(currConnectionId == -1){
			currConnectionId = PrefsConnectionListActivity.loadData().getAccountId();
		}
		if(DebugFlags.DEBUG){
			AppUtils.log(logTag, "setToFirstConn end with currConnectionId: " + currConnectionId, new Object[0]);
		}
		// Stores the final id even when it came from loadData; for a row found above, this writes
		// the same id a second time.
		setCurrConn(currConnectionId);
		return currConnectionId;
	}
	
	/**
	 * Uses the static id as it is; a -1 id is passed straight to the lookup.
	 */
	public static SyncSettings getCurrSettings(){
		return PreferencesDb.findByConnection(currConnectionId);
	}
	
	/**
	 * Goes through getCurrConnection, so the failure is recorded on whichever connection the
	 * fallbacks choose. Test value 1 is written both to the object and to the successful_test
	 * column.
	 */
	private static void setAccountError(){
		if(DebugFlags.DEBUG){
			AppUtils.log(logTag, "setAccountError start...", new Object[0]);
		}
		AccountSettings conn = getCurrConnection();
		conn.setSuccessfulTest(1);
	    final ContentValues values = new ContentValues();
	    values.put("successful_test", 
	    		conn.getSuccessfulTest());
	    ConnectionDb.updateConnection(conn.getAccountId(), values);
		currAccount = null;
		if(DebugFlags.DEBUG){
			AppUtils.log(logTag, "setAccountError end...", new Object[0]);
		}
	}
	
	/**
	 * Routes by the current connection's test value and provider id. Test 3 opens the email list.
	 * Otherwise an empty provider id opens the connection list, and any other provider opens the
	 * account menu, with showMsg added when the test value is 2. Each intent clears the stack
	 * above its target, and the calling activity is finished.
	 */
	public static void goHome(Activity activity){
		if(DebugFlags.DEBUG){
			AppUtils.log(logTag, "goHome start...", new Object[0]);
    	}
		AccountSettings connection = MobiMailApp.getCurrConnection();
		int successfulTest = connection.getSuccessfulTest();
		Intent intent = null;
		if (successfulTest == 3){
			intent = new Intent(activity, ListEmailsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		else if (connection.getProviderId().equals("")){
			intent = new Intent(activity, PrefsConnectionListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("connectionId", connection.getAccountId());
		}
		else {
			intent = new Intent(activity, PrefsAccountMenuActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("connectionId", connection.getAccountId());
			if(successfulTest == 2){
				intent.putExtra("showMsg", true);
			}
		}
		activity.startActivity(intent);
		activity.finish();
		if(DebugFlags.DEBUG){
			AppUtils.log(logTag, "goHome end...", new Object[0]);
		}
	}
	
	/**
	 * The settings schema upgrade runs before Database.open; initApp calls this before anything
	 * reads settings.
	 */
	private static void openDatabases(){
		if(DebugFlags.DEBUG){
			AppUtils.log(logTag, "open start...", new Object[0]);
		}
		SettingsDatabase.upgradeSchema();
		Database.open();
		if(DebugFlags.DEBUG){
			AppUtils.log(logTag, "open end...", new Object[0]);
    	}
	}
	
	/**
	 * Three cleanup steps, each in its own try block so a failure in one is logged and the others
	 * still run. They remove two fixed files under the cache MobiMail folder, the files in the
	 * webviewCache folder, and XML files in the public Downloads MobiMail folder.
	 */
	public static void closeApp() {
		if(DebugFlags.DEBUG){
			AppUtils.log(logTag, "close start...", new Object[0]);
    	}
		
		String key = "mobimail_";
		String fileName = appContext.getCacheDir().toString() + "/MobiMail";
		try {
			if (fileName != null) {
				File dFile = new File(fileName + "/"
						+ key + "d64.file");
				if (dFile.exists()) {
					dFile.delete();
				}
				File eFile = new File(fileName + "/"
						+ key + "e64.file");
				if (eFile.exists()) {
					eFile.delete();
				}
			}
		}
		catch(Exception ex) {
			AppUtils.logError(logTag, ex);
		}
		
		try{
			File folder = new File(appContext.getCacheDir(), 
					"/webviewCache");
			if(folder.isDirectory()){
				deleteFiles(folder);
			}
		}
		catch (Exception ex){
			AppUtils.logError(logTag, ex);
		}

        try {
            File xmlDirectory = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
                            + "/MobiMail");
			
			String[] xmlChildren = xmlDirectory.list();
			if (xmlChildren != null) {
				for (int i = 0; i < xmlChildren.length; i++) {
					String childName = xmlChildren[i];
					// lastIndexOf returns -1 when there is no dot, so substring(0) takes the whole
					// name. Examples: report.XML gives XML and is deleted; notes gives notes and
					// is kept; a file named just xml also matches.
					int dotIndex = childName.lastIndexOf(".");
					String extension = childName.substring(dotIndex + 1);
					if (extension.equalsIgnoreCase("XML")) {
						new File(xmlDirectory, xmlChildren[i]).delete();
					}
				}
			}
		}
		catch (Exception ex){
			AppUtils.logError(logTag, ex);
		}
		if(DebugFlags.DEBUG){
			AppUtils.log(logTag, "close end...", new Object[0]);
    	}
		flushLog();
	}
	
	/**
	 * Deletes direct children only; File.delete returns false on a non-empty subdirectory and
	 * leaves it. folder.list is null for a non-directory, so callers check isDirectory first, as
	 * closeApp does.
	 */
	private static void deleteFiles(File folder){
		if(DebugFlags.DEBUG){
			AppUtils.log(logTag, "DeleteFiles start...", new Object[0]);
    	}
		String[] children = folder.list();
		for (int i = 0; i < children.length; i++){
			new File(folder, children[i]).delete();
		}
		if(DebugFlags.DEBUG){
			AppUtils.log(logTag, "DeleteFiles end...", new Object[0]);
    	}
	}
	
	/**
	 * Lets the host app substitute its own components. Passing null for a class leaves its getter
	 * to fill in the default on the next call.
	 */
	public static void setNotiClasses(Class notiClass, Class calSetReceiverClass, Class emailCheckReceiverClass,
			Class refreshReceiverClass, Class alarmServiceClass, Class calWidgetServiceClass, Class calWidgetClass){
		if(DebugFlags.DEBUG){
			AppUtils.log(logTag, "setNotiClasses start...", new Object[0]);
    	}
		MobiMailApp.notiClass = notiClass;
		MobiMailApp.calSetReceiverClass = calSetReceiverClass;
		MobiMailApp.emailCheckReceiverClass = emailCheckReceiverClass;
		MobiMailApp.refreshReceiverClass = refreshReceiverClass;
		MobiMailApp.alarmServiceClass = alarmServiceClass;
		MobiMailApp.calWidgetServiceClass = calWidgetServiceClass;
		MobiMailApp.calWidgetClass = calWidgetClass;
		if(DebugFlags.DEBUG){
			AppUtils.log(logTag, "setNotiClasses end...", new Object[0]);
    	}
	}
	
	/**
	 * Lazy default: the first call with no override stores AlarmCalSetReceiver, and a later
	 * setNotiClasses call can still replace it. The getters below follow the same pattern.
	 */
	public static Class getCalSetReceiverClass(){
		if(calSetReceiverClass == null){
			calSetReceiverClass = AlarmCalSetReceiver.class;
		}
		return calSetReceiverClass;
	}
	
	public static Class getEmailCheckReceiverClass(){
		if(emailCheckReceiverClass == null){
			emailCheckReceiverClass = AlarmEmailCheckReceiver.class;
		}
		return emailCheckReceiverClass;
	}
	
	public static Class getRefreshReceiverClass(){
		if(refreshReceiverClass == null){
			refreshReceiverClass = AlarmRefreshReceiver.class;
		}
		return refreshReceiverClass;
	}
	
	public static Class getAlarmServiceClass(){
		if(alarmServiceClass == null){
			alarmServiceClass = AlarmService.class;
		}
		return alarmServiceClass;
	}
	
	public static Class getCalWidgetServiceClass(){
		if(calWidgetServiceClass == null){
			calWidgetServiceClass = CalWeekWidgetService.class;
		}
		return calWidgetServiceClass;
	}
	
	public static Class getCalWidgetClass(){
		if(calWidgetClass == null){
			calWidgetClass = CalWeekWidget.class;
		}
		return calWidgetClass;
	}
	
	/**
	 * Writes widgetId into the widget_id column of connection row id.
	 */
	public static void setWidgetId(long id, int widgetId){
		final ContentValues values = new ContentValues();
	    values.put("widget_id", widgetId);
	    ConnectionDb.updateConnection(id, values);
	}
	
	/**
	 * Looks up by the widget_id column, passing the id as a string.
	 */
	public static AccountSettings getConnectionByWidgetId(int widgetId){
		return ConnectionDb.getConnectionByColumn("widget_id", String.valueOf(widgetId));
	}
	
	public static String getAppTitle(){
		return appTitle;
	}
	
	public static void setAppTitle(String title){
		appTitle = title;
	}
	
	public static void setHockeyAppId(String appId){
		hockeyAppId = appId;
	}
	
	public static void setHockeyAppRegistered(boolean hockeyRegister){
		hockeyAppRegistered = hockeyRegister;
	}

	/**
	 * The store URL is the IntentHelper prefix plus a fixed package name. NO_HISTORY keeps the
	 * store activity off the back stack, and CLEAR_WHEN_TASK_RESET drops it when the task is
	 * reset.
	 */
	public static void openAppStore(android.app.Activity activity){
		Intent intent = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse(IntentHelper.getAppStoreUrl() + "app.example.MobiMail"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		
		activity.startActivity(intent);
	}
	
	/**
	 * Theme index stored in app preferences; 1 when never set.
	 */
	public static int getAppTheme(){
		return AppUtils.getIntPref("appTheme", 1);
	}
	
	public static void setAppTheme(int value){
		AppUtils.putIntPref("appTheme", value);
	}
	
	/**
	 * 0 selects dark and 1 selects light. Any other stored value also gives light, matching the
	 * default of 1. (Not named getThemeResId: ContextWrapper has an instance method of that name.)
	 */
	public static int getAppThemeResId(){
		switch(MobiMailApp.getAppTheme()){
			case 0: return StyleIds.MMThemeDark;
			case 1: return StyleIds.MMThemeLight;
		}
		return StyleIds.MMThemeLight;
	}

	/**
	 * Records only the day of the month. isCalDayCurrent compares that number alone, so a mark on
	 * the 5th of one month also matches the 5th of the next.
	 */
	public static void setCT(){
		markedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		dayMarked = true;
		if(DebugFlags.DEBUG){
			AppUtils.log(logTag, "set CT:" + String.valueOf(markedDay), new Object[0]);
    	}
	}
	
	public static boolean isCalDayCurrent(){
		// The non-short-circuit & evaluates both sides; the result is still true only when
		// dayMarked is set and the day numbers match.
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == markedDay & dayMarked;
	}
	
	public static int getMarkedDay(){
		return markedDay;
	}
	
	private static void loadChilkatLibrary(){
		try{
			System.loadLibrary("chilkat");
		}
		// UnsatisfiedLinkError when the native library is absent: the Chilkat classes in use need none.
		catch(Throwable ex){
			AppUtils.logError(logTag, ex);
		}
	}
	
	/*************************************************************
	 * OVERRIDE METHODS
	 */

	@Override
	public void onCreate() {
		// The context is stored before anything else so static helpers reached from the later
		// steps can use getAppContext.
		MobiMailApp.appContext = this;
        super.onCreate();

        // Connectivity changes go to WifiChangeReceiver for the life of the process.
        registerReceiver(connReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        initParse();
    }

	/**
	 * Parse answers the beta licence checks. The Builder reads the application id and client key
	 * from the manifest meta-data com.parse.APPLICATION_ID and com.parse.CLIENT_KEY; the server
	 * address comes from the meta-data com.parse.SERVER_URL. Without one Parse stays
	 * uninitialised and every Parse query fails, which the licence check treats as a failure.
	 */
	private void initParse(){
		try{
			Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// ApplicationInfo.metaData is null when the manifest declares no meta-data, hence the
			// check before reading the server entry.
			String server = metaData == null ? null : metaData.getString("com.parse.SERVER_URL");
			if(server != null)
				Parse.initialize(new Parse.Configuration.Builder(this).server(server).build());
		}
		catch(Exception ex){
			AppUtils.logError(logTag, ex);
		}
	}

	/*************************************************************
	 * METHODS
	 */

    public boolean initApp(){
    	// Runs the one-time startup that the static lock and connection methods depend on. Returns
    	// true when init completes, was already done or was finished by another caller. Returns
    	// false after an exception and leaves appInitDone false, so a later call retries.
    	if(DebugFlags.DEBUG){
			AppUtils.log(logTag, "initApp start...", new Object[0]);
    	}
    	if(initInProgress){
    		while (initInProgress){
    			//wait for other thread to finish!
    		}
    		if(DebugFlags.DEBUG){
    			AppUtils.log(logTag, "Done waiting...first initApp Done.", new Object[0]);
        	}
    		return true;
    	}
    	else if(appInitDone){
			if(DebugFlags.DEBUG){
    			AppUtils.log(logTag, "Nothing to do, Init already done.", new Object[0]);
        	}
			return true;
		}
		if(DebugFlags.DEBUG){
			AppUtils.log(logTag, "initApp first initApp...", new Object[0]);
    	}
		try{
			// Set before any work so other callers wait; both the success path and the exception
			// path reset it.
			initInProgress = true;
			openDatabases();
			loadChilkatLibrary();
			SharedPreferences xmlPrefs = PreferenceManager.getDefaultSharedPreferences(
					appContext, HoloEverywhere.PreferenceImpl.XML);
			SharedPreferences jsonPrefs = PreferenceManager.getDefaultSharedPreferences(
					appContext, HoloEverywhere.PreferenceImpl.JSON);
			// Legacy XML preferences are migrated when they contain homeActivity and otherwise
			// wiped; migrateLegacySettings inserts a settings row before the lookup below. JSON
			// preferences are always wiped.
			if(xmlPrefs != null){
				if(xmlPrefs.contains("homeActivity"))
					migrateLegacySettings(xmlPrefs);
				else
					xmlPrefs.edit().clear().commit();
			}
			if(jsonPrefs != null){
				jsonPrefs.edit().clear().commit();
			}
			AppSettings appSettings = SettingsStore.getSettings();
			// With no row, a default AppSettings is inserted and the id is left at -1, so the
			// first connection getter picks one through its fallbacks.
			if(appSettings == null){
				appSettings = new AppSettings();
				SettingsStore.insert(appSettings);
				currConnectionId = -1;
			}
			else{
				currConnectionId = appSettings.getCurrentConnectionId();
			}
			if(appSettings.isPinRequired()){
				Calendar remainingTime = Calendar.getInstance();
				// MINUTE set to -75 is resolved leniently to 75 minutes before the start of the
				// current hour, so 10:40 becomes 08:45. The stamp is therefore 75–135 minutes old,
				// and an app that requires the PIN, with a shorter PIN timeout, asks for the lock on first check.
				remainingTime.set(Calendar.MINUTE, -75);
				appSettings.updateLastActivityMillis(remainingTime.getTimeInMillis());
			}
			else{
				appSettings.updateLastActivityMillis(-1);
			}
			// The cached account is dropped, and appInitDone is set last, after logging starts, so
			// the lock methods stay inactive unless every step succeeded.
			currAccount = null;
			startLog();
			appInitDone = true;
		}
		catch(Exception ex){
			AppUtils.logError(logTag, ex);
			initInProgress = false;
			return false;
		}
		if(DebugFlags.DEBUG){
			AppUtils.log(logTag, "initApp end...", new Object[0]);
    	}
		initInProgress = false;
		return true;
	}

	/**
	 * Moves one legacy Exchange setup into the database: a connection built from the old keys, an
	 * AppSettings row pointing at it and a SyncSettings row for it. The connection is saved first
	 * because its id keys the other two rows.
	 */
	private static void migrateLegacySettings(SharedPreferences xmlPrefs){
		if(DebugFlags.DEBUG){
			AppUtils.log(logTag, "initSettingsDB start...", new Object[0]);
    	}
		final AppSettings appSettings = new AppSettings();
		AccountSettings account = new AccountSettings("Exchange Server", "ews2007");
		SyncSettings syncSettings = new SyncSettings();
		account.setAccountName(xmlPrefs.getString("accountName", ""));
		account.setEnteredHost(xmlPrefs.getString("webURL", ""));
		account.setEnteredDomain(xmlPrefs.getString("domain", ""));
		account.setEnteredUserName(xmlPrefs.getString("userName", ""));

		SecurePrefs secureSettings = new SecurePrefs();
		String password = secureSettings.getSecureString(xmlPrefs, "password");
		account.setPassword(password);

		account.setHost(xmlPrefs.getString("webURL_final", ""));
		account.setLoginDomain(xmlPrefs.getString("domain_final", ""));
		account.setUserName(xmlPrefs.getString("username_final", ""));
		account.setSentFolder(xmlPrefs.getString("usersName", ""));
		account.setInboxFolder(xmlPrefs.getString("usersEmailAddress", ""));
		
		int connection = xmlPrefs.getInt("OWA_Connection", 0);
		// Legacy OWA_Connection 2 is stored as test value 1; other values pass through unchanged.
		if(connection == 2) connection = 1;
		account.setSuccessfulTest(connection);
		
		// copyConnection returns the saved connection, whose id becomes the current one.
		account = ConnectionDb.copyConnection(account);
		currConnectionId = account.getAccountId();
		
		appSettings.setShowDescDate(xmlPrefs.getBoolean("showDescDate", true));
		appSettings.setWarnPasswordFail(true);
		appSettings.setCurrentConnectionId(currConnectionId);
		appSettings.setPollInterval(getIntPrefFromString(xmlPrefs, "notiAlarmInterval", String.valueOf(300000)));
		appSettings.setNotiScheduleEnabled(xmlPrefs.getBoolean("notiEnableSchedule", false));
		
		// -1 means the key is absent, and the default day start is used instead; the end time
		// below follows the same rule.
		long startTime = xmlPrefs.getLong("notiStartTime", -1);
		if(startTime == -1)
			appSettings.resetDayStartTime();
		else
			appSettings.setDayStartMillis(startTime);
		
		long endTime = xmlPrefs.getLong("notiEndTime", -1);
		if(endTime == -1)
			appSettings.resetDayEndTime();
		else
			appSettings.setDayEndMillis(endTime);
		
		appSettings.setSendSoundUri(xmlPrefs.getString("sendSound", "<unset>"));
		// Only the key's presence is checked: the check time is set to midnight today, or to -1
		// when the key is absent.
		if(xmlPrefs.contains("checkLicenseDate")){
			Calendar date = Calendar.getInstance();
			date.set(Calendar.HOUR_OF_DAY, 0);
			date.set(Calendar.MINUTE, 0);
			date.set(Calendar.SECOND, 0);
			date.set(Calendar.MILLISECOND, 0);
			appSettings.setLicenseCheckMillis(date.getTimeInMillis());
		}
		else{
			appSettings.setLicenseCheckMillis(-1);
		}
		
		SettingsStore.insert(appSettings);
		
		syncSettings.setAccountConnectionId(currConnectionId);
		syncSettings.setBatchSize(getIntPrefFromString(xmlPrefs, "emailsToFetch", String.valueOf(25)));
		syncSettings.setMaxResults(getIntPrefFromString(xmlPrefs, "maxEmailsToFetch", String.valueOf(250)));
		syncSettings.setShowNextEmail(xmlPrefs.getBoolean("getNextEmail", true));
		syncSettings.setFolderAutoRefresh(xmlPrefs.getBoolean("autoRefreshFolder", false));
		syncSettings.setSignature(xmlPrefs.getString("signatureLine", ""));
		syncSettings.setEmailNotificationsEnabled(xmlPrefs.getBoolean("enableNotifications", true));
		syncSettings.setEmailNotiSound(xmlPrefs.getString("notiSound", "<unset>"));
		syncSettings.setEmailVibrateEnabled(xmlPrefs.getBoolean("notiEnableVibrate", true));
		
		syncSettings.setAlarmRefreshInterval(getIntPrefFromString(xmlPrefs, "calNotiAlarmRefreshInterval", String.valueOf(1)));
		// Example: a stored interval of 3 becomes 1 whatever autoRefreshCalendar says. A stored 1
		// with autoRefreshCalendar true becomes 2, and with it false the stored value stays.
		if(syncSettings.getAlarmRefreshInterval() == 3)
			syncSettings.setAlarmRefreshInterval(1);
		else if(xmlPrefs.getBoolean("autoRefreshCalendar", false))
			syncSettings.setAlarmRefreshInterval(2);
		
		syncSettings.setCalendarPastOffset(getIntPrefFromString(xmlPrefs, "calPastOffset", String.valueOf(5)));
		syncSettings.setCalendarFutureOffset(getIntPrefFromString(xmlPrefs, "calFutureOffset", String.valueOf(25)));
		syncSettings.setCalendarNotificationsEnabled(xmlPrefs.getBoolean("enableCalNotifications", true));
		syncSettings.setCalendarNotiSound(xmlPrefs.getString("notiCalSound", "<unset>"));
		syncSettings.setCalendarVibrateEnabled(xmlPrefs.getBoolean("notiEnableCalVibrate", true));
		
		syncSettings.setDefaultMeetingLength(getIntPrefFromString(xmlPrefs, "defaultMtgLength", String.valueOf(60)));
		syncSettings.setDefaultReminderMinutes(getIntPrefFromString(xmlPrefs, "defaultRBS", String.valueOf(15)));
		syncSettings.setDefaultBusyStatusText(xmlPrefs.getString("defaultBusyStatus", "Busy"));
		
		PreferencesDb.copy(syncSettings);
		
		// These two flags are read before the clear and written back through AppUtils, so they
		// survive while every other legacy key is deleted.
		boolean contactHelp = xmlPrefs.getBoolean("showContactHelp", true);
		boolean favInfo = xmlPrefs.getBoolean("showFavInfo", true);
		xmlPrefs.edit().clear().commit();
		AppUtils.putBooleanPref("showContactHelp", contactHelp);
		AppUtils.putBooleanPref("showFavInfo", favInfo);
		if(DebugFlags.DEBUG){
			AppUtils.log(logTag, "initSettingsDB end...", new Object[0]);
    	}
	}

	/**
	 * Legacy numbers may be saved as strings or ints. It tries a string read and parse, then an
	 * int read, then the parsed default. Example: the string 25 gives 25. The default must itself
	 * be numeric, or the last parse throws.
	 */
	private static int getIntPrefFromString(SharedPreferences xmlPrefs, String key, String defaultValue){
		if(DebugFlags.DEBUG){
			AppUtils.log(logTag, "getStringToIntPref start...", new Object[0]);
    	}
		int value;
		try{
			value = Integer.valueOf(xmlPrefs.getString(key, defaultValue));
		}
		catch (Exception ex){
			AppUtils.logError(logTag, ex);
			try{
				value = xmlPrefs.getInt(key, Integer.valueOf(defaultValue));
			}
			catch (Exception ex2){
				AppUtils.logError(logTag, ex2);
				value = Integer.valueOf(defaultValue);
			}
		}
		if(DebugFlags.DEBUG){
			AppUtils.log(logTag, "getStringToIntPref end...", new Object[0]);
    	}
		return value;
	}
	
	public final void setFavorites(ArrayList<String> favs) {
        ArrayList<EmailSync> folders = new ArrayList<EmailSync>();
        // indexOf finds the first match, so duplicate ids reuse the first slot: for [a, b, a],
        // slot 0 gets a twice, slot 1 gets b and slot 2 keeps no id.
        for(String id : favs){
            folders.add(new EmailSync());
            folders.get(favs.indexOf(id)).setFolderId(id);
        }
        saveFavs(folders);
    }

    /**
     * Writes all ids as one tagged string: [x, y] gives
     * <favs><fav><id>x</id></fav><fav><id>y</id></fav></favs>, and an empty list gives
     * <favs></favs>. Errors are logged, not thrown.
     */
    public final void saveFavs(ArrayList<EmailSync> folders) {
        if(DebugFlags.DEBUG){
            AppUtils.log(logTag, "saveFavsToStorage start...", new Object[0]);
        }
        ObjectOutputStream objStream = null;
        try{
            // FileOutputStream replaces the file on each call, and the content is Java-serialized,
            // so loadFavs reads it back with ObjectInputStream despite the .xml name.
            objStream = new ObjectOutputStream(new FileOutputStream(getFavsFile()));
            StringBuilder sb = new StringBuilder();
            sb.append("<favs>");
            for(EmailSync folder : folders){
                sb.append("<fav>");
                sb.append("<id>");
                sb.append(folder.getFolderId());
                sb.append("</id>");
                sb.append("</fav>");
            }
            sb.append("</favs>");
            String obj = sb.toString();
            objStream.writeObject(obj);
        }
        catch(Exception ex){
            AppUtils.logError(logTag, ex);
        }
        finally {
            try {
                if(objStream != null){
                    objStream.flush();
                    objStream.close();
                }
            } catch (IOException ex){
                AppUtils.logError(logTag, ex);
            }
        }
        if(DebugFlags.DEBUG){
            AppUtils.log(logTag, "saveFavsToStorage end...", new Object[0]);
        }
    }

    private File getFavsFile() {
        if (DebugFlags.DEBUG) {
            AppUtils.log(logTag, "favsFile start...", new Object[0]);
        }
        ContextWrapper contextWrapper = new ContextWrapper(this);
        // getDir creates the private global_data directory when it is missing.
        File directory = contextWrapper.getDir("global_data", Context.MODE_PRIVATE);
        if (DebugFlags.DEBUG) {
            AppUtils.log(logTag, "favsFile end...", new Object[0]);
        }
        return new File(directory, getFavsFileName());
    }

    private static String getFavsFileName() {
        if (DebugFlags.DEBUG) {
            AppUtils.log(logTag, "FavsFileName start...", new Object[0]);
        }
        if (DebugFlags.DEBUG) {
            AppUtils.log(logTag, "FavsFileName end...", new Object[0]);
        }
        return "FavFolders.xml";
    }

    /**
     * Returns the first String object in the file. A missing file, a null object, end of file or a
     * read error each give an empty string, and non-String objects are skipped.
     */
    public final String loadFavs() {
        if (DebugFlags.DEBUG) {
            AppUtils.log(logTag, "getFavsFromStorage start...", new Object[0]);
        }
        if (DebugFlags.DEBUG) {
            AppUtils.log(logTag, "gettings favs from new location", new Object[0]);
        }
        ObjectInputStream objStream = null;
        try {
            File f = getFavsFile();
            if(f.exists()){
                objStream = new ObjectInputStream(new FileInputStream(f));
                while (true) {
                    Object obj = objStream.readObject();
                    if (obj == null) {
                        break;
                    } else if (obj instanceof String) {
                        if (DebugFlags.DEBUG) {
                            AppUtils.log(logTag, "getFavsFromStorage end early...", new Object[0]);
                        }
                        return (String) obj;
                    }
                }
            }
        } catch (EOFException e) {
            // End of file before any String lands here, and the method falls through to return an
            // empty string.
            AppUtils.logError(logTag, e);
        } catch (ClassNotFoundException e) {
            AppUtils.logError(logTag, e);
        } catch (FileNotFoundException e) {
            AppUtils.logError(logTag, e);
        } catch (IOException e) {
            AppUtils.logError(logTag, e);
        } finally {
            try {
                if (objStream != null) {
                    objStream.close();
                }
            } catch (IOException e) {
                AppUtils.logError(logTag, e);
            }
        }
        if (DebugFlags.DEBUG) {
            AppUtils.log(logTag, "getFavsFromStorage end...", new Object[0]);
        }
        return "";
    }

    public final void deleteFavs() {
        if (DebugFlags.DEBUG) {
            AppUtils.log(logTag, "deleteFavsFiles start...", new Object[0]);
        }
        File file = getFavsFile();
        try {
            // File.delete returns false rather than throwing when the file is missing, so no
            // existence check is needed.
            file.delete();
        } catch ( Exception ex ) {
            AppUtils.logError(logTag, ex);
        }
        if (DebugFlags.DEBUG) {
            AppUtils.log(logTag, "deleteFavsFiles end...", new Object[0]);
        }
    }
}
