package app.Lordelix.MobiMail.database;

import android.database.Cursor;

import app.Lordelix.AppServices.AppUtils;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

/**
 * Same steps as SettingsMigrationHook. It is used by verifyDatabase and sets the same migration
 * preference.
 */
final class SettingsMigrationHookAlt implements SQLiteDatabaseHook {

    @Override
    public final void preKey(SQLiteDatabase database)
    {
        // We do nothing before setting the key.
    }

    @Override
    public final void postKey(SQLiteDatabase database)
    {
        Cursor cur = null;
        
        // migrate the database from the old cipher compatibility settings
        try
        {
            // cipher_migrate converts a file from an older SQLCipher format when the key opens it.
            cur = database.rawQuery("PRAGMA cipher_migrate;", new String[]{});
            if (cur != null) AppUtils.logDebug(SettingsDatabase.logTag, "SettingsDB  migrate pragma query result count = " + cur.getCount());
            
            // cipher_migrate returns a single row holding 0 on success and non-zero on failure.
            if (cur != null && cur.moveToFirst() && "0".equals(cur.getString(0)))
            {
                AppUtils.logDebug(SettingsDatabase.logTag, "SettingsDB migration completed.");
                // A successful verify therefore also marks the settings database as migrated.
                AppUtils.putBoolean("settingsDBMigrationComplete", true);
            }
        }
        catch (Exception unusedAndIgnored)
        {
            AppUtils.logException(SettingsDatabase.logTag, unusedAndIgnored);
        }
        finally {
            if (cur != null) cur.close();
        }
    }
}
