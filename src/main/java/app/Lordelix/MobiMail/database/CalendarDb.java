/*
 * Reads and writes rows of the calendars table as CalendarSyncer objects. insertCalendar and
 * updateCalendar write each syncer field into a fixed column, and readCalendar reads those same
 * columns back into the same fields, so the write and read mappings must change together.
 * Single-row lookups move to the first row and return null when the cursor is empty.
 * getAllCalendars and getEventKeys hand their cursors to the caller, who must close them.
 */
package app.Lordelix.MobiMail.database;

import android.content.ContentValues;
import android.database.Cursor;

import app.Lordelix.MobiMail.Calendar.CalendarSyncer;

import java.util.Calendar;

public final class CalendarDb {
	/**
	 * Projection used for every calendar lookup here; the trailing numbers give column positions,
	 * but readCalendar looks columns up by name, so reordering does not break it.
	 */
	private static final String[] CALENDAR_COLUMNS = { "_id", // 0
			"name",               // 1
			"account_id",         // 2
			"refresh_date",       // 3
			"start_date",         // 4
			"end_date",           // 5
			"type",               // 6
			"init_refresh",       // 7
			"have_all_events"     // 8
	};

	/**
	 * Inserts a row and then queries it again by the returned id, so the result carries the id the
	 * database assigned; it returns null when that row cannot be read back.
	 */
	private static CalendarSyncer insertCalendar(String syncKey, long lSyncTime, Calendar lastSync,
			Calendar rangeStart, Calendar rangeEnd, String folderName, boolean bSynced, boolean bComplete) {
		ContentValues values = new ContentValues();
		values.put("name", syncKey);
		// account_id stores the last sync time, and readCalendar reads it back into
		// setLastSyncTime, so this pairing must hold on both sides.
		values.put("account_id", lSyncTime);
		values.put("refresh_date", (lastSync == null) ? null : lastSync.getTimeInMillis());
		values.put("start_date", (lastSync == null) ? null : rangeStart.getTimeInMillis());
		values.put("end_date", (lastSync == null) ? null : rangeEnd.getTimeInMillis());
		values.put("type", folderName);
		values.put("init_refresh", (bSynced) ? 1 : 0);
		values.put("have_all_events", bComplete ? 1 : 0);
		long lCalendarId = Database.insert("calendars", values);
		Cursor cursor = queryCalendars(CALENDAR_COLUMNS, "_id = " + lCalendarId, null);
		cursor.moveToFirst();
		CalendarSyncer calendar = null;
		if (!cursor.isAfterLast()) {
			calendar = readCalendar(cursor);
			cursor.close();
		}
		return calendar;
	}

	/**
	 * Stores the original's values as a new row and returns a new syncer that has its own id; the
	 * original object is left unchanged.
	 */
	public static CalendarSyncer copyCalendar(CalendarSyncer original) {
		return insertCalendar(original.getSyncKey(), original.getLastSyncTime(),
				original.getLastSync(), original.getRangeStart(), original.getRangeEnd(),
				original.getFolderName(), original.isSynced(), original.isComplete());
	}

	public static void updateCalendar(CalendarSyncer calendar) {
		// Matches the row by folder id, so a syncer that was never stored, or whose row was
		// deleted, updates nothing.
		String whereClause = "_id='" + calendar.getFolderId() + "'";
		ContentValues values = new ContentValues();
		values.put("name", calendar.getSyncKey());
		values.put("account_id", calendar.getLastSyncTime());
		values.put("refresh_date", (calendar.getLastSync() == null) ? null : calendar.getLastSync().getTimeInMillis());
		values.put("start_date", (calendar.getRangeStart() == null) ? null : calendar.getRangeStart().getTimeInMillis());
		values.put("end_date", (calendar.getRangeEnd() == null) ? null : calendar.getRangeEnd().getTimeInMillis());
		values.put("type", calendar.getFolderName());
		values.put("init_refresh", (calendar.getSyncedFlag()));
		values.put("have_all_events", calendar.isComplete());
		Database.update("calendars", values, whereClause, null);
	}

	/**
	 * Writes only the values the caller prepared, keyed by folder id as in updateCalendar; the
	 * keys in values must be column names of the calendars table.
	 */
	public static void updateCalendarValues(CalendarSyncer calendar, ContentValues values) {
		String whereClause = "_id='" + calendar.getFolderId() + "'";
		Database.update("calendars", values, whereClause, null);
	}

	/**
	 * Returns the first row for the account whose type is _PERSONAL, or null; no order is given,
	 * so if several rows match, which one comes back is unspecified.
	 */
	public static CalendarSyncer getPersonalCalendar(long accountId) {
		String[] selectionArgs = { String.valueOf(accountId), "_PERSONAL" };
		Cursor cursor = queryCalendars(CALENDAR_COLUMNS, "account_id = ?  AND type = ?", selectionArgs);
		cursor.moveToFirst();
		CalendarSyncer calendar = null;
		if (!cursor.isAfterLast()) {
			calendar = readCalendar(cursor);
		}
		cursor.close();
		return calendar;
	}

	public static CalendarSyncer getCalendarById(long calendarId) {
		String[] selectionArgs = { String.valueOf(calendarId) };
		Cursor cursor = queryCalendars(CALENDAR_COLUMNS, "_id = ?",
				selectionArgs);
		cursor.moveToFirst();
		CalendarSyncer calendar = null;
		if (!cursor.isAfterLast()) {
			calendar = readCalendar(cursor);
		}
		cursor.close();
		return calendar;
	}

	/**
	 * Clears init_refresh on every calendar row, because the update has no where clause.
	 */
	public static void resetInitRefresh() {
		ContentValues values = new ContentValues();
		values.put("init_refresh", 0);
		Database.update("calendars", values, null, null);
	}

	public static CalendarSyncer readCalendar(Cursor cursor) {
		CalendarSyncer calendar = new CalendarSyncer();
		calendar.setFolderId(cursor.getLong(cursor.getColumnIndex("_id")));
		calendar.setSyncKey(cursor.getString(cursor.getColumnIndex("name")));
		calendar.setLastSyncTime(cursor.getLong(cursor.getColumnIndex("account_id")));
		calendar.setLastSync(cursor.getLong(cursor.getColumnIndex("refresh_date")));
		calendar.setRangeStart(cursor.getLong(cursor.getColumnIndex("start_date")));
		calendar.setRangeEnd(cursor.getLong(cursor.getColumnIndex("end_date")));
		calendar.setFolderName(cursor.getString(cursor.getColumnIndex("type")));
		calendar.setSyncedFlag(cursor.getInt(cursor.getColumnIndex("init_refresh")));
		// Any stored value other than 1 reads back as not complete.
		boolean bComplete = cursor.getInt(cursor.getColumnIndex("have_all_events")) == 1;
		calendar.setComplete(bComplete);
		return calendar;
	}

	/**
	 * Returns the id and change key of the calendar's events whose all_data is 0; the caller must
	 * close the cursor.
	 */
	public static Cursor getEventKeys(long calendarId) {
		String[] selectionArgs = { String.valueOf(calendarId), "0" };
		return Database.query("events", new String[] {
				"_id", "change_key" }, "calendar_id = ? AND all_data = ? ", selectionArgs, null);
	}

	// Cursor-related methods

	private static Cursor queryCalendars(String[] projection, String selection, String[] selectionArgs) {
		return Database.query("calendars", projection, selection, selectionArgs, null);
	}

	public static Cursor getAllCalendars() {
		return Database.query("calendars", CALENDAR_COLUMNS, null, null, null);
	}
}
