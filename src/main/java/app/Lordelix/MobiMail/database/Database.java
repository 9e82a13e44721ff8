package app.Lordelix.MobiMail.database;

import android.content.ContentValues;
import android.database.Cursor;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * One static layer over the accounts database (accountsE.db), the twin of SettingsDatabase for
 * settingsE.db. The helper is built on first use and kept until release. Transactions are the
 * plain SQL BEGIN, COMMIT and ROLLBACK on the one shared connection; callers pair a begin name
 * (beginTransaction, beginUpdate, open(boolean), setBusy) with a commit name (commitTransaction,
 * commit, endTransaction, flushDatabase, flushChanges, onSyncSuccess, and close, which screens call
 * when a refresh or save has finished) or a rollback name (rollbackTransaction, rollback,
 * rollbackUpdate, closeDatabase, onSyncFailure).
 */
public final class Database {

	static final String TAG = Database.class.getName();

	private static AccountsDatabaseHelper helper = null;

	/**
	 * True between a successful BEGIN and the next COMMIT or ROLLBACK. A commit or rollback with
	 * no open transaction does nothing, so the close names are safe on paths that never began one.
	 */
	private static volatile boolean transactionOpen = false;

	/**
	 * Set by upgrade, which runs inside the helper's open, and acted on once the open returns.
	 */
	private static boolean upgradePending = false;
	private static int upgradeFromVersion;

	private Database() {
	}

	/**
	 * Builds the helper once, opens the file and switches foreign key enforcement on, which the
	 * ON DELETE CASCADE chains of the schema depend on.
	 */
	public synchronized static SQLiteDatabase getWritableDatabase() {
		String tPass = new String(AppUtils
				.decodeKey(AppUtils.decodeKey("djlBtndSdmBGhVlDoCljgBhNmDZTcPtOrBh0r1Fyr0A=", 16)));

		boolean opening = helper == null;
		if (opening) {
			SQLiteDatabase.loadLibs(MobiMailApp.getAppContext());
			helper = new AccountsDatabaseHelper(MobiMailApp.getAppContext());
			AppUtils.putBoolean("accountsDBConversionComplete189", true);
		}

		SQLiteDatabase db = helper.getWritableDatabase(tPass);
		// SQLite keeps foreign key enforcement per connection, and the pragma does nothing inside an
		// open transaction: it is switched on once, when the connection opens.
		if (opening)
			db.execSQL("PRAGMA foreign_keys=ON;");

		if (upgradePending) {
			upgradePending = false;
			applyUpgrade(db);
		}
		return db;
	}

