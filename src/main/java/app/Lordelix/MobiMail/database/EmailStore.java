/*
 * Maps Email objects to rows of the emails table, keyed by the pair (account_id, _id), and answers
 * the folder-level queries that the mail list and sync code need. save checks findById and then
 * calls insert or update. insert converts booleans to 1/0 and Calendar flag dates to epoch
 * milliseconds, with null kept as null. update writes the same columns through the Email flag
 * getters. populate reverses the mapping, reading 0 flag dates as null and null conversation
 * fields as empty strings. The count, id and cursor queries filter by account and folder_id, and
 * the two Cursor-returning methods leave closing the cursor to their caller.
 */
package app.Lordelix.MobiMail.database;

import android.content.ContentValues;
import android.database.Cursor;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.exchange.Email;
import app.Lordelix.MobiMail.exchange.EmailAttachment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class EmailStore
{
	/**
	 * Full projection used by findById. populate reads every one of these names, so a name removed
	 * here would make getColumnIndex return -1 there.
	 */
	public final static String[] columns = { "_id", "change_key", "account_id", "folder_id", "received_date", "to_names", "to_recips", "copy_names", "cc_recips", "bcc_names", "bcc_recips", "from_names", "from_recips", "subject", "body", "has_attachments", "has_inline_attachments", "all_inline_attachments_fetched", "is_read", "size", "item_class", "last_verb", "all_data", "curr_noti", "ref_id", "ref_chg_key", "ref_folder_id", "ref_compose_type", "categories", "flag_state", "flag_icon", "flag_completed_date", "flag_start_date", "flag_end_date", "conv_index", "conv_topic" };

	private final static String TAG = EmailStore.class.getName();
	
	/**
	 * received_date is dereferenced with getTime, so receivedDate must be non-null. The flag dates
	 * may be null and are then stored as SQL NULL.
	 */
	private static void insertEmail(String id, String changeKey, long accountId, String folderId, Date receivedDate, String toNames, String toRecips, String ccNames, String ccRecips, String bccNames, String bccRecips, String fromNames, String fromRecips, String subject, String body,  boolean hasAttachments, boolean hasInlineAttachments, boolean hasAllAttachments, boolean read, int size, String itemClass, int lastVerb, boolean allData, boolean currNoti, String replyToId, String replyToChangeKey, String mailboxName, int importance, String categories, int flagState, int flagIcon, Long flagCompletedDate, Long flagStartDate, Long flagEndDate, String convIndex, String convTopic)
	{
        ContentValues r = new ContentValues();
        r.put("_id", id);
		r.put("change_key", changeKey);
		r.put("account_id", accountId);
		r.put("folder_id", folderId);
		r.put("received_date", receivedDate.getTime());
		r.put("to_names", toNames);
		r.put("to_recips", toRecips);
		r.put("copy_names", ccNames);
		r.put("cc_recips", ccRecips);
		r.put("bcc_names", bccNames);
		r.put("bcc_recips", bccRecips);
		r.put("from_names", fromNames);
		r.put("from_recips", fromRecips);
		r.put("subject", subject);
		r.put("body", body);
		// Each boolean is stored as an integer, 1 for true and 0 for false. The queries below
		// compare is_read and all_data with the strings "0" and "1" against these values.
		r.put("has_attachments", hasAttachments ? 1 : 0);
		r.put("has_inline_attachments", hasInlineAttachments ? 1 : 0);
		r.put("all_inline_attachments_fetched", hasAllAttachments ? 1 : 0);
		r.put("is_read", read ? 1 : 0);
		r.put("size", size);
		r.put("item_class", itemClass);
		r.put("last_verb", lastVerb);
		r.put("all_data", allData ? 1 : 0);
		r.put("curr_noti", currNoti ? 1 : 0);
		r.put("ref_id", replyToId);
		r.put("ref_chg_key", replyToChangeKey);
		r.put("ref_folder_id", mailboxName);
		r.put("ref_compose_type", importance);
		r.put("categories", categories);
		r.put("flag_state", flagState);
		r.put("flag_icon", flagIcon);
		r.put("flag_completed_date", flagCompletedDate);
		r.put("flag_start_date", flagStartDate);
		r.put("flag_end_date", flagEndDate);
		r.put("conv_index", convIndex);
		r.put("conv_topic", convTopic);

		Database.insert("emails", r);
	}
	
	public static void save(Email email) 
	{
	    // An email is identified by account plus item id, so the same item id under two accounts
	    // gives two separate rows.
	    if (findById(email.getLocalId(), email.getItemId()) == null) 
	    	insert(email);
	    else 
	    	update(email);
	}
	
	public static void insert(Email email) 
	{ 
		// getIsDirty feeds curr_noti, getMailboxName feeds ref_folder_id and getImportance feeds
		// ref_compose_type. populate reads them back through the matching setters, so both ends
		// must change together.
		insertEmail(email.getItemId(), email.getChangeKey(), email.getLocalId(), email.getFolderId(), email.getReceivedDate(), email.getToNames(), email.getToRecips(), email.getCcNames(), email.getCcRecips(), email.getBccNames(), email.getBccRecips(), email.getFromNames(), email.getFromRecips(), email.getSubject(), email.getBody(), email.getHasAttachments(), email.getHasInlineAttachments(), email.getAllInlineAttachmentsFetched(), email.getIsRead(), email.getSize(), email.getItemClass(), email.getLastVerb(), email.getAllData(), email.getIsDirty(), email.getReplyToId(), email.getReplyToChangeKey(), email.getMailboxName(), email.getImportance(), email.getCategoriesJson(), email.getFlagState(), email.getFlagIcon(), (email.getFlagCompletedDate() == null) ? null : email.getFlagCompletedDate().getTimeInMillis(), (email.getFlagStartDate() == null) ? null : email.getFlagStartDate().getTimeInMillis(), (email.getFlagEndDate() == null) ? null : email.getFlagEndDate().getTimeInMillis(), email.getConversationIndex(), email.getConversationTopic());
     }
	
	private static void update(Email email) 
	{
		// The order of these arguments must follow the placeholders in "account_id = ? AND _id =
		// ?": the account goes first, then the item id.
		String[] args = new String[2];
		args[0] = String.valueOf(email.getLocalId());
		args[1] = email.getItemId();
		
		ContentValues r = new ContentValues();
        // account_id and _id are left out of the values, so an update rewrites the email's content
        // but never moves it to another key.
        r.put("change_key", email.getChangeKey());
        r.put("folder_id", email.getFolderId());
        // As in insertEmail, getReceivedDate must be non-null here or this line throws.
        r.put("received_date", email.getReceivedDate().getTime());
        r.put("to_names", email.getToNames());
        r.put("to_recips", email.getToRecips());
        r.put("copy_names", email.getCcNames());
        r.put("cc_recips", email.getCcRecips());
        r.put("bcc_names", email.getBccNames());
        r.put("bcc_recips", email.getBccRecips());
        r.put("from_names", email.getFromNames());
        r.put("from_recips", email.getFromRecips());
        r.put("subject", email.getSubject());
        r.put("body", email.getBody());
        r.put("has_attachments", email.getHasAttachmentsFlag());
        r.put("has_inline_attachments", email.getHasInlineAttachmentsFlag());
        r.put("all_inline_attachments_fetched", email.getAllInlineAttachmentsFetchedFlag());
        r.put("is_read", email.getIsReadFlag());
        r.put("size", email.getSize());
        r.put("item_class", email.getItemClass());
        r.put("last_verb", email.getLastVerb());
        r.put("all_data", email.getAllDataFlag());
        r.put("curr_noti", email.getIsDirtyFlag());
		r.put("ref_id", email.getReplyToId());
        r.put("ref_chg_key", email.getReplyToChangeKey());
        r.put("ref_folder_id", email.getMailboxName());
        r.put("ref_compose_type", email.getImportance());
        r.put("categories", email.getCategoriesJson());
        r.put("flag_state", email.getFlagState());
        r.put("flag_icon", email.getFlagIcon());
        r.put("flag_completed_date", (email.getFlagCompletedDate() == null) ? null : email.getFlagCompletedDate().getTimeInMillis());
        r.put("flag_start_date", (email.getFlagStartDate() == null) ? null : email.getFlagStartDate().getTimeInMillis());
        r.put("flag_end_date", (email.getFlagEndDate() == null) ? null : email.getFlagEndDate().getTimeInMillis());
        r.put("conv_index", email.getConversationIndex());
        r.put("conv_topic", email.getConversationTopic());
 
        Database.update("emails", r, "account_id = ? AND _id = ?", args);
	}
	
	/**
	 * Writes only the columns present in r, so callers can change one or two fields without
	 * loading and resaving the whole email.
	 */
	public static void updateWithValues(Email email, ContentValues r) 
	{	
		String[] args = new String[2];
		args[0] = String.valueOf(email.getLocalId());
		args[1] = email.getItemId();
		
        Database.update("emails", r, "account_id = ? AND _id = ?", args);
	}
	
	/**
	 * Same as updateWithValues, for callers that hold only the account and item ids instead of an
	 * Email.
	 */
	public static void updateByIdWithValues(long accountId, String itemId, ContentValues r) 
	{	
		String[] args = new String[2];
		args[0] = String.valueOf(accountId);
		args[1] = itemId;
		
        Database.update("emails", r, "account_id = ? AND _id = ?", args);
	}
	
	public static void saveAttachments(Map emAtt, Email email)
	{
		Set keys = emAtt.keySet();
    	for (Iterator i = keys.iterator(); i.hasNext(); ) 
    	{
    		String key = (String)i.next();
    		EmailAttachment attach = (EmailAttachment)emAtt.get(key);
    		// Each attachment's item id is set to the email's item id before saving, so its
    		// email_id column names the email it was saved with.
    		attach.setItemId(email.getItemId());
    		EmailAttachmentStore.save(attach);
    	}
	}
	
	public static void delete(Email email) {
		// Cached attachment files are removed before the email row, keyed by the same account and
		// item id pair.
		EmailAttachment.deleteCachedFiles(email.getLocalId(), email.getItemId());
		String[] args = new String[2];
		args[0] = String.valueOf(email.getLocalId());
		args[1] = email.getItemId();
        Database.delete("emails", "account_id = ? AND _id = ?", args);
	}
	
	public static void deleteById(long accountId, String itemId) {
		EmailAttachment.deleteCachedFiles(accountId, itemId);
		String[] args = new String[2];
		args[0] = String.valueOf(accountId);
		args[1] = itemId;
        Database.delete("emails", "account_id = ? AND _id = ?", args);
	}
	
	public static void deleteAll() {
        // A null where clause with null arguments deletes every row of the emails table, across
        // all accounts and folders.
        Database.delete("emails", null, null);
	}
	
	public static Email findById(long accountId, String itemId)
	{
		String where = "account_id = ? AND _id = ?";
		String[] args = new String[2];
		args[0] = String.valueOf(accountId);
		args[1] = itemId;
		// When no row matches, the cursor comes back empty, nothing is read and null is returned.
		Cursor c = query(columns, where, args);
		Email ret = null;
		try 
		{
			c.moveToFirst();
			if (!c.isAfterLast()) {
				ret = fromCursor(c);
			}
		} 
		catch (IllegalStateException e) {
            AppUtils.logException(TAG, e);
        }
        
		c.close();
		return ret;
	}
	
	public static ArrayList listIdsInFolder(long accountId, String mailboxName, String source) {
		// Ids come back newest first, ordered by received_date.
		return queryIds(accountId, mailboxName, "received_date DESC ", source);
	}
	
	private static ArrayList queryIds(long accountId, String mailboxName, String order, String source)
	{
		ArrayList ids = new ArrayList();
		
		Cursor c;
		// a non-empty source is run as a raw query instead of the folder query
		if (source.equals("")) 
		{
			String[] projection = new String[1];
			projection[0] = "_id";
			String where = "account_id = ? AND folder_id = ?";
			String[] args = new String[2];
			args[0] = String.valueOf(accountId);
			args[1] = mailboxName;
			c = Database.query("emails", projection, where, args, order);
		} else {
			c = Database.rawQuery(source, null);
		}
		// A null or empty cursor yields an empty list, not null.
		if ((c != null) && (c.getCount() > 0))
		{
			String id;
			c.moveToFirst();
		    while (!c.isAfterLast()) 
		    {
		    	id = c.getString(c.getColumnIndex("_id"));
		    	ids.add(id);
		    	c.moveToNext();
		    }
		}
		if (c != null) {
			c.close();
		}
		return ids;
	}
	
	public static int countInFolder(long accountId, String mailboxName, String source) {

		Cursor c; int ret = 0;
		// With the default query the count is the number of emails in that folder. With a raw
		// source it is the number of rows that query returns, whatever columns it selects.
		if (source.equals("")) 
		{
			String[] projection = new String[1];
			projection[0] = "_id";
			String where = "account_id = ? AND folder_id = ?";
			String[] args = new String[2];
			args[0] = String.valueOf(accountId);
			args[1] = mailboxName;
			c = Database.query("emails", projection, where, args, null);
		} else {
			c = Database.rawQuery(source, null);
		}
		// getCount is 0 for no rows, so ret stays 0 in that case too.
		if ((c != null) && (c.getCount() > 0)) {
			ret = c.getCount();
		}
		if (c != null) {
			c.close();
		}

		return ret;
	}

    public static int countUnread(long accountId, String mailboxName) {

        Cursor c; int ret = 0;

        String[] projection = new String[1];
        projection[0] = "_id";
        String where = "account_id = ? AND folder_id = ? AND is_read = ?";
        String[] args = new String[3];
        args[0] = String.valueOf(accountId);
        args[1] = mailboxName;
        // "0" selects unread emails, since insertEmail stores a false isRead as 0.
        args[2] = "0";
        c = Database.query("emails", projection, where, args, null);

        if ((c != null) && (c.getCount() > 0)) {
            ret = c.getCount();
        }
        if (c != null) {
            c.close();
        }
        return ret;
    }
	
	/**
	 * Returns an open cursor over emails in the folder whose all_data is 0, with only the columns
	 * sync needs. The caller must close it.
	 */
	public static Cursor getPendingSyncCursor(long accountId, String mailboxName)
	{
		Cursor c;
					
		String[] projection = new String[5];
		projection[0] = "_id";
		projection[1] = "folder_id";
		projection[2] = "change_key";
		projection[3] = "size";
		projection[4] = "has_attachments";
		String where = "account_id = ? AND folder_id = ? AND all_data = ?";
		String[] args = new String[3];
		args[0] = String.valueOf(accountId);
		args[1] = mailboxName;
		// A value of 0 means all_data was false when the row was written, so these rows are the
		// ones not yet fully fetched.
		args[2] = "0";
		c = Database.query("emails", projection, where, args, null);

		return c;
	}
	
	/**
	 * Returns an open cursor of list-display columns for one folder, newest first. The caller must
	 * close it.
	 */
	public static Cursor getFolderSummaryCursor(long accountId, String mailboxName)
	{
		Cursor c;
					
		String[] projection = new String[8];
		projection[0] = "account_id";
		projection[1] = "_id";
		projection[2] = "change_key";
		projection[3] = "subject";
		projection[4] = "curr_noti";
		projection[5] = "is_read";
		projection[6] = "received_date";
		projection[7] = "from_names";
		String where = "account_id = ? AND folder_id = ?";
		String[] args = new String[2];
		args[0] = String.valueOf(accountId);
		args[1] = mailboxName;
		c = Database.query("emails", projection, where, args, "received_date DESC ");
		
		return c;
	}
	
	public static void clearNotifications(long accountId, String mailboxName) 
	{
		String[] args = new String[3];
		args[0] = String.valueOf(accountId);
		args[1] = mailboxName;
		// Only rows whose curr_noti is currently 1 are matched, so rows already at 0 are not
		// touched.
		args[2] = "1";
		
		ContentValues r = new ContentValues();
        r.put("curr_noti", 0);
        
        Database.update("emails", r, "account_id = ? AND folder_id = ? AND curr_noti = ?", args);
	}
	
	public static long getLatestReceivedDate(long accountId, String mailboxName) 
	{
		String[] args = new String[2];
		args[0] = String.valueOf(accountId);
		args[1] = mailboxName;
		// Sorted newest first, so the first row holds the latest received_date in the folder.
		Cursor c = Database.query("emails", new String[] { "received_date" }, "account_id = ? AND folder_id = ?", args, "received_date DESC ");
		// -99 marks "no row read". For example, an empty folder keeps -99 here and leaves the
		// method as 0 via the fallback below.
		long ret = -99;
		
		if ((c != null) && (c.getCount() > 0))
		{
			// This repeats the outer getCount check, so it never changes the result.
			if (c.getCount() > 0)
			{
				c.moveToFirst();
				ret = c.getLong(c.getColumnIndex("received_date"));
			}
		}
		if (c != null) {
			c.close();
		}
		// no emails in the folder: fall back to the epoch
		if (ret == -99) 
		{
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(0);
			ret = cal.getTimeInMillis();
		}
		return ret;
	}
	
	public static int countUnfetched(long accountId, String mailboxName)
	{
		Cursor c; int ret = 0;
		String[] projection = new String[1];
		// Only the row count is needed, so a single column is projected.
		projection[0] = "all_data";
		
		String where = "account_id = ? AND folder_id = ? AND all_data = ?";
		String[] args = new String[3];
		args[0] = String.valueOf(accountId);
		args[1] = mailboxName;
		// Same filter as getPendingSyncCursor, so this count equals that cursor's row count for
		// the same account and folder.
		args[2] = "0";
		c = Database.query("emails", projection, where, args, null);
	
		if ((c != null) && (c.getCount() > 0)) {
			ret = c.getCount();
		}
		if (c != null) {
			c.close();
		}

		return ret;
	}

	private static Email fromCursor(Cursor c)
	{
		// A fresh Email is filled entirely from the row by populate.
		Email email = new Email();		
		populate(c, email);
		return email;
	}
	
	private static void populate(Cursor c, Email email)
	{
		email.setItemId(c.getString(c.getColumnIndex("_id")));
		email.setChangeKey(c.getString(c.getColumnIndex("change_key")));
		email.setLocalId(c.getLong(c.getColumnIndex("account_id")));
		email.setFolderId(c.getString(c.getColumnIndex("folder_id")));
		// Stored as epoch milliseconds by insertEmail and update, and passed back as a long.
		email.setReceivedDate(c.getLong(c.getColumnIndex("received_date")));
		email.setToNames(c.getString(c.getColumnIndex("to_names")));
		email.setToRecips(c.getString(c.getColumnIndex("to_recips")));
		email.setCcNames(c.getString(c.getColumnIndex("copy_names")));
		email.setCcRecips(c.getString(c.getColumnIndex("cc_recips")));
		email.setBccNames(c.getString(c.getColumnIndex("bcc_names")));
		email.setBccRecips(c.getString(c.getColumnIndex("bcc_recips")));
		email.setFromNames(c.getString(c.getColumnIndex("from_names")));
		email.setFromRecips(c.getString(c.getColumnIndex("from_recips")));
		email.setSubject(c.getString(c.getColumnIndex("subject")));
		email.setBody(c.getString(c.getColumnIndex("body")));
		// Flags come back as the 1/0 integers that were stored, through the Flag setters and not
		// the boolean ones.
		email.setHasAttachmentsFlag(c.getInt(c.getColumnIndex("has_attachments")));
		email.setHasInlineAttachmentsFlag(c.getInt(c.getColumnIndex("has_inline_attachments")));
		email.setAllInlineAttachmentsFetchedFlag(c.getInt(c.getColumnIndex("all_inline_attachments_fetched")));
		email.setIsReadFlag(c.getInt(c.getColumnIndex("is_read")));
		email.setSize(c.getInt(c.getColumnIndex("size")));
		email.setItemClass(c.getString(c.getColumnIndex("item_class")));
		email.setLastVerb(c.getInt(c.getColumnIndex("last_verb")));
		email.setAllDataFlag(c.getInt(c.getColumnIndex("all_data")));
		email.setIsDirtyFlag(c.getInt(c.getColumnIndex("curr_noti")));
		email.setReplyToId(c.getString(c.getColumnIndex("ref_id")));
		email.setReplyToChangeKey(c.getString(c.getColumnIndex("ref_chg_key")));
		email.setMailboxName(c.getString(c.getColumnIndex("ref_folder_id")));
		email.setImportance(c.getInt(c.getColumnIndex("ref_compose_type")));
		email.setCategoriesJson(c.getString(c.getColumnIndex("categories")));
		email.setFlagState(c.getInt(c.getColumnIndex("flag_state")));
		email.setFlagIcon(c.getInt(c.getColumnIndex("flag_icon")));
		// A stored 0 is read as unset and passed as null. For example, 0 becomes null, while
		// 1700000000000 is passed through unchanged.
		email.setFlagCompletedDate(c.getLong(c.getColumnIndex("flag_completed_date")) == 0 ? null : c.getLong(c.getColumnIndex("flag_completed_date")));
		email.setFlagStartDate(c.getLong(c.getColumnIndex("flag_start_date")) == 0 ? null : c.getLong(c.getColumnIndex("flag_start_date")));
		email.setFlagEndDate(c.getLong(c.getColumnIndex("flag_end_date")) == 0 ? null : c.getLong(c.getColumnIndex("flag_end_date")));
		String convIndex = c.getString(c.getColumnIndex("conv_index"));
		// A null column becomes an empty string, so callers never see null for the conversation
		// fields.
		email.setConversationIndex((convIndex == null) ? "" : convIndex);
		String convTopic = c.getString(c.getColumnIndex("conv_topic"));
		email.setConversationTopic((convTopic == null) ? "" : convTopic);
	}
	
	private static Cursor query(String[] columns, String where, String[] args) {
		// Used only by findById, with no ordering, so only the first matching row is read there.
		return Database.query("emails", columns, where, args, null);
		
	}
}
