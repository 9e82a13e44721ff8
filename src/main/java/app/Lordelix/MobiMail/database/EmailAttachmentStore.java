/*
 * Stores attachment records in the email_atts table and rebuilds EmailAttachment objects from its
 * rows. save looks the row up by _id and then calls insert or update. Both write the same eight
 * data columns from the attachment's getters: getMessageId goes to account_id and getItemId goes
 * to email_id. Reads go through findByColumn for a single row, or getAllForEmail for every row of
 * one account and email. fromCursor turns each row back into an object using the reverse of that
 * column mapping.
 */
package app.Lordelix.MobiMail.database;

import android.content.ContentValues;
import android.database.Cursor;

import app.Lordelix.MobiMail.exchange.EmailAttachment;

import java.util.HashMap;
import java.util.Map;

public final class EmailAttachmentStore
{
	/**
	 * Projection used by every read in this class. fromCursor looks up each of these names, so a
	 * name dropped from this list would make getColumnIndex return -1 there.
	 */
	private static final String[] columns = { "_id", "account_id", "email_id", "temp_name", "display_name", "type", "temp_file_path", "perm_file_path", "content_id" };
	
	private static void insertRow(String id, long accountId, String emailId, String tempName, String name, String mimeType, String tempPath, String permPath, String contentId)
	{
        // The value names must match the columns list exactly, because fromCursor reads the row
        // back by those same names.
        ContentValues r = new ContentValues();
        r.put("_id", id);
        r.put("account_id", accountId);
        r.put("email_id", emailId);
        r.put("temp_name", tempName);
		r.put("display_name", name);
		r.put("type", mimeType);
        r.put("temp_file_path", tempPath);
        r.put("perm_file_path", permPath);
        r.put("content_id", contentId);
        Database.insert("email_atts", r);
	}
	
	public static void save(EmailAttachment email) 
	{
	    // An attachment counts as stored when any row has its _id, whatever its account or email.
	    // So one attachment id saved under two emails ends up as a single row, rewritten by
	    // update.
	    if (findByColumn("_id", email.getAttachmentId()) == null) 
	    	insert(email);
	    else 
	    	update(email);
	}
	 
	public static void insert(EmailAttachment emailAttach) 
	{ 
		insertRow(emailAttach.getAttachmentId(), emailAttach.getMessageId(), emailAttach.getItemId(), emailAttach.getTempName(), emailAttach.getFileName(), emailAttach.getMimeType(), emailAttach.getCacheDir(), emailAttach.getFileDir(), emailAttach.getContentId());
     }
	 
	private static void update(EmailAttachment emailAttach) 
	{
		// Rows are matched on _id alone. _id is not among the values below, so an update never
		// changes a row's key.
		String[] args = new String[1];
		args[0] = emailAttach.getAttachmentId();
			
        ContentValues r = new ContentValues();
        r.put("account_id", emailAttach.getMessageId());
        r.put("email_id", emailAttach.getItemId());
        r.put("temp_name", emailAttach.getTempName());
		r.put("display_name", emailAttach.getFileName());
		r.put("type", emailAttach.getMimeType());
        r.put("temp_file_path", emailAttach.getCacheDir());
        r.put("perm_file_path", emailAttach.getFileDir());
        r.put("content_id", emailAttach.getContentId());
        Database.update("email_atts", r, "_id = ?", args);
	}
	 
	public static void delete(EmailAttachment emailAttach) 
	{
        String[] args = new String[1];
        args[0] = emailAttach.getAttachmentId();  
        Database.delete("email_atts", "_id = ?", args);
	}
	 
	public static EmailAttachment findByColumn(String column, String value)
	{
		String where = column + " = ?";
		String[] args = new String[1];
		args[0] = value;
		Cursor c = query(columns, where, args);
		// Only the first matching row is used. When nothing matches, the cursor is already past
		// the end and null is returned.
		c.moveToFirst();
		EmailAttachment ret = null;
		if (!c.isAfterLast()) {
			ret = fromCursor(c);
		}
		c.close();
		return ret;
	}
	 
	public static Map getAllForEmail(long accountId, String emailId) {
		return queryForEmail(accountId, emailId, "display_name ASC ");
	}
	 
	private static Map queryForEmail(long accountId, String emailId, String order)
	{
		// Keyed by attachment id, so if two rows shared an _id only the last one read would
		// remain.
		Map ret = new HashMap();
	 	String where = "account_id = ? AND email_id = ?";
		String[] args = new String[2];
		// Selection arguments are strings, so the account id is passed as text; for example, 42
		// becomes "42".
		args[0] = String.valueOf(accountId);
		args[1] = emailId;
		Cursor c = Database.query("email_atts", columns, where, args, order);
		EmailAttachment emailAtt;
		c.moveToFirst();
	    while (!c.isAfterLast()) 
	    {
	    	emailAtt = fromCursor(c);
	    	ret.put(emailAtt.getAttachmentId(), emailAtt);
	    	c.moveToNext();
	    }
	    c.close();
		return ret;
	 }
		
	private static EmailAttachment fromCursor(Cursor c)
	{
		// Built with -1 and then filled from the row with setters, so the resulting object carries
		// whatever values the row holds.
		EmailAttachment emailAtt = new EmailAttachment(-1L);
		emailAtt.setAttachmentId(c.getString(c.getColumnIndex("_id")));
		emailAtt.setMessageId(c.getLong(c.getColumnIndex("account_id")));
		emailAtt.setItemId(c.getString(c.getColumnIndex("email_id")));
		emailAtt.setTempName(c.getString(c.getColumnIndex("temp_name")));
		emailAtt.setFileName(c.getString(c.getColumnIndex("display_name")));
		emailAtt.setMimeType(c.getString(c.getColumnIndex("type")));
		emailAtt.setCacheDir(c.getString(c.getColumnIndex("temp_file_path")));
		emailAtt.setFileDir(c.getString(c.getColumnIndex("perm_file_path")));
		emailAtt.setContentId(c.getString(c.getColumnIndex("content_id")));
		return emailAtt;
	}
	 
	private static Cursor query(String[] columns, String where, String[] args) {
		return Database.query("email_atts", columns, where, args, null);
	}
}
