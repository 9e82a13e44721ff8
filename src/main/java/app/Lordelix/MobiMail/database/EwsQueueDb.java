/*
 * Keeps queued commands in the ews_queue table, one row per command, holding an account, a folder,
 * a command code and parameter text. enqueue inserts a row and returns it as read back by id.
 * getFirstForFolder and getNextAfterId read rows in ascending id order. removeEwsQueueItem drops
 * one item, and setFailedDate records a failure. failed_date stays -1 until a failure is recorded,
 * and removeFailedItems depends on that.
 */
package app.Lordelix.MobiMail.database;

import android.content.ContentValues;
import android.database.Cursor;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.exchange.QueuedTransaction;

public class EwsQueueDb {
	/**
	 * Projection for full-row reads; readEwsQueueItem finds columns by name.
	 */
	public static final String[] COLUMNS = new String[]{
			"_id",
			"account_id",
			"folder_id",
			"command",
			"parameters",
			"failed_date",
			"failed_message",
	};

	/**
	 * Log tag for the debug messages in getQueueCount.
	 */
	private static final String TAG = EwsQueueDb.class.getName();

	/**
	 * Inserts the row, checks that it exists, and then reads it again through getEwsQueueItemById
	 * so the result carries the database id; returns null if the row cannot be found.
	 */
	private static QueuedTransaction insertEwsQueueItem(long lAccountId, String folderId, int command, String params) {
		ContentValues values = new ContentValues();
		values.put("account_id", lAccountId);
		values.put("folder_id", folderId);
		values.put("command", command);
		values.put("parameters", params);
		values.put("failed_date", -1L);
		// The String cast selects ContentValues.put(String, String); a bare null would be
		// ambiguous among the put overloads.
		values.put("failed_message", (String) null);
		long lItemId = Database.insert("ews_queue", values);
		String[] selectionArgs = { String.valueOf(lItemId) };
		Cursor cursor = queryEwsQueue(COLUMNS, "_id" + " = "+ "? ", selectionArgs, null);
		cursor.moveToFirst();
		QueuedTransaction item = null;
		if (!cursor.isAfterLast()) {
			item = getEwsQueueItemById(lItemId);
			cursor.close();
		}
		return item;
	}

	public static QueuedTransaction enqueue(long lAccountId, String folderId, int command, String params) {
		return insertEwsQueueItem(lAccountId, folderId, command, params);
	}

	/**
	 * Records the failure time for one item; any value other than -1 makes removeFailedItems
	 * delete it.
	 */
	public static void setFailedDate(long lItemId, long timestamp) {
		String[] selectionArgs = { String.valueOf(lItemId) };
		ContentValues values = new ContentValues();
		values.put("failed_date", timestamp);
		Database.update("ews_queue", values, "_id = ? ", selectionArgs);
	}

	public static void removeEwsQueueItem(QueuedTransaction item) {
		Database.delete("ews_queue", "_id = ? ", new String[] { String.valueOf(item.getId()) });
	}

	/**
	 * Removes the items that have failed at least once; -1 marks an item that never failed.
	 */
	public static void removeFailedItems() {
		Database.delete("ews_queue", "failed_date <> ? ", new String[] { String.valueOf(-1L) });
	}

	public static QueuedTransaction getEwsQueueItemById(long lItemId) {
		String[] selectionArgs = { String.valueOf(lItemId) };
		Cursor cursor = queryEwsQueue(COLUMNS, "_id = ?", selectionArgs, null);
		cursor.moveToFirst();
		QueuedTransaction item = null;
		if (!cursor.isAfterLast()) {
			item = readEwsQueueItem(cursor);
		}
		cursor.close();
		return item;
	}

	/**
	 * Counts every queued row across all accounts and folders, fetching only the id column.
	 */
	public static int getQueueCount() {
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "getEWSQueueCount start...");
		Cursor cursor = queryEwsQueue(new String[] { "_id" }, null, null, null);
		int n = cursor.getCount();
		cursor.close();
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "getEWSQueueCount end...");
		return n;
	}

	/**
	 * Counts the rows for one account and folder; folderId is compared as text.
	 */
	public static int countForFolder(long lAccountId, String folderId) {
		String[] selectionArgs = { String.valueOf(lAccountId), folderId };
		Cursor cursor = queryEwsQueue(new String[] { "_id" },
				"account_id = ? AND "
						+ "folder_id = ? ", selectionArgs,
					null);
		int n = cursor.getCount();
		cursor.close();
		return n;
	}

	/**
	 * Returns the lowest-id row for the account and folder, or null when that folder has nothing
	 * queued.
	 */
	public static QueuedTransaction getFirstForFolder(long lAccountId, String folderId) {
		String[] selectionArgs = { String.valueOf(lAccountId), folderId };
		Cursor cursor = queryEwsQueue(COLUMNS, "account_id = ? AND "
				+ "folder_id = ? ", selectionArgs,
				"_id ASC ");
		cursor.moveToFirst();
		QueuedTransaction item = null;
		if (!cursor.isAfterLast()) {
			item = readEwsQueueItem(cursor);
		}
		cursor.close();
		return item;
	}

	/**
	 * Returns the lowest-id row of the account above lItemId, in any folder, or null. Passing the
	 * current item's id steps forward through the account's queue: with ids 4, 7 and 9 and an
	 * lItemId of 7, it returns 9.
	 */
	public static QueuedTransaction getNextAfterId(long lAccountId, long lItemId) {
		String[] selectionArgs = { String.valueOf(lAccountId), String.valueOf(lItemId) };
		Cursor cursor = queryEwsQueue(COLUMNS, "account_id = ? AND _id > ?", selectionArgs,
				"_id ASC ");
		cursor.moveToFirst();
		QueuedTransaction item = null;
		if (!cursor.isAfterLast()) {
			item = readEwsQueueItem(cursor);
		}
		cursor.close();
		return item;
	}

	// Cursor Reader methods
	private static QueuedTransaction readEwsQueueItem(Cursor cursor) {
		QueuedTransaction item = new QueuedTransaction();
		item.setId(cursor.getLong(cursor.getColumnIndex("_id")));
		// account_id is read into setRetryTime and failed_date into setTimestamp;
		// insertEwsQueueItem fills these columns with the account id and -1.
		item.setRetryTime(cursor.getLong(cursor.getColumnIndex("account_id")));
		item.setFolderId(cursor.getString(cursor.getColumnIndex("folder_id")));
		item.setType(cursor.getInt(cursor.getColumnIndex("command")));
		item.setParameters(cursor.getString(cursor.getColumnIndex("parameters")));
		item.setTimestamp(cursor.getLong(cursor.getColumnIndex("failed_date")));
		item.setLastError(cursor.getString(cursor.getColumnIndex("failed_message")));
		return item;
	}

	// Cursor-related methods

	private static Cursor queryEwsQueue(String[] projection, String selection,
												String[] selectionArgs, String orderBy) {
		return Database.query("ews_queue", projection, selection,
				selectionArgs, orderBy);
	}

}
