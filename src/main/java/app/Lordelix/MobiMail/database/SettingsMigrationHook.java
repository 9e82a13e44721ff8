package app.Lordelix.MobiMail.database;

import android.database.Cursor;

import app.Lordelix.AppServices.AppUtils;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

/**
 * The SQLite hook of the migration process. Since it implements {@link net.sqlcipher.database.SQLiteDatabaseHook}, it can be
 * used in the database opening statement.
 */
final class SettingsMigrationHook implements SQLiteDatabaseHook {

	/**
	 * SQLCipher calls preKey before the key is applied and postKey right after, before the caller
	 * uses the database.
	 */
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
			// cipher_migrate converts a file written in an older SQLCipher format to the current
			// one.
			cur = database.rawQuery("PRAGMA cipher_migrate;", new String[]{});
            if (cur != null) AppUtils.logDebug(SettingsDatabase.logTag, "SettingsDB  migrate pragma query result count = " + cur.getCount());
            
            if (cur != null && cur.moveToFirst() && "0".equals(cur.getString(0)))
            {
                AppUtils.logDebug(SettingsDatabase.logTag, "SettingsDB migration completed.");
        		// Setting this makes getWritableDatabase skip migration. On an exception or a
        		// failed result it stays false, so the migration is tried again.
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