	/**
	 * Called by AccountsDatabaseHelper.onUpgrade with the new version first. The file is still
	 * being opened then, so the work is done by getWritableDatabase right after the open.
	 */
	public static void upgrade(int newVersion, int oldVersion) {
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "upgrade from " + oldVersion + " to " + newVersion);
		upgradeFromVersion = oldVersion;
		upgradePending = true;
	}

	/**
	 * The item tables hold only copies of server data, so an older layout is rebuilt empty and
	 * refilled by the next sync. accounts, folders, calendars, freq_emails and ews_queue keep
	 * their rows.
	 */
	private static void applyUpgrade(SQLiteDatabase db) {
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "applyUpgrade from " + upgradeFromVersion);
		AccountsDatabaseHelper.dropEmailTables(db);
		AccountsDatabaseHelper.dropEventTables(db);
		AccountsDatabaseHelper.dropNoteTables(db);
		AccountsDatabaseHelper.dropTaskTables(db);
		AccountsDatabaseHelper.createEmailTables(db);
		AccountsDatabaseHelper.createEventTables(db);
		AccountsDatabaseHelper.createNoteTables(db);
		AccountsDatabaseHelper.createTaskTables(db);
	}

	/**
	 * Opens the database (building the helper on first use) without starting a transaction.
	 */
	public static void open() {
		getWritableDatabase();
	}

	public static void openDatabase() {
		getWritableDatabase();
	}

	/**
	 * Ends any open transaction by commit (the week view calls it when a refresh has finished),
	 * closes the connection and drops the helper, so the next call reopens the file. Also used
	 * before the database files are replaced.
	 */
	public synchronized static void release() {
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "release");
		if (helper != null) {
			if (transactionOpen)
				commitTransaction();
			helper.close();
			helper = null;
		}
	}

	// ----- transaction start names -----

	public static void beginTransaction(boolean useSleep) {
		runTransaction(useSleep, TransactionAction.START);
	}

	public static void beginUpdate(boolean useSleep) {
		runTransaction(useSleep, TransactionAction.START);
	}

	public static void open(boolean useSleep) {
		runTransaction(useSleep, TransactionAction.START);
	}

	public static void setBusy(boolean useSleep) {
		runTransaction(useSleep, TransactionAction.START);
	}

	// ----- commit names -----

	public static void commitTransaction() {
		runTransaction(false, TransactionAction.COMMIT);
	}

	public static void commit() {
		runTransaction(false, TransactionAction.COMMIT);
	}

	public static void endTransaction() {
		runTransaction(false, TransactionAction.COMMIT);
	}

	public static void flushDatabase() {
		runTransaction(false, TransactionAction.COMMIT);
	}

	public static void flushChanges() {
		runTransaction(false, TransactionAction.COMMIT);
	}

	public static void onSyncSuccess() {
		runTransaction(false, TransactionAction.COMMIT);
	}

	// ----- rollback names -----

	public static void rollbackTransaction() {
		runTransaction(false, TransactionAction.ROLLBACK);
	}

	public static void rollback() {
		runTransaction(false, TransactionAction.ROLLBACK);
	}

	public static void rollbackUpdate() {
		runTransaction(false, TransactionAction.ROLLBACK);
	}

	public static void close() {
		runTransaction(false, TransactionAction.COMMIT);
	}

	public static void closeDatabase() {
		runTransaction(false, TransactionAction.ROLLBACK);
	}

	public static void onSyncFailure() {
		runTransaction(false, TransactionAction.ROLLBACK);
	}

	/**
	 * The transaction belongs to the shared connection, not to the thread that began it: any
	 * thread's statements run inside it, and any thread's commit or rollback name ends it. START
	 * fails while a transaction is open ("cannot start a transaction within a transaction") and
	 * retries two seconds apart (sleeping when useSleep, otherwise busy waiting), giving up with
	 * global_52 after sixteen failures. Not synchronized: a waiting START must not keep the holder
	 * from its COMMIT or ROLLBACK.
	 */
	private static void runTransaction(boolean useSleep, TransactionAction action) {
		switch (action) {
			case START:
				if (DebugFlags.enabled)
					AppUtils.log(TAG, "BEGIN TRANSACTION");
				int count = 0;
				while (true) {
					try {
						getWritableDatabase().execSQL("BEGIN TRANSACTION;");
						transactionOpen = true;
						return;
					} catch (RuntimeException ex) {
						AppUtils.logException(TAG, ex);
						if (count++ > 15)
							throw new IllegalStateException(MobiMailApp.getAppContext()
									.getString(ResourceIds.global_52), ex);
						waitTwoSeconds(useSleep);
					}
				}

			case COMMIT:
				synchronized (Database.class) {
					if (!transactionOpen)
						return;
					if (DebugFlags.enabled)
						AppUtils.log(TAG, "COMMIT");
					getWritableDatabase().execSQL("COMMIT;");
					transactionOpen = false;
				}
				break;

			case ROLLBACK:
				synchronized (Database.class) {
					if (!transactionOpen)
						return;
					if (DebugFlags.enabled)
						AppUtils.log(TAG, "ROLLBACK");
					getWritableDatabase().execSQL("ROLLBACK;");
					transactionOpen = false;
				}
				break;

			default:
				break;
		}
	}

	private static void waitTwoSeconds(boolean useSleep) {
		if (useSleep) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} else {
			long start = System.currentTimeMillis();
			while (System.currentTimeMillis() - start <= 2000) {
				// busy wait
			}
		}
	}

	// ----- row access -----

	public static long insert(String table, ContentValues values) {
		return getWritableDatabase().insert(table, null, values);
	}

	public static int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	public static int delete(String table, String whereClause, String[] whereArgs) {
		return getWritableDatabase().delete(table, whereClause, whereArgs);
	}

	public static Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String orderBy) {
		return getWritableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);
	}

	public static Cursor rawQuery(String sql, String[] selectionArgs) {
		return getWritableDatabase().rawQuery(sql, selectionArgs);
	}
}
