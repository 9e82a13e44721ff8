// Stand-in for SQLCipher for Android (net.sqlcipher.database): the helper that opens a database
// by name, creating it or moving it to a new schema version. Opening is handed on to the
// platform's android.database.sqlite.SQLiteOpenHelper; the passphrase is accepted and not used.
package net.sqlcipher.database;

import android.content.Context;

/**
 * Opens the named database in the app's database folder. A new file gets onCreate; a file with a
 * different stored version gets onUpgrade(db, stored, wanted), also when the wanted version is
 * lower, as SQLCipher's helper does.
 */
public abstract class SQLiteOpenHelper {

	private final PlatformHelper helper;
	private SQLiteDatabase current;
	private android.database.sqlite.SQLiteDatabase currentPlatform;

	public SQLiteOpenHelper(final Context context, final String name,
			final android.database.sqlite.SQLiteDatabase.CursorFactory factory, final int version) {
		helper = new PlatformHelper(context, name, factory, version);
	}

	/**
	 * Called once, when the database file is first created.
	 */
	public abstract void onCreate(SQLiteDatabase db);

	/**
	 * Called when the stored version differs from the version given to the constructor.
	 */
	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	/**
	 * Opens the database for reading and writing. The password is not used.
	 */
	public synchronized SQLiteDatabase getWritableDatabase(final String password) {
		return wrap(helper.getWritableDatabase());
	}

	/**
	 * Closes the open database, if any.
	 */
	public synchronized void close() {
		helper.close();
		current = null;
		currentPlatform = null;
	}

	/**
	 * One wrapper per open platform database, so callbacks and callers see the same object.
	 */
	synchronized SQLiteDatabase wrap(final android.database.sqlite.SQLiteDatabase db) {
		if (current == null || currentPlatform != db) {
			current = new SQLiteDatabase(db);
			currentPlatform = db;
		}
		return current;
	}

	/**
	 * The platform helper that does the opening and passes its callbacks on.
	 */
	private final class PlatformHelper extends android.database.sqlite.SQLiteOpenHelper {

		PlatformHelper(final Context context, final String name,
				final android.database.sqlite.SQLiteDatabase.CursorFactory factory, final int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(final android.database.sqlite.SQLiteDatabase db) {
			SQLiteOpenHelper.this.onCreate(wrap(db));
		}

		@Override
		public void onUpgrade(final android.database.sqlite.SQLiteDatabase db, final int oldVersion, final int newVersion) {
			SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
		}

		@Override
		public void onDowngrade(final android.database.sqlite.SQLiteDatabase db, final int oldVersion, final int newVersion) {
			SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
		}
	}
}
