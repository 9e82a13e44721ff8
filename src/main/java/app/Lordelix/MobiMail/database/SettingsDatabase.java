/*
 * Runs the app's encrypted settings database through static methods that open it with a derived
 * passphrase, run a one-time cipher migration, upgrade the schema step by step, manage
 * transactions and wrap common queries. Every normal call goes through getWritableDatabase, which
 * creates the shared helper on first use and turns foreign keys on for each returned handle.
 * onUpgrade records the old version in schemaVersion and sets an app-level flag; upgradeSchema
 * then applies the version steps in ascending order. A separate temp database, export and import
 * of theme and favourites to another file, file verification and rekeying use their own
 * short-lived handles. Shared state is the helper, schemaVersion, refreshPending and the boolean
 * settings settingsDBMigrationComplete and settingsDBConversionComplete50, which clearCachedState
 * resets so the next open starts over.
 */
package app.Lordelix.MobiMail.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;

import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.MobiMail.exchange.SyncSettings;
import app.Lordelix.MobiMail.ResourceIds;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class SettingsDatabase {
    /**
     * Set only by onUpgrade and read only by upgradeSchema; for example an old version of 33 makes
     * upgradeSchema run just the version 34 and version 50 steps.
     */
    private static int schemaVersion;

    /**
     * Created lazily by getWritableDatabase; while it is null, the next open loads the native
     * libraries, checks the migration flag again and builds a new helper.
     */
    private static SQLiteOpenHelper helper = null;

    /**
     * Public one-shot request that upgradeSchema consumes by clearing it and inserting the default
     * categories.
     */
    public static boolean refreshPending = false;

    /**
     * Package-private because both migration hooks log under this tag too.
     */
    static final String logTag = SettingsDatabase.class.getName();

    /**
     * Used only in onUpgrade's log message; verifyDatabase compares against the literal 50
     * instead.
     */
    private final static int latestVer = 50;

    /**
     * Opens the database and then runs every pending upgrade step in ascending version order,
     * because each step assumes the columns left by the step before it.
     */
    public static void upgradeSchema() {
        // Cleared before opening so a flag left over from an earlier run cannot trigger the steps;
        // only onUpgrade, which sets it for stored versions 31 and above, re-enables them.
        MobiMailApp.setSettingsDB_upgradeRequired(false);

        getWritableDatabase();

        if (MobiMailApp.isSettingsDbUpgradeRequired()) {
            // Steps are independent checks, not else-ifs, so a database at version 31 runs all
            // four steps in turn: 32, 33, 34, then 50.
            if (schemaVersion < 32) {
                upgradeToVersion32();
            }
            if (schemaVersion < 33) {
                upgradeToVersion33();
            }
            if (schemaVersion < 34) {
                upgradeToVersion34();
            }
            if (schemaVersion < 50) {
                upgradeToVersion50();
            }
        }

        // Runs after the upgrade chain so the category table exists when defaults are inserted.
        if (refreshPending) {
            refreshPending = false;
            CategoryDb.insertDefaultCategories();
        }

    }

    public synchronized static SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db;
        // The passphrase comes from passing a fixed string through AppUtils.decodeKey twice; the
        // temp database and rekeyDatabase's target key use the same derivation, so all three must
        // stay in step.
        String tPass = new String(AppUtils
                .decodeKey(AppUtils.decodeKey("djlBtndSdmBGhVlDoCljgBhNmDZTcPtOrBh0r1Fyr0A=", 16)));

        if (helper == null) {
            // SQLCipher's native libraries must be loaded before any database is opened, so this
            // runs ahead of the migration open.
            SQLiteDatabase.loadLibs(MobiMailApp.getAppContext());

            // check migration state
            if (!AppUtils.getBooleanSetting("settingsDBMigrationComplete", false)) {
                AppUtils.logDebug(logTag, "migration required.  Starting migration of Settings DB.");

                try {
                    SettingsMigrationHook hk = new SettingsMigrationHook();
                    File f = MobiMailApp.getAppContext().getDatabasePath("settingsE.db");
                    // When the file does not exist nothing is migrated and the flag stays false,
                    // so this check repeats each time a new helper is created.
                    if (f.exists()) {
                        // opening the database runs the migration hook
                        db = SQLiteDatabase.openOrCreateDatabase(f, tPass, null, hk);

                        // close db connection finishing migration
                        if (db != null)
                            db.close();
                    }
                } catch (Exception ex) {
                    // A failed migration is only logged; the helper is still created below and the
                    // open proceeds.
                    AppUtils.logException(logTag, ex);
                }
            }

            helper = new SettingsDatabaseHelper(MobiMailApp.getAppContext());

            // set the database conversion flag to true
            AppUtils.putBoolean("settingsDBConversionComplete50", true);
        }

        // The handle comes from the helper, which opens the file with the same passphrase used for
        // migration above.
        db = helper.getWritableDatabase(tPass);

        // SQLite keeps foreign key enforcement off by default and per connection, so it is set on
        // every call; the preferences table relies on it for ON DELETE CASCADE from connections.
        db.execSQL("PRAGMA " + "foreign_keys" + "=" + "ON" + ";");

        return db;
    }

    /**
     * Writes two rows into a separate database file keyed with key: type 0 holds the theme number
     * and type 1 holds the categories string; importSettings reads the same type codes.
     */
    public synchronized static void exportSettings(File sourceDb, String key, int theme, String cats) {
        try {
            // open exporting db
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(sourceDb, key, null);

            // drop and create backup settings table
            SettingsDatabaseHelper.recreateOtherSettingsTable(db);

            // add settings db data
            try {

                // Both rows are inserted inside one inner try, so a failed insert is logged and
                // the file is still closed below.
                StringBuilder sql1 = new StringBuilder();
                StringBuilder sql2 = new StringBuilder();

                // theme
                sql1.append("INSERT INTO ");
                sql1.append("other_settings");
                sql1.append(" (");
                sql1.append("type");
                sql1.append(", ");
                sql1.append("data");
                sql1.append(")");
                sql1.append(" ");
                sql1.append("VALUES");
                sql1.append(" ");
                sql1.append("(");
                sql1.append("0");
                sql1.append(", ");
                sql1.append("\"");
                // The theme is an int, so it is written into the statement text directly; for
                // example theme 2 gives VALUES (0, "2").
                sql1.append(Integer.toString(theme));
                sql1.append("\"");
                sql1.append(");");
                db.execSQL(sql1.toString());

                // categories
                sql2.append("INSERT INTO ");
                sql2.append("other_settings");
                sql2.append(" (");
                sql2.append("type");
                sql2.append(", ");
                sql2.append("data");
                sql2.append(")");
                sql2.append(" ");
                sql2.append("VALUES");
                sql2.append(" ");
                sql2.append("(");
                sql2.append("1");
                sql2.append(", ");
                sql2.append("?");
                sql2.append(");");
                // The categories text is bound as a parameter, so any quotes in it need no
                // escaping.
                db.execSQL(sql2.toString(), new Object[] {
                    cats
                });
            } catch (Exception ee) {
                AppUtils.logException(logTag, ee);
            }

            db.close();
        } catch (Exception e) {
            AppUtils.logException(logTag, e);
        }
    }

    /**
     * Reads back the rows written by exportSettings, applies them, then drops the table so the
     * file no longer carries them.
     */
    public synchronized static void importSettings(File sourceDb, String key) {

        try {
            // open importing db
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(sourceDb, key, null);

            // retrieve settings from table
            Cursor cs = db.query("other_settings", ContactColumns.columns, null, null,
                    null, null, null);
            // On an empty table moveToFirst returns false and nothing is applied, but the table is
            // still dropped.
            if (cs.moveToFirst()) {
                while (cs.isAfterLast() == false) {
                    int type = cs.getInt(cs.getColumnIndex("type"));
                    String setting = cs.getString(cs.getColumnIndex("data"));
                    // Type 0 restores the theme and type 1 the favourite folders; any other type
                    // is ignored. An exception from any row, such as a non-numeric theme, jumps to
                    // the outer catch, so later rows are not applied and the drop is skipped.
                    switch (type) {
                        case 0:
                            MobiMailApp.setAppTheme(Integer.parseInt(setting));
                            break;

                        case 1:
                            MobiMailApp app = (MobiMailApp) MobiMailApp.getAppContext();
                            app.setFavorites(AppUtils.deserialize(setting, "favFolders"));
                            break;

                        default:
                            break;
                    }
                    cs.moveToNext();
                }
            }
            cs.close();

            // drop backup table
            SettingsDatabaseHelper.dropOtherSettingsTable(db);

            db.close();
        } catch (Exception e) {
            AppUtils.logException(logTag, e);
        }
    }

    /**
     * Reports enabled=true when the file is absent or opens with key at version 50 or lower;
     * otherwise it reports enabled=false with the PrefsMenuActivity_24 message.
     */
    public static ToggleValue verifyDatabase(String key, File fname) {
        ToggleValue testResult = new ToggleValue();

        try {
            SettingsMigrationHookAlt hk = new SettingsMigrationHookAlt();

            SQLiteDatabase db;

            // see if the database can be opened
            if (fname.exists()) {
                // Opening through SettingsMigrationHookAlt runs cipher_migrate on the file, and on
                // a 0 result it also sets the app's settingsDBMigrationComplete flag.
                db = SQLiteDatabase.openOrCreateDatabase(fname, key, null, hk);
                if (!db.isOpen()) {
                    testResult.setEnabled(false);
                    testResult.setValue(MobiMailApp.getAppContext()
                            .getString(ResourceIds.PrefsMenuActivity_24));
                    return testResult;
                }

                // make sure this is a known version
                if (db != null) {
                    // A version above 50 is newer than the upgrade chain handles, so the exception
                    // sends control to the catch, which gives the same failed result as a wrong
                    // key.
                    if (db.getVersion() > 50) {
                        db.close();
                        throw new Exception();
                    } else {
                        db.close();
                    }
                }
            }
        } catch (Exception ex) {
            AppUtils.logException(logTag, ex);
            testResult.setEnabled(false);
            testResult.setValue(MobiMailApp.getAppContext()
                    .getString(ResourceIds.PrefsMenuActivity_24));
            return testResult;
        }

        // non-error return code
        testResult.setEnabled(true);
        return testResult;
    }

    public synchronized static void rekeyDatabase(File fname, String newpass) {

        SQLiteDatabase db;
        db = SQLiteDatabase.openOrCreateDatabase(fname, newpass, null);
        // Single quotes are doubled for the SQL string literal, so it's becomes it''s; a null
        // newpass is concatenated as the text null.
        db.execSQL("PRAGMA key = '" + (newpass == null ? null : newpass.replace("'", "''")) + "'");
        db.execSQL("PRAGMA rekey = '"
                + new String(AppUtils
                .decodeKey(AppUtils.decodeKey("djlBtndSdmBGhVlDoCljgBhNmDZTcPtOrBh0r1Fyr0A=", 16))) + "'");

        db.close();
    }

    /**
     * Drops the cached helper and flags so the next open re-runs migration and helper creation,
     * then upgrades.
     */
    public static void resetAndUpgrade() {
        clearCachedState();
        upgradeSchema();
    }

    /**
     * Each call opens a new handle to the temp settings file with the internal passphrase; the
     * caller owns it and must close it.
     */
    private synchronized static SQLiteDatabase openTempDatabase() {
        SQLiteDatabase db;

        String tPass = new String(AppUtils
                .decodeKey(AppUtils.decodeKey("djlBtndSdmBGhVlDoCljgBhNmDZTcPtOrBh0r1Fyr0A=", 16)));

        File f = MobiMailApp.getAppContext().getDatabasePath("temp" + "settingsE"
                + ".db");
        db = SQLiteDatabase.openOrCreateDatabase(f, tPass, null);

        return db;
    }

    /**
     * Does the reverse of rekeyDatabase for the temp file: opens it with the internal passphrase
     * and rekeys it to newKey, after which openTempDatabase and queryTemp can no longer open it
     * with their passphrase.
     */
    public synchronized static void changeTempKey(String newKey) {
        SQLiteDatabase db;

        String tPass = new String(AppUtils
                .decodeKey(AppUtils.decodeKey("djlBtndSdmBGhVlDoCljgBhNmDZTcPtOrBh0r1Fyr0A=", 16)));

        File f = MobiMailApp.getAppContext().getDatabasePath("temp" + "settingsE"
                + ".db");
        db = SQLiteDatabase.openOrCreateDatabase(f, tPass, null);
        db.execSQL("PRAGMA key = '"
                + new String(AppUtils
                .decodeKey(AppUtils.decodeKey("djlBtndSdmBGhVlDoCljgBhNmDZTcPtOrBh0r1Fyr0A=", 16))) + "'");
        // Quotes are doubled as in rekeyDatabase; a null newKey becomes the text null.
        db.execSQL("PRAGMA rekey = '" + (newKey == null ? null : newKey.replace("'", "''")) + "'");

        db.close();

    }

    /**
     * Resetting settingsDBMigrationComplete makes the next helper creation run the cipher
     * migration again.
     */
    private synchronized static void clearCachedState() {
        helper = null;
        AppUtils.putBoolean("settingsDBConversionComplete50", false);
        AppUtils.putBoolean("settingsDBMigrationComplete", false);
    }

    /**
     * Returns true when at least one retry had to wait for another transaction to finish.
     */
    public static boolean beginTransaction() {
        return runTransaction(true, TransactionAction.START);
    }

    /**
     * COMMIT and ROLLBACK pass null because only the START branch reads useSleep.
     */
    public static void commitTransaction() {
        runTransaction(null, TransactionAction.COMMIT);
    }

    public static void rollbackTransaction() {
        runTransaction(null, TransactionAction.ROLLBACK);
    }

    /**
     * BEGIN is retried until it succeeds; when the error says a transaction is already open, it
     * waits about two seconds first, and other errors retry at once. Any Throwable is rethrown
     * unchecked.
     */
    @SuppressLint("DefaultLocale")
    private synchronized static boolean runTransaction(Boolean useSleep, TransactionAction action) {
        try {
            boolean traceFlag = false;
            switch (action) {
                case START:
                    if (DebugFlags.enabled)
                        AppUtils.trace(logTag, "MT:BEGIN TRANSACTION");
                    // count starts at 0 and the check uses its value before incrementing, so
                    // failures 1 to 16 retry and the 17th throws the global_52 message; at most 17
                    // attempts are made.
                    boolean notDone = true;
                    int count = 0;
                    while (notDone) {
                        try {
                            // ----- BEGIN TRANSACTION ---------------------------------------
                            SettingsDatabase.getWritableDatabase().execSQL("BEGIN TRANSACTION;");
                            notDone = false;
                            if (DebugFlags.enabled)
                                AppUtils.trace(logTag, "MT:BEGIN TRANSACTION SUCCESS");
                        } catch (Exception ex) {
                            AppUtils.logException(logTag, ex);

                            // Only this message causes a wait; retries for any other error run
                            // back to back.
                            if (ex.getMessage() != null) {
                                if (ex.getMessage().toLowerCase()
                                        .contains("cannot start a transaction within a transaction")) {
                                    if (DebugFlags.enabled)
                                        AppUtils
                                                .trace(logTag, "TRANSACTION within Transaction timeout...trying again");
                                    traceFlag = true;

                                    // beginTransaction passes true, so the thread sleeps; the
                                    // false branch spins on the clock for just over 2000 ms
                                    // instead. A null here would fail on unboxing.
                                    if (useSleep) {
                                        Thread.sleep(2000);
                                    } else {
                                        // busy wait for two seconds
                                        Calendar cal1 = Calendar.getInstance();
                                        long start = cal1.getTimeInMillis();

                                        boolean delayLoop = true;
                                        while (delayLoop) {
                                            cal1 = Calendar.getInstance();
                                            if (cal1.getTimeInMillis() - start > 2000)
                                                delayLoop = false;
                                        }
                                    }
                                }
                            }

                            if (count++ > 15) {
                                throw new Exception(MobiMailApp.getAppContext().getString(
                                        ResourceIds.global_52));
                            }

                        }
                    }
                    break;

                case COMMIT:
                    if (DebugFlags.enabled)
                        AppUtils.trace(logTag, "MT:COMMIT");
                    SettingsDatabase.getWritableDatabase().execSQL("COMMIT;");
                    break;

                case ROLLBACK:
                    if (DebugFlags.enabled)
                        AppUtils.trace(logTag, "MT:ROLLBACK");
                    SettingsDatabase.getWritableDatabase().execSQL("ROLLBACK;");
                    break;

                default:
                    break;
            }

            return traceFlag;
        } catch (Throwable t) {
            // Lets checked exceptions such as InterruptedException from the sleep, or the
            // retry-limit Exception, leave a method that declares none.
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as is; the
        // declared RuntimeException return is never produced.
        throw (T) thrown;
    }

    /**
     * These wrappers each fetch the handle through getWritableDatabase, so each call re-runs lazy
     * setup if needed and sets foreign_keys again.
     */
    public static long insert2(String table, ContentValues values) {
        return SettingsDatabase.getWritableDatabase().insert(table, null, values);
    }

    public static int update2(String table, ContentValues values, String whereClause,
            String[] whereArgs) {
        return SettingsDatabase.getWritableDatabase()
                .update(table, values, whereClause, whereArgs);
    }

    /**
     * Opens its own temp handle and closes it in finally, so it is closed even when the update
     * throws.
     */
    public static int updateTemp(String table, ContentValues values, String whereClause,
            String[] whereArgs) {
        SQLiteDatabase db = SettingsDatabase.openTempDatabase();
        try {
            return db.update(table, values, whereClause, whereArgs);
        } finally {
            db.close();
        }
    }

    public static int delete2(String table, String whereClause, String[] whereArgs) {
        return SettingsDatabase.getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    private static void execSql(String sql) {
        SettingsDatabase.getWritableDatabase().execSQL(sql);
    }

    public static Cursor query2(String table, String[] columns, String selection,
            String[] selectionArgs) {
        return SettingsDatabase.getWritableDatabase().query(table, columns, selection,
                selectionArgs, null, null, null);
    }

    /**
     * The returned wrapper closes the temp database when the cursor is closed, so the caller must
     * close the cursor to release both.
     */
    public static Cursor queryTemp(String table, String[] columns) {

        File f = MobiMailApp.getAppContext().getDatabasePath("temp" + "settingsE"
                + ".db");

        String tPass = new String(AppUtils
                .decodeKey(AppUtils.decodeKey("djlBtndSdmBGhVlDoCljgBhNmDZTcPtOrBh0r1Fyr0A=", 16)));

        final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, tPass, null);
        // super.close runs first so the cursor is released before its database.
        return new CursorWrapper(db.query(table, columns, null, null, null, null, null)) {
            @Override
            public void close() {
                super.close();
                db.close();
            }
        };
    }

    private static Cursor rawQuery2(String sql) {
        return SettingsDatabase.getWritableDatabase().rawQuery(sql, null);
    }

    /**
     * Method called during an upgrade of the database, e.g. if you increase the
     * database version
     */
    public static void onUpgrade(int newVer, int oldVer, SQLiteDatabase db) {
        // set our version to the database's version
        schemaVersion = oldVer;

        // Below version 31 the tables are rebuilt from scratch and the upgrade flag is not set, so
        // upgradeSchema runs none of its steps.
        if (oldVer < 31) {
            AppUtils.logDebug(logTag, "Upgrading database from version " + schemaVersion + " to "
                    + newVer + ", which will destroy all old data");
            // drop all settings tables
            SettingsDatabaseHelper.dropTables(db);

            // create new settings tables
            SettingsDatabaseHelper.createTables(db);
        } else {
            AppUtils.logDebug(logTag, "Upgrading database from version " + schemaVersion + " to "
                    + latestVer + ", which will modify existing data.");
            // Versions 31 to 50 keep their data; upgradeSchema later runs the steps above
            // schemaVersion.
            MobiMailApp.setSettingsDB_upgradeRequired(true);
        }
    }

    /**
     * Moves show_desc_date from per-connection preferences to global_settings: the preferences
     * table is rebuilt without that column, and the new global column starts at 1 if any
     * connection had it set.
     */
    private static void upgradeToVersion32() {
        AppUtils.logDebug(logTag, "Applying updates for Version 32\t");
        // check to see if any connection have show descriptions enabled before
        // the conversion
        Cursor c = SettingsDatabase.query2("preferences", new String[] {
            "connection_id"
        },
                "show_desc_date" + " = ?", new String[] {
                    "1"
                });
        // The check must run before the rebuild, because the recreated table no longer has
        // show_desc_date.
        String showDescOver = "0";
        if (c.getCount() > 0)
            showDescOver = "1";
        c.close();

        // Builds a comma-separated list of PreferencesDb.columns.
        StringBuilder oldCols = new StringBuilder();
        for (String col : PreferencesDb.columns) {
            oldCols.append(col);
            if (col != PreferencesDb.columns[PreferencesDb.columns.length - 1])
                oldCols.append(",");
        }

        // drop new table and create and populate to current table
        SettingsDatabase.execSql("CREATE TEMPORARY TABLE "
                + "prefs_backup" + "(" + oldCols.toString() + ");");
        // Copy, drop, recreate and copy back is the rebuild pattern; the copy-back names no target
        // columns, so PreferencesDb.columns must exist in the old table and match, in order, the
        // columns of the new one.
        SettingsDatabase.execSql("INSERT INTO " + "prefs_backup" + " SELECT "
                + oldCols.toString() + " FROM " + "preferences" + ";");
        SettingsDatabase.execSql("DROP TABLE " + "preferences" + ";");
        SettingsDatabase.execSql("CREATE TABLE " + "preferences" + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, connection_id INTEGER NOT NULL, emails_to_fetch INTEGER NOT NULL, max_emails_to_fetch INTEGER NOT NULL, get_next_email INTEGER NOT NULL, signature_line TEXT NOT NULL, auto_refresh_folder INTEGER NOT NULL, cal_past_offset INTEGER NOT NULL, cal_future_offset INTEGER NOT NULL, enable_cal_notis INTEGER NOT NULL, noti_cal_sound TEXT NOT NULL, not_enable_cal_vibrate INTEGER NOT NULL, default_mtg_length INTEGER NOT NULL, default_rbs INTEGER NOT NULL, default_busy_status TEXT NOT NULL, enable_email_notis INTEGER NOT NULL, warn_email_notis_fail INTEGER NOT NULL, prefetch_emails_always INTEGER NOT NULL, enable_fav_folder_notis INTEGER NOT NULL, noti_email_sound TEXT NOT NULL, noti_enable_email_vibrate INTEGER NOT NULL, cal_noti_alarm_refresh_interval INTEGER NOT NULL, email_confirm_delete INTEGER, email_confirm_move INTEGER, email_confirm_send INTEGER, sync_device_cal INTEGER, device_cal_notis INTEGER, FOREIGN KEY(connection_id) REFERENCES connections(_id) ON DELETE CASCADE);");
        SettingsDatabase.execSql("INSERT INTO " + "preferences"
                + " SELECT " + oldCols.toString()
                + " FROM " + "prefs_backup" + ";");
        SettingsDatabase.execSql("DROP TABLE " + "prefs_backup" + ";");

        // add new global setting fields
        SettingsDatabase.execSql("ALTER TABLE " + "global_settings"
                + " ADD COLUMN " + "warn_pswd_fail"
                + " INTEGER NOT NULL DEFAULT 1");

        // set the new global setting from the previous connection enabling
        SettingsDatabase.execSql("ALTER TABLE " + "global_settings" + " ADD COLUMN "
                + "show_desc_date" + " INTEGER NOT NULL DEFAULT " + showDescOver);

    }

    /**
     * Rewrites each connection's calendar offsets as day counts; it runs only when
     * SettingsStore.getInstance() is non-null, and an empty connection list skips the loop.
     */
    private static void upgradeToVersion33() {
        AppUtils.logDebug(logTag, "Applying updates for Version 33");

        if (SettingsStore.getInstance() != null) {
            Cursor allConn = ConnectionDb.getAllConnections();
            allConn.moveToFirst();
            while (!allConn.isAfterLast()) {
                AccountSettings conn = ConnectionDb.readConnection(allConn);
                SyncSettings prefs = PreferencesDb.findByConnection(conn.getAccountId());

                AppUtils.logDebug(logTag, "Converting fields for Version 33 for:"
                        + conn.getAccountName());

                ContentValues cvPrefs = new ContentValues();

                // come up with conversions for these values based on defaults
                int calPastDays = 5;
                // Worked example: a past offset of 2 becomes 60 days and a future offset of 1
                // becomes 30 + 30 = 60 days; offsets of 0 or less keep the defaults of 5 and 25.
                int calFutureDays = 25;
                if (prefs.getCalendarPastOffset() > 0)
                    calPastDays = prefs.getCalendarPastOffset() * 30;
                if (prefs.getCalendarFutureOffset() > 0)
                    calFutureDays = 30 + prefs.getCalendarFutureOffset() * 30;

                cvPrefs.put("cal_past_offset", calPastDays);
                cvPrefs.put("cal_future_offset", calFutureDays);

                // update preferences row
                PreferencesDb.update(prefs.getRowId(), cvPrefs);

                allConn.moveToNext();
            }
            allConn.close();
        }
    }

    /**
     * Reads every connection, passes its password through AppUtils.encodePassword and writes the
     * result back; the schemaVersion < 34 check in upgradeSchema keeps it to one pass per upgrade.
     */
    private static void upgradeToVersion34() {
        AppUtils.logDebug(logTag, "Applying updates for Version 34");

        if (SettingsStore.getInstance() != null) {
            Cursor allConn = ConnectionDb.getAllConnections();
            allConn.moveToFirst();
            while (!allConn.isAfterLast()) {
                AccountSettings conn = ConnectionDb.readConnection(allConn);
                ContentValues cvConnection = new ContentValues();

                AppUtils.logDebug(logTag, "Converting fields for Version 34 for:"
                        + conn.getAccountName());

                ContentValues cvPrefs = new ContentValues();
                cvPrefs.put("password",
                        AppUtils.encodePassword(conn.getPassword()));

                // update connection row
                ConnectionDb.updateConnection(conn.getAccountId(), cvPrefs);

                allConn.moveToNext();
            }
            allConn.close();
        }
    }

    /**
     * Rebuilds the category table, then adds each set of preferences and connections columns only
     * if it is absent, so it also works on databases that already have some of them.
     */
    private static void upgradeToVersion50() {
        AppUtils.logDebug(logTag, "Applying updates for latest version: 50");

        // category
        SettingsDatabase.execSql("DROP TABLE IF EXISTS " + "category");

        // Any existing category rows were dropped just above; insertDefaultCategories below
        // refills the table.
        String create_category = "CREATE TABLE " + "category" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT" + ", "
                + "name" + " TEXT NOT NULL" + ", "
                + "color" + " TEXT NOT NULL" + " );";

        SettingsDatabase.execSql(create_category);

        SettingsDatabase.execSql("CREATE INDEX " + "category_name_index" + " ON " + "category"
                + " ( " + "name" + " );");

        // insert default categories
        CategoryDb.insertDefaultCategories();

        String add = "ALTER TABLE ";

        // check for email confirmation fields, they may already exist
        AppUtils.logDebug(logTag, "add confirmations");
        String prefTable = "pragma table_info (preferences)";
        Cursor cursor = SettingsDatabase.rawQuery2(prefTable);

        boolean confirmMissing = true;
        boolean syncMissing = true;
        // Despite its name, this becomes true when auto_refresh_calendar is present, and that
        // triggers the rebuild that removes it.
        boolean autoRefreshMissing = false;

        if (cursor.moveToFirst()) {
            do {
                // email_confirm_delete stands for all three confirmation columns and
                // sync_device_cal for both device calendar columns; SQLite rejects adding a column
                // that already exists, so each group is added as a whole.
                if (cursor.getString(1).equals("email_confirm_delete")) {
                    confirmMissing = false;
                } else if (cursor.getString(1).equals("sync_device_cal")) {
                    syncMissing = false;
                } else if (cursor.getString(1).equals("auto_refresh_calendar")) {
                    autoRefreshMissing = true;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        if (confirmMissing) {
            AppUtils.logDebug(logTag, "Add Email Confirmation Fields");
            SettingsDatabase.execSql(add + "preferences" + " ADD COLUMN "
                    + "email_confirm_delete" + " INTEGER ");
            SettingsDatabase.execSql(add + "preferences" + " ADD COLUMN "
                    + "email_confirm_move" + " INTEGER ");
            SettingsDatabase.execSql(add + "preferences" + " ADD COLUMN "
                    + "email_confirm_send" + " INTEGER ");
        }

        if (syncMissing) {
            AppUtils.logDebug(logTag, "Add Sync With Device Cal Field");
            SettingsDatabase.execSql(add + "preferences" + " ADD COLUMN "
                    + "sync_device_cal" + " INTEGER ");
            SettingsDatabase.execSql(add + "preferences" + " ADD COLUMN "
                    + "device_cal_notis" + " INTEGER ");

        }

        // check to see if any connection have auto refresh enabled
        if (autoRefreshMissing) {
            AppUtils.logDebug(logTag, "Remove Auto Cal Refresh");
            // Ids are collected before the rebuild because auto_refresh_calendar is gone
            // afterwards.
            Cursor c = SettingsDatabase.query2("preferences", new String[] {
                    "_id", "cal_noti_alarm_refresh_interval",
                    "auto_refresh_calendar", "connection_id"
            }, null, null);
            ArrayList<Long> ids = new ArrayList<Long>();
            ArrayList<Long> connIds = new ArrayList<Long>();
            c.moveToFirst();
            while (!c.isAfterLast()) {
                int r = c.getInt(c.getColumnIndex("auto_refresh_calendar"));
                long id = c.getInt(c.getColumnIndex("_id"));
                long connId = c.getLong(c.getColumnIndex("connection_id"));
                int i = c.getInt(c
                        .getColumnIndex("cal_noti_alarm_refresh_interval"));
                // Only rows that match are collected; each gets a refresh interval of 2
                // after the rebuild.
                if (r == 1 && i == 0) {
                    ids.add(id);
                    connIds.add(connId);
                }

                c.moveToNext();
            }
            c.close();

            // Same comma-separated column list as in upgradeToVersion32; the same rule applies:
            // its names must match the recreated table in order.
            StringBuilder oldCols2 = new StringBuilder();
            for (String col : PreferencesDb.columns) {
                oldCols2.append(col);
                if (col != PreferencesDb.columns[PreferencesDb.columns.length - 1])
                    oldCols2.append(",");
            }

            // drop new table and create and populate to current table
            SettingsDatabase.execSql("CREATE TEMPORARY TABLE "
                    + "prefs_backup" + "(" + oldCols2.toString() + ");");
            SettingsDatabase.execSql("INSERT INTO " + "prefs_backup" + " SELECT "
                    + oldCols2.toString()
                    + " FROM " + "preferences" + ";");
            SettingsDatabase.execSql("DROP TABLE " + "preferences" + ";");
            SettingsDatabase.execSql("CREATE TABLE " + "preferences"
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, connection_id INTEGER NOT NULL, emails_to_fetch INTEGER NOT NULL, max_emails_to_fetch INTEGER NOT NULL, get_next_email INTEGER NOT NULL, signature_line TEXT NOT NULL, auto_refresh_folder INTEGER NOT NULL, cal_past_offset INTEGER NOT NULL, cal_future_offset INTEGER NOT NULL, enable_cal_notis INTEGER NOT NULL, noti_cal_sound TEXT NOT NULL, not_enable_cal_vibrate INTEGER NOT NULL, default_mtg_length INTEGER NOT NULL, default_rbs INTEGER NOT NULL, default_busy_status TEXT NOT NULL, enable_email_notis INTEGER NOT NULL, warn_email_notis_fail INTEGER NOT NULL, prefetch_emails_always INTEGER NOT NULL, enable_fav_folder_notis INTEGER NOT NULL, noti_email_sound TEXT NOT NULL, noti_enable_email_vibrate INTEGER NOT NULL, cal_noti_alarm_refresh_interval INTEGER NOT NULL, email_confirm_delete INTEGER, email_confirm_move INTEGER, email_confirm_send INTEGER, sync_device_cal INTEGER, device_cal_notis INTEGER, FOREIGN KEY(connection_id) REFERENCES connections(_id) ON DELETE CASCADE);");
            SettingsDatabase.execSql("INSERT INTO " + "preferences"
                    + " SELECT " + oldCols2.toString()
                    + " FROM " + "prefs_backup" + ";");
            SettingsDatabase.execSql("DROP TABLE " + "prefs_backup" + ";");

            // rows with auto refresh on and a refresh interval of zero get an interval of two
            for (int n = 0; n < ids.size(); n++) {
                long id = ids.get(n);
                // Each stored connection id is looked up again after the rebuild;
                // setAlarmRefreshInterval(2) and the getter supply the value written to the row
                // saved in ids.
                SyncSettings settings = PreferencesDb.findByConnection(connIds.get(n));
                settings.setAlarmRefreshInterval(2);
                ContentValues values = new ContentValues();
                values.put("cal_noti_alarm_refresh_interval",
                        settings.getAlarmRefreshInterval());
                PreferencesDb.update(id, values);
            }
        }

        // check for provider fields on connections
        String prefTable2 = "pragma table_info (connections)";
        // provider_id stands for the whole group of provider and SMTP columns added below.
        Cursor cursor2 = SettingsDatabase.rawQuery2(prefTable2);

        boolean providerMissing = true;
        if (cursor2.moveToFirst()) {
            do {
                if (cursor2.getString(1).equals("provider_id")) {
                    providerMissing = false;
                }
            } while (cursor2.moveToNext());
        }
        cursor2.close();

        // setExchangeProvider runs only when the columns were just added, so it fills the new
        // provider fields once.
        if (providerMissing) {
            AppUtils.logDebug(logTag, "Add SMTP/POP Connection Fields");
            SettingsDatabase.execSql(add + "connections" + " ADD COLUMN "
                    + "provider_id" + " TEXT ");
            SettingsDatabase.execSql(add + "connections" + " ADD COLUMN "
                    + "service_type" + " TEXT ");
            SettingsDatabase.execSql(add + "connections" + " ADD COLUMN "
                    + "service_name" + " TEXT ");
            SettingsDatabase.execSql(add + "connections" + " ADD COLUMN "
                    + "service_login" + " TEXT ");
            SettingsDatabase.execSql(add + "connections" + " ADD COLUMN "
                    + "service_security" + " TEXT ");
            SettingsDatabase.execSql(add + "connections" + " ADD COLUMN "
                    + "service_auth" + " TEXT ");
            SettingsDatabase.execSql(add + "connections" + " ADD COLUMN "
                    + "service_port" + " TEXT ");
            SettingsDatabase.execSql(add + "connections" + " ADD COLUMN "
                    + "smtp_url" + " TEXT ");
            SettingsDatabase.execSql(add + "connections" + " ADD COLUMN "
                    + "smtp_username" + " TEXT ");
            SettingsDatabase.execSql(add + "connections" + " ADD COLUMN "
                    + "smtp_password" + " TEXT ");
            SettingsDatabase.execSql(add + "connections" + " ADD COLUMN "
                    + "smtp_security" + " TEXT ");
            SettingsDatabase.execSql(add + "connections" + " ADD COLUMN "
                    + "smtp_require_cert" + " INTEGER ");
            SettingsDatabase.execSql(add + "connections" + " ADD COLUMN "
                    + "smtp_auth" + " TEXT ");
            SettingsDatabase.execSql(add + "connections" + " ADD COLUMN "
                    + "smtp_port" + " TEXT ");

            // set the default provider
            ConnectionDb.setExchangeProvider();
        }

        // Runs on every version 50 upgrade, whether or not the provider columns were added.
        ConnectionDb.fixSecurityTypes();
    }
}
