/*
 * Stores Note objects in the notes table and reads them back, with all SQL going through Database.
 * save looks the id up with getById and then chooses insert or update; readNote and fillNote turn
 * a cursor row into a Note by column name. A note is either removed outright or only marked
 * through delete_scheduled, and both paths first clear the cached attachment files for the note's
 * account and Exchange id. Listing and counting filter on account and folder unless the caller
 * passes a raw SQL statement, which then replaces that query.
 */
package app.Lordelix.MobiMail.Notes;

import android.content.ContentValues;
import android.database.Cursor;

import app.Lordelix.MobiMail.exchange.EmailAttachment;
import app.Lordelix.MobiMail.database.Database;

import java.util.ArrayList;
import java.util.Date;

public final class NoteDao 
{		
	/**
	 * fillNote looks each column up by name, so the order here only affects the cursor layout, not
	 * the mapping.
	 */
	public static final String[] COLUMNS = { 
			"_id", "account_id", "folder_id",
			"created_date", "modified_date", "subject", 
			"body", "has_attachments", "size", 
			"item_class", "categories",
			"exchange_id", "exchange_change_key",
			"delete_scheduled"
			};
	
	private static void insert(
			String entryId, long accountId, String folderId,
			Date created, Date modified, String subject, 
			String body, boolean hasAttachments, int size, 
			String itemClass, String categories, 
			String exchangeId, String exchangeChangeKey,
			boolean isScheduled
			)
	{
		ContentValues values = new ContentValues();
		values.put("_id", entryId);
		values.put("account_id", accountId);
		values.put("folder_id", folderId);
		// created must not be null, while a null modified date is stored as a NULL column.
		values.put("created_date", created.getTime());
		values.put("modified_date", modified == null ? null : modified.getTime());
		values.put("subject", subject);
		values.put("body", body);
		values.put("has_attachments", hasAttachments ? 1 : 0);
		values.put("size", size);
		values.put("item_class", itemClass);
		values.put("categories", categories);
		values.put("exchange_id", exchangeId);
		values.put("exchange_change_key", exchangeChangeKey);
		values.put("delete_scheduled", isScheduled ? 1 : 0);
		
		Database.insert("notes", values);
	}

	public static void save(Note note)
	{
		// getById matches on _id alone, but update also requires account_id; if the note's account
		// differs from the stored row's, save takes the update path and no row changes.
		Note check = getById(note.getNoteId());
		if (check == null)
			insert(note);
		else
			update(note);
	}
	
	public static void insert(Note note)
	{
		// The has_attachments column is filled from isFlagged, and fillNote reads it back with
		// setFlagged.
		insert
			(
					note.getNoteId(), note.getAccountId(), note.getFolderId(), 
					note.getCreated(), note.getModified(), note.getSubject(), 
					note.getBody(), note.isFlagged(), note.getSize(), 
					note.getItemClass(), 
					note.getCategories(), note.getExchangeId(), note.getExchangeChangeKey(),
					note.isScheduled()
			);
	}
	
	public static void update(Note note)
	{
		String where = "account_id = ? AND _id = ?";
		String[] args = {
				String.valueOf(note.getAccountId()),
				note.getNoteId() 
				};
		ContentValues values = new ContentValues();

		values.put("folder_id", note.getFolderId());
		values.put("created_date", note.getCreated().getTime());
		values.put("modified_date", note.getModified() == null ? null : note.getModified().getTime());
		values.put("subject", note.getSubject());
		values.put("body", note.getBody());
		// getFlaggedInt feeds has_attachments here, while insert converts isFlagged to 1 or 0
		// itself.
		values.put("has_attachments", note.getFlaggedInt());
		values.put("size", note.getSize());
		values.put("item_class", note.getItemClass());
		values.put("categories", note.getCategories());
		values.put("exchange_id", note.getExchangeId());
		values.put("exchange_change_key", note.getExchangeChangeKey());
		values.put("delete_scheduled", note.isScheduled() ? 1 : 0);
		
		Database.update("notes", values, where, args);
	}
	
	/**
	 * Only the caller's columns are written, and the row is matched by _id alone, without the
	 * account check that update uses.
	 */
	public static void updateValues(Note note, ContentValues values)
	{
		String where = "_id = ?";
		String[] args = {
				note.getNoteId(),
		}; 
		
		Database.update("notes", values, where, args);		
	}
	
	public static void delete(Note note)
	{
		// Cached files are keyed by account and Exchange id, not by the local note id, and are
		// cleared before the row is removed.
		EmailAttachment.deleteCachedFiles(note.getAccountId(), note.getExchangeId());
		
		String where = "_id = ?";
		String[] args = {
				note.getNoteId() 
				};
		Database.delete("notes", where, args);
	}
	
	public static void markDeleteScheduled(Note note)
	{
		// The row stays in place with only delete_scheduled set to 1; other columns keep their
		// values.
		EmailAttachment.deleteCachedFiles(note.getAccountId(), note.getExchangeId());
		
		String where = "_id = ?";
		String[] args = { note.getNoteId() };

		ContentValues values = new ContentValues();
		values.put("delete_scheduled", 1);

		Database.update("notes", values, where, args);		
	}
	
