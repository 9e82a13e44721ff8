/*
 * Reads and deletes rows of the note_atts table through the shared Database helper, and turns each
 * row into an EmailAttachment. A lookup either takes the first row that matches one caller-chosen
 * column, or collects every row for one account and note into a map keyed by attachment id. Both
 * lookups pass through readAttachment, which maps the columns to setters.
 */
package app.Lordelix.MobiMail.Notes;

import android.database.Cursor;

import app.Lordelix.MobiMail.exchange.EmailAttachment;
import app.Lordelix.MobiMail.database.Database;

import java.util.HashMap;
import java.util.Map;

public final class NoteAttachmentDao 
{	
	private static final String[] COLUMNS = { 
			"_id", "account_id", "note_id",
			"temp_name", "display_name", "type", 
			"temp_file_path", "perm_file_path", "content_id"
			};
	
	public static void delete(EmailAttachment attachment)
	{
		String where = "_id = ?";
		String[] args = { attachment.getAttachmentId() };
		Database.delete("note_atts", where, args);
	}
	
	public static EmailAttachment findAttachment(String fieldName, String fieldValue)
	{
		EmailAttachment attachment = null;
		
		// Only the value is bound as an argument; fieldName goes straight into the SQL text, so it
		// must be a real column name.
		String where = fieldName + " = ?";
		String[] args = { fieldValue };
		Cursor cursor = query(COLUMNS, where, args);
		// On an empty result moveToFirst leaves the cursor after the last row, so null is
		// returned. With several matches only the first is read, and with no sort clause their
		// order is not fixed.
		cursor.moveToFirst();
		
		if (!cursor.isAfterLast())
			attachment = readAttachment(cursor);
		
		cursor.close();
		
		return attachment;
	}
	
	public static Map getAttachments(long accountId, String itemId)
	{
		return queryAttachments(accountId, itemId, "display_name ASC ");
	}

	private static Map queryAttachments(long accountId, String itemId, String sortClause)
	{
		Map attachments = new HashMap();
		
		String where = "account_id = ? AND note_id = ?";
		String[] args = { String.valueOf(accountId), itemId };
		Cursor cursor = Database.query("note_atts", COLUMNS, where, args, sortClause);
		cursor.moveToFirst();

		while (!cursor.isAfterLast())
		{
			EmailAttachment attachment = readAttachment(cursor);
			// The map is a HashMap, so iterating it does not keep the display_name order the query
			// asked for.
			attachments.put(attachment.getAttachmentId(), attachment);
			cursor.moveToNext();
		}
		cursor.close();
		
		return attachments;
	}	

	private static EmailAttachment readAttachment(Cursor cursor)
	{
		EmailAttachment attachment = new EmailAttachment(-1L);

		attachment.setAttachmentId(cursor.getString(cursor.getColumnIndex("_id")));
		// The account_id column is stored through setMessageId and note_id through setItemId; the
		// same mapping is used by both lookups.
		attachment.setMessageId(cursor.getLong(cursor.getColumnIndex("account_id")));
		attachment.setItemId(cursor.getString(cursor.getColumnIndex("note_id")));
		attachment.setTempName(cursor.getString(cursor.getColumnIndex("temp_name")));
		attachment.setFileName(cursor.getString(cursor.getColumnIndex("display_name")));
		attachment.setMimeType(cursor.getString(cursor.getColumnIndex("type")));
		attachment.setCacheDir(cursor.getString(cursor.getColumnIndex("temp_file_path")));
		attachment.setFileDir(cursor.getString(cursor.getColumnIndex("perm_file_path")));
		attachment.setContentId(cursor.getString(cursor.getColumnIndex("content_id")));
		
		return attachment;
	}

	private static Cursor query(String[] columns, String where, String[] args)
	{
		return Database.query("note_atts", columns, where, args, null);
	}

}
