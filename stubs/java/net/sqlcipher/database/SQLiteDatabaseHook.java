// Stand-in for SQLCipher for Android (net.sqlcipher.database): the hook interface whose methods
// run around the keying of a database that is being opened.
package net.sqlcipher.database;

/**
 * Called by SQLiteDatabase.openOrCreateDatabase(File, String, CursorFactory, SQLiteDatabaseHook):
 * preKey before the passphrase is applied, postKey right after, before the database is handed
 * back to the caller.
 */
public interface SQLiteDatabaseHook {

	void preKey(SQLiteDatabase database);

	void postKey(SQLiteDatabase database);
}