	public static Note getById(String noteId)
	{
		Note note = null;
		
		String where = "_id = ?";
		String[] args = {noteId};
		Cursor cursor = query(COLUMNS, where, args);

		// A null or empty cursor yields null, and the cursor is closed on both paths.
		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			if (!cursor.isAfterLast())
				note = readNote(cursor);
		} 
		if (cursor != null) 
			cursor.close();  
		
		return note;
	}

	public static Note getByExchangeId(long accountId, String exchangeId)
	{
		Note note = null;
		
		String where = "account_id = ? AND exchange_id = ?";
		String[] args = { String.valueOf(accountId), exchangeId, };
		Cursor cursor = query(COLUMNS, where, args);

		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			if (!cursor.isAfterLast())
				note = readNote(cursor);
		} 
		if (cursor != null) 
			cursor.close();  
		
		return note;
	}

	public static ArrayList getIdsByFolder(long accountId, String folderId, String sqlStatement)
	{
		// Ids are returned newest-modified first when the default folder query is used.
		return queryIds(accountId, folderId, "modified_date DESC ", sqlStatement);
	}

	private static ArrayList queryIds(long accountId, String folderId, String sortClause, String sqlStatement)
	{
		ArrayList ids = new ArrayList();

		Cursor cursor = null;
		
		// A non-empty statement replaces the default folder query
		if (sqlStatement.equals(""))
		{
			String[] columns = {"_id" };
			String where = "account_id = ? AND folder_id = ?";
			String[] args = { String.valueOf(accountId), folderId };
			cursor = Database.query("notes", columns, where, args, sortClause);
		}
		else
		{
			// In this branch accountId, folderId and the sort clause are ignored; the statement
			// must return an _id column for the read loop. sqlStatement itself must not be null,
			// since equals is called on it.
			cursor = Database.rawQuery(sqlStatement, null);
		}
		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			while (!cursor.isAfterLast())
			{
				ids.add(cursor.getString(cursor.getColumnIndex("_id")));
				cursor.moveToNext();
			}
		}
		if (cursor != null) cursor.close();

		return ids;
	}
    
	/**
	 * Counts by loading every matching _id row and reading the cursor size; with an empty
	 * statement this matches countInFolder.
	 */
	public static long countNotes(long accountId, String folderId, String sqlStatement)
	{
		long count = 0;

		Cursor cursor = null;
		
		if (sqlStatement.equals(""))
		{
			String[] columns = {"_id" };
			String where = "account_id = ? AND folder_id = ?";
			String[] args = { String.valueOf(accountId), folderId };
			cursor = Database.query("notes", columns, where, args, null);
		}
		else
		{
			// The raw statement counts whatever rows it returns, whatever columns they hold.
			cursor = Database.rawQuery(sqlStatement, null);
			
		}
		if (cursor != null && cursor.getCount() > 0)
			count = cursor.getCount();
		
		if (cursor != null)
			cursor.close();

		
		return count;
	}
	
	public static int countInFolder(long accountId, String folderId)
	{
		int count = 0;

		String[] columns = {"_id"};
		String where = "account_id = ? AND folder_id = ?";
		String[] args = { String.valueOf(accountId), folderId };
		Cursor cursor = Database.query("notes", columns, where, args, null);
		if (cursor != null && cursor.getCount() > 0)
			count = cursor.getCount();

		if (cursor != null) 
			cursor.close();

		return count;
	}
	
	/**
	 * The cursor is returned open, so the caller must close it.
	 */
	public static Cursor queryExchangeInfo(long accountId, String folderId)
	{
		String[] columns = { 
				"exchange_id", "exchange_change_key", "folder_id"
				};
		String where = "account_id = ? AND folder_id = ? ";
		String[] args = { String.valueOf(accountId), folderId };
		return Database.query("notes", columns, where, args, null);
	}
	
	private static Note readNote(Cursor cursor) 
	{
		Note note = new Note();

		fillNote(cursor, note);
		
		return note;
	}

	private static void fillNote(Cursor cursor, Note note) 
	{
		note.setNoteId(cursor.getString(cursor.getColumnIndex("_id")));
		note.setAccountId(cursor.getLong(cursor.getColumnIndex("account_id")));
		note.setFolderId(cursor.getString(cursor.getColumnIndex("folder_id")));
		// Dates are stored as epoch milliseconds, as written by insert and update.
		note.setCreated(cursor.getLong(cursor.getColumnIndex("created_date")));
		note.setModified(cursor.getLong(cursor.getColumnIndex("modified_date")));
		note.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
		note.setBody(cursor.getString(cursor.getColumnIndex("body")));
		note.setFlagged(cursor.getInt(cursor.getColumnIndex("has_attachments")));
		note.setSize(cursor.getInt(cursor.getColumnIndex("size")));
		note.setItemClass(cursor.getString(cursor.getColumnIndex("item_class")));
		note.setCategories(cursor.getString(cursor.getColumnIndex("categories")));
		note.setExchangeId(cursor.getString(cursor.getColumnIndex("exchange_id")));
		note.setExchangeChangeKey(cursor.getString(cursor.getColumnIndex("exchange_change_key")));
		// delete_scheduled is read as the int 1 or 0 that markDeleteScheduled, insert and update
		// write.
		note.setScheduled(cursor.getInt(cursor.getColumnIndex("delete_scheduled")));
	}

	private static Cursor query(String[] columns, String where, String[] args) 
	{
		return Database.query("notes", columns, where, args, null);
	}

}
