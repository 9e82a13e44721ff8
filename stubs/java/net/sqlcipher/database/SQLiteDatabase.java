// Stand-in for SQLCipher for Android (net.sqlcipher.database): the encrypted SQLite database
// class. There is no encryption on this host, so every call is handed on to the platform's
// android.database.sqlite.SQLiteDatabase on the same file; the passphrase is accepted and not
// used, and SQLCipher's own pragmas (key, rekey, cipher_*) do nothing.
//
// SQLCipher keeps the older Android design: one database handle that all threads share, each
// statement run under the database's lock. A raw "BEGIN" sent through execSQL opens a transaction
// on that handle, not on the calling thread: statements of any thread then run inside it until
// some thread sends "COMMIT" or "ROLLBACK", and a second "BEGIN" fails with SQLite's "cannot start
// a transaction within a transaction". The platform instead gives a raw BEGIN to the calling
// thread's session, which then holds its only connection, so other threads wait and another
// thread's COMMIT fails. This stand-in therefore keeps the raw transaction itself and runs it on
// the platform's connection as a savepoint, which the platform leaves to SQLite: statements of all
// threads still take that one connection in turn, as under SQLCipher's lock.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.util.Locale;

/**
 * An open database. Wraps one platform database; opening, querying and changing data all happen
 * there.
 */
public final class SQLiteDatabase {

	private final android.database.sqlite.SQLiteDatabase database;

	/**
	 * True while a raw BEGIN's transaction is open on this handle, whichever thread sent it.
	 */
	private boolean inTransaction;

	SQLiteDatabase(final android.database.sqlite.SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Loads SQLCipher's native libraries. The platform SQLite needs none, so nothing is loaded.
	 */
	public static void loadLibs(final Context context) {
	}

	/**
	 * Opens the database file, creating it if missing. The password is not used.
	 */
	public static SQLiteDatabase openOrCreateDatabase(final File file, final String password,
			final android.database.sqlite.SQLiteDatabase.CursorFactory factory) {
		return openOrCreateDatabase(file, password, factory, null);
	}

	/**
	 * Opens the database file, creating it if missing, and runs the hook's preKey and postKey
	 * around the (empty) keying step. The password is not used.
	 */
	public static SQLiteDatabase openOrCreateDatabase(final File file, final String password,
			final android.database.sqlite.SQLiteDatabase.CursorFactory factory, final SQLiteDatabaseHook hook) {
		SQLiteDatabase db = new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, factory));
		if (hook != null) {
			hook.preKey(db);
			hook.postKey(db);
		}
		return db;
	}

	/**
	 * True for SQLCipher's own pragmas (key, rekey, cipher_...), which only concern encryption.
	 */
	static boolean isCipherPragma(final String sql) {
		String s = sql.trim().toLowerCase(Locale.US);
		if (!s.startsWith("pragma")) {
			return false;
		}
		s = s.substring("pragma".length()).trim();
		return s.startsWith("key") || s.startsWith("rekey") || s.startsWith("cipher");
	}

	/**
	 * Runs a raw BEGIN, COMMIT (or END) or ROLLBACK on the shared handle (see the file comment);
	 * false for any other statement.
	 */
	private synchronized boolean runTransactionStatement(final String sql) {
		switch (DatabaseUtils.getSqlStatementType(sql)) {
			case DatabaseUtils.STATEMENT_BEGIN:
				if (inTransaction) {
					throw new SQLiteException("cannot start a transaction within a transaction");
				}
				database.execSQL("SAVEPOINT sqlcipher_transaction");
				inTransaction = true;
				return true;
			case DatabaseUtils.STATEMENT_COMMIT:
				if (!inTransaction) {
					throw new SQLiteException("cannot commit - no transaction is active");
				}
				database.execSQL("RELEASE sqlcipher_transaction");
				inTransaction = false;
				return true;
			case DatabaseUtils.STATEMENT_ABORT:
				if (!inTransaction) {
					throw new SQLiteException("cannot rollback - no transaction is active");
				}
				database.execSQL("ROLLBACK TO sqlcipher_transaction");
				database.execSQL("RELEASE sqlcipher_transaction");
				inTransaction = false;
				return true;
			default:
				return false;
		}
	}

	/**
	 * Runs one statement that returns no data. SQLCipher's own pragmas are skipped.
	 */
	public void execSQL(final String sql) {
		if (isCipherPragma(sql) || runTransactionStatement(sql)) {
			return;
		}
		database.execSQL(sql);
	}

	/**
	 * Runs one statement that returns no data, with bound arguments.
	 */
	public void execSQL(final String sql, final Object[] bindArgs) {
		if (isCipherPragma(sql) || runTransactionStatement(sql)) {
			return;
		}
		database.execSQL(sql, bindArgs);
	}

	/**
	 * Runs a query. SQLCipher's own pragmas give an empty cursor.
	 */
	public Cursor rawQuery(final String sql, final String[] selectionArgs) {
		if (isCipherPragma(sql)) {
			return new MatrixCursor(new String[0]);
		}
		return database.rawQuery(sql, selectionArgs);
	}

	public Cursor query(final String table, final String[] columns, final String selection,
			final String[] selectionArgs, final String groupBy, final String having, final String orderBy) {
		return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public long insert(final String table, final String nullColumnHack, final ContentValues values) {
		return database.insert(table, nullColumnHack, values);
	}

	public int update(final String table, final ContentValues values, final String whereClause,
			final String[] whereArgs) {
		return database.update(table, values, whereClause, whereArgs);
	}

	public int delete(final String table, final String whereClause, final String[] whereArgs) {
		return database.delete(table, whereClause, whereArgs);
	}

	public int getVersion() {
		return database.getVersion();
	}

	public boolean isOpen() {
		return database.isOpen();
	}

	public void close() {
		database.close();
	}
}
