package app.Lordelix.MobiMail.database;

import android.content.ContentValues;
import android.database.Cursor;

import app.Lordelix.MobiMail.Contacts.ContactsSync;
import app.Lordelix.MobiMail.exchange.Account;
import app.Lordelix.MobiMail.exchange.EmailSync;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Static helpers that map EmailSync objects to rows of the "folders" table. Rows are addressed by
 * account id and folder id together, and returned cursors must be closed by the caller.
 */
public final class FolderTable {

	/**
	 * The folder ID.
	 **/
	private static final String ID = "_id";
	
	/**
    * Change key of the folder 
    **/
	 private static final String CHANGE_KEY = "change_key";
	 
    /**
    * Name of the folder 
    **/
	 private static final String NAME = "name";
	 
    /**
    * Identifies the account to which this folder belongs
    **/
	 private static final String ACCOUNT_ID = "account_id";
	 

	 /**
	 * Date last refreshed 
	 **/
	private static final String REFRESH_DATE = "refresh_date";
	
	/**
	 * Refresh-all flag, stored as 1 or 0
	 **/
	private static final String REFRESH_ALL = "refresh_all";
    
    /**
    * Id of the parent folder
    **/
	private static final String PARENT_ID = "parent_id";

    
    /**
    * Folder type, e.g. IPF.Note
    **/
	private static final String TYPE = "type";
	
    
    /**
    * Child count
    **/
	private static final String CHILD_COUNT = "child_count";
	
	
    /**
    * Sub folder level
    **/
	private static final String SUB_FOLDER_LEVEL = "sub_folder_level";
	
	
    /**
    * Display position, used to order the folders
    **/
	private static final String DISPLAY_POS_LEVEL = "display_pos_level";
	
	
    /**
    * df flag, stored as 1 or 0
    **/
	private static final String DF = "df";
	
	
    /**
     * Initial refresh flag, stored as 1 or 0
    **/
	private static final String INIT_REFRESH = "init_refresh";
    
	
	/**
	* Notification id, -1 when there is none 
	**/
	private static final String NOTI_ID = "noti_id";

	
	/**
	* 1 if the folder is a favorite
	**/
	private static final String FAV = "fav";
	
	
	/**
	* Have-all-emails flag, stored as 1 or 0
	**/
	private static final String HAVE_ALL_EMAILS = "have_all_emails";
	
	/**
	 * Time in ms of the last notification.
	 **/
	private static final String NOTI_RECEIVED_DATE = "noti_received_date";
	
	/**
	 * String array with the names of all columns
	 **/
	private static final String[] FOLDER_COLUMNS = {	ID, CHANGE_KEY, NAME, ACCOUNT_ID,
		REFRESH_DATE, REFRESH_ALL, PARENT_ID, TYPE, CHILD_COUNT,
		SUB_FOLDER_LEVEL, DISPLAY_POS_LEVEL, DF, INIT_REFRESH,
		FAV, HAVE_ALL_EMAILS, NOTI_ID, NOTI_RECEIVED_DATE};
	
	/**
	 * Inserts a new Folder row into the database.
	 */
    private static void insertFolderValues(	String id, String changeKey, String name, Long accountId,
    										Date refreshDate, boolean refreshAll, String parentId,
    										String type, Integer childCount, Integer subFolderLevel,
    										Integer displayPosLevel, boolean df, boolean initRefresh,
    										boolean fav, boolean haveAllEmails, Integer notiId,
    										Calendar notiReceivedDate) {
        ContentValues values = new ContentValues();

		values.put(ID, id);
		values.put(CHANGE_KEY, changeKey);
		values.put(NAME, name);
		values.put(ACCOUNT_ID, accountId);
		// Stored as milliseconds since the epoch; readFolder turns it back through
		// setRefreshDateFromLong.
		values.put(REFRESH_DATE, refreshDate.getTime());
		values.put(REFRESH_ALL, refreshAll ? 1 : 0);		
		values.put(PARENT_ID, parentId);
		values.put(TYPE, type);
		values.put(CHILD_COUNT, childCount);
		values.put(SUB_FOLDER_LEVEL, subFolderLevel);
		values.put(DISPLAY_POS_LEVEL, displayPosLevel);
		values.put(DF, df ? 1 : 0);
		values.put(INIT_REFRESH, initRefresh ? 1 : 0);
		values.put(FAV, fav ? 1 : 0);
		values.put(HAVE_ALL_EMAILS, haveAllEmails ? 1 : 0);
		values.put(NOTI_ID, notiId);
		// A null notiReceivedDate is stored as SQL NULL rather than a time.
		values.put(NOTI_RECEIVED_DATE, notiReceivedDate == null ? null : notiReceivedDate.getTimeInMillis());
		
        Database.insert("folders", values);  
    }

    /**
     * Given a valid Folder objects inserts values into the database
     */
    public static void insertFolder(EmailSync folder) {
    	
    	// The DF column holds the fully-synced flag. readFolder must keep this pairing, and every
    	// query on these columns filters by these fields.
    	insertFolderValues(	folder.getFolderId(),
		folder.getChangeKey(),
		folder.getDisplayName(),
		Long.valueOf(folder.getAccountId()),
		folder.getRefreshDate(),
		folder.isRefreshAll(),
		folder.getParentId(),
		folder.getFolderClass(),
		Integer.valueOf(folder.getChildFolderCount()),
		Integer.valueOf(folder.getSubFolderLevel()),
		Integer.valueOf(folder.getDisplayPosition()),
		folder.isFullySynced(),
		folder.isInitialRefreshDone(),
		folder.isFavorite(),
		folder.isHaveAllEmails(),
		Integer.valueOf(folder.getNotificationId()),
		folder.getLatestReceivedDate());
    }
    
    /**
     * Updates a folder with the values in the given ContentValues and the account and folder of a given EmailSync 
     * @param folder 
     * @param values
     */
    public static void updateFolder(EmailSync folder, ContentValues values) {
    	
    	// Only the columns present in values change. Both ids must match, so the same folder id
    	// under another account is untouched.
    	Database.update(	"folders",
    			values,
    			ACCOUNT_ID + " = ? AND " + ID + " = ?",
    			new String[] {String.valueOf(folder.getAccountId()), folder.getFolderId()});
    }
    
    /**
     * Updates a folder with the given accountId and folderId with the values in the given ContentValues
     * @param accountId 
     * @param folderId
     * @param values
     */
    public static void updateFolderById(long accountId, String folderId, ContentValues values) {
    	
    	Database.update(	"folders",
    			values,
    			ACCOUNT_ID + " = ? AND " + ID + " = ?",
    			new String[] {String.valueOf(accountId), folderId});
    }
    
    /**
     * Given a valid Folder object, remove it from the database
     */  
    public static void deleteFolder(EmailSync folder) {
        final String table_name = "folders";
        String where_clause = ACCOUNT_ID + " = ? AND " + ID + " = ? ";
        String[] where_args = {String.valueOf(folder.getAccountId()), folder.getFolderId()};
		
        Database.delete(table_name, where_clause, where_args);
    }
    
    /**
     * Deletes the folder with the given id from the account with the given id
     * @param accountId The account to delete from
     * @param folderId The folder to delete
     */ 
    public static void deleteFolderById(long accountId, String folderId) {
        final String table_name = "folders";
        String where_clause = ACCOUNT_ID + " = ? AND " + ID + " = ? ";
        String[] where_args = {String.valueOf(accountId), folderId};
		
        Database.delete(table_name, where_clause, where_args);
    }
    
    /**
     * Given a valid Account object, remove all of its folders from the database
     */  
    public static void deleteByAccount(Account account) {
        final String table_name = "folders";
        String where_clause = ACCOUNT_ID + " = ?";
        String[] where_args = {String.valueOf(account.getId())};
		
        // Removes every folder of the account in one statement.
        Database.delete(table_name, where_clause, where_args);
    }
    
    /**
     * Returns a Folder object found by the unique account Id/folder Id pair
     */
    public static EmailSync findFolder(long accountId, String folderId) {
    	// Returns null when no row matches the account and folder pair.
    	EmailSync folderObj = null;
		
        final String where_clause = ACCOUNT_ID + " = ? AND " + ID + " = ? ";
        String[] where_args = {String.valueOf(accountId), folderId};
        
        Cursor folderCursor = queryColumns(FOLDER_COLUMNS, where_clause, where_args);
        
        folderCursor.moveToFirst();
        
       	if (!folderCursor.isAfterLast()) {
       		folderObj = readFolder(folderCursor);
        }
        
        folderCursor.close();
        
        return folderObj;
    }
    
    /**
     * Returns a ContactsSync object found by the unique account Id/folder Id pair
     */
    public static ContactsSync findFolderInfo(Account account) {
    	ContactsSync folderObj = null;
		
        final String where_clause = ACCOUNT_ID + " = ? AND " + ID + " = ? ";
        // The account's personal contacts folder id is the folder id. The row stored under it is
        // wrapped in a ContactsSync.
        String[] where_args = {String.valueOf(account.getId()), account.getContactsId()};
        
        Cursor folderCursor = queryColumns(FOLDER_COLUMNS, where_clause, where_args);
        
        folderCursor.moveToFirst();
        
       	if (!folderCursor.isAfterLast()) {
       		EmailSync emailSyncObj = readFolder(folderCursor);
       		folderObj = new ContactsSync(emailSyncObj);
        }
        
        folderCursor.close();
        
        return folderObj;
    }
    
    /**
     * Returns an ArrayList of the folder objects associated with a give account id.
     */
    public static ArrayList listFolders(Long accountId) {
    	ArrayList folderList = new ArrayList();
        final String table_name = "folders";
        final String where_clause = ACCOUNT_ID + " = ?";
        // String.valueOf on a null Long gives "null", which matches no account. A null id
        // therefore yields an empty list.
        String[] where_args = {String.valueOf(accountId)};
        final String order_by = null;
        
        Cursor folderCursor = Database.query(table_name, FOLDER_COLUMNS, where_clause, where_args, order_by);
        
        folderCursor.moveToFirst();
		
        while(!folderCursor.isAfterLast()) {
        	
        	folderList.add(readFolder(folderCursor));
        	folderCursor.moveToNext();
        }
        
        folderCursor.close();
        
        return folderList;
    }
    
    /**
     * Returns an ArrayList of the ids of all folders which are selected as favorites
     */
    public static ArrayList listFavoriteIds() {
    	ArrayList folderList = new ArrayList();
        final String table_name = "folders";
        final String where_clause = FAV + " = ?";
        // Not filtered by account, so the same folder id can appear once per account.
        String[] where_args = {"1"};
        final String order_by = null;
        
        Cursor folderCursor = Database.query(table_name, FOLDER_COLUMNS, where_clause, where_args, order_by);
        
        folderCursor.moveToFirst();
		
        while(!folderCursor.isAfterLast()) {
        	
        	EmailSync folderObj = readFolder(folderCursor);
        	folderList.add(folderObj.getFolderId());
        	folderCursor.moveToNext();
        }
        
        folderCursor.close();
        
        return folderList;
    }
    

    /**
     * Returns a cursor of the folder objects associated with a give account id whose notification id is not -1
     */
    public static Cursor queryNotifiedFolders(Long accountId) {
        final String table_name = "folders";
        // This selects folders whose notification id is anything but -1. A NULL noti_id fails the
        // != test and is left out too.
        final String where_clause = ACCOUNT_ID + " = ? AND " + NOTI_ID + " != ?";
        String[] where_args = {String.valueOf(accountId), "-1"};
        final String order_by = null;
        
        Cursor cursor = Database.query(table_name, FOLDER_COLUMNS, where_clause, where_args, order_by);
        
        return cursor;
    }

    /**
     * Returns an ArrayList of the folder objects associated with a give account id that have been
     * selected as favorite folders
     */
    public static ArrayList listFavorites(Long accountId) {
    	ArrayList folderList = new ArrayList();
        final String table_name = "folders";
        final String where_clause = ACCOUNT_ID + " = ? AND " + FAV + " = ?";
        String[] where_args = {String.valueOf(accountId), "1"};
        final String order_by = null;
        
        Cursor folderCursor = Database.query(table_name, FOLDER_COLUMNS, where_clause, where_args, order_by);
        
        folderCursor.moveToFirst();
		
        while(!folderCursor.isAfterLast()) {
        	
        	folderList.add(readFolder(folderCursor));
        	folderCursor.moveToNext();
        }
        
        folderCursor.close();
        
        return folderList;
    }
    
    /**
     * Returns a cursor of the folder objects associated with a give account id that have been
     * selected as favorite folders
     */
    public static Cursor queryFavorites(Long accountId) {
        final String table_name = "folders";
        final String where_clause = ACCOUNT_ID + " = ? AND " + FAV + " = ?";
        String[] where_args = {String.valueOf(accountId), "1"};
        final String order_by = null;
        
        Cursor cursor = Database.query(table_name, FOLDER_COLUMNS, where_clause, where_args, order_by);
       
        return cursor;
    }
    
    /**
     * Returns a HashMap of the folder names with the key being the folder id for the given account
     */
    public static HashMap mapFolderNames(Long accountId) {
    	HashMap folderHashMap = new HashMap();
        final String table_name = "folders";
        final String[] columns = {ID, NAME, DISPLAY_POS_LEVEL};
        final String where_clause = ACCOUNT_ID + " = ?";
        String[] where_args = {String.valueOf(accountId)};
        final String order_by = DISPLAY_POS_LEVEL + " COLLATE RTRIM ASC ";
        
        Cursor folderCursor = Database.query(table_name, columns, where_clause, where_args, order_by);
        
        folderCursor.moveToFirst();
		
        while(!folderCursor.isAfterLast()) {
        	
        	// The values come from NAME, the folder's display name.
        	folderHashMap.put(folderCursor.getString(folderCursor.getColumnIndex(ID)), folderCursor.getString(folderCursor.getColumnIndex(NAME)));
        	folderCursor.moveToNext();
        }
        
        folderCursor.close();
        
        return folderHashMap;
    }
    
    /**
     * Returns an ArrayList of the note folder ids associated with a give account id and parent id.
     */
    public static ArrayList listNoteIdsByParent(long accountId, String parentId) {
    	ArrayList folderList = new ArrayList();
        final String table_name = "folders";
        final String[] columns = new String[] { ID };
        final String selection = ACCOUNT_ID + " = ? AND " + PARENT_ID + " = ? AND " + TYPE + " = ?";
        // This matches folders whose folder class is exactly "IPF.Note".
        String[] where_args = {String.valueOf(accountId), parentId, "IPF.Note"};
        final String order_by = null;
        
        Cursor folderCursor = Database.query(table_name, columns, selection, where_args, order_by);
        
        folderCursor.moveToFirst();
		
        while(!folderCursor.isAfterLast()) {
        	
        	folderList.add(folderCursor.getString(folderCursor.getColumnIndex(ID)));
        	folderCursor.moveToNext();
        }
        
        folderCursor.close();
        
        return folderList;
    }
    
    /**
     * Reads the Folder cursor's current row into a EmailSync object
     * If the Folder cursor does not have all the requested values, the returned object may not contain valid data
     */
    public static EmailSync readFolder(Cursor cursor) {
		// Columns are found by name, so the cursor must carry every column in FOLDER_COLUMNS. The
		// narrower projections used in mapFolderNames and countFavorites cannot be passed here.
		EmailSync folder = new EmailSync();
		folder.setFolderId(cursor.getString(cursor.getColumnIndex(ID)));
		folder.setChangeKey(cursor.getString(cursor.getColumnIndex(CHANGE_KEY)));
		folder.setDisplayName(cursor.getString(cursor.getColumnIndex(NAME)));
		folder.setAccountId(cursor.getLong(cursor.getColumnIndex(ACCOUNT_ID)));
		folder.setRefreshDateFromLong(Long.valueOf(cursor.getLong(cursor.getColumnIndex(REFRESH_DATE))));
		// Only a stored 1 sets refreshAll; the other flags are passed to their setters as raw
		// ints.
		folder.setRefreshAll(cursor.getInt(cursor.getColumnIndex(REFRESH_ALL)) == 1);
		folder.setParentId(cursor.getString(cursor.getColumnIndex(PARENT_ID)));
		folder.setFolderClass(cursor.getString(cursor.getColumnIndex(TYPE)));
		folder.setChildFolderCount(cursor.getInt(cursor.getColumnIndex(CHILD_COUNT)));
		folder.setSubFolderLevel(cursor.getInt(cursor.getColumnIndex(SUB_FOLDER_LEVEL)));
		folder.setDisplayPosition(cursor.getInt(cursor.getColumnIndex(DISPLAY_POS_LEVEL)));
		folder.setFullySyncedFlag(cursor.getInt(cursor.getColumnIndex(DF)));
		folder.setInitialRefreshDoneFlag(cursor.getInt(cursor.getColumnIndex(INIT_REFRESH)));
		folder.setFavoriteFlag(cursor.getInt(cursor.getColumnIndex(FAV)));
		folder.setHaveAllEmailsFlag(cursor.getInt(cursor.getColumnIndex(HAVE_ALL_EMAILS)));
		folder.setNotificationId(cursor.getInt(cursor.getColumnIndex(NOTI_ID)));
		folder.setLatestReceivedDate(cursor.getLong(cursor.getColumnIndex(NOTI_RECEIVED_DATE)));
		
		return folder;
    }
    
    /**
     * Queries the folders table, given a list of columns and a where clause and arguments.
     * Method is used by other class methods in this class to extract the info from the db.
     */  
    private static Cursor queryColumns(String[] columns, String where_clause, String[] where_args) {
		final String table_name = "folders";
		final String sort_order = null;
		Cursor cursor = null;
		cursor = Database.query(table_name, columns, where_clause, where_args, sort_order);
		return cursor;
    }

	/**
	 * Returns a cursor of the note folders for a particular account.
	 */
	public static Cursor queryNotesByAccount(long accountId) {
		final String table_name = "folders";
		final String selection = ACCOUNT_ID + " = ? AND " + TYPE + " = ?";
		final String[] selection_args = {String.valueOf(accountId), "IPF.Note"};
		final String sort_order = null;
		Cursor cursor = Database.query(table_name, FOLDER_COLUMNS, selection, selection_args, sort_order);
		return cursor;
	}
	
	/**
	 * Helper method to count favorites 
	 */
	public static int countFavorites(long accountId) {
		final String table_name = "folders";
		final String[] columns = {ID};
		final String where_clause = ACCOUNT_ID + " = ? AND " + FAV + " = ? ";
		final String[] where_args = {String.valueOf(accountId), "1"};
		final String order_by = null;
		
		Cursor cursor = Database.query(table_name, columns, where_clause, where_args, order_by);
		
		// getCount on a one-column projection counts matching rows without building any objects.
		int count = cursor.getCount();
		cursor.close();
		
		return count;
	}
	
	/**
	 * Helper method to get list of favorite folders for the given account.
	 * @return an ArrayList of EmailSync objects, each folder is a favorite
	 */
	public static ArrayList listFavoritesByAccount(long accountId) {
		ArrayList<EmailSync> folderList = new ArrayList<EmailSync>();
		
		final String table_name = "folders";
		final String where_clause = ACCOUNT_ID + " = ? AND " + FAV + " = ? ";
		final String[] where_args = {String.valueOf(accountId), "1"};
		final String order_by = null;
		
		Cursor cursor = Database.query(table_name, FOLDER_COLUMNS, where_clause, where_args, order_by);
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			EmailSync folderObj = readFolder(cursor);
			folderList.add(folderObj);
			cursor.moveToNext();
		}
		
		cursor.close();
		return folderList;
	}
	
	/**
	 * Returns a cursor of the note folders of the account whose df flag is 0.
	 */
	public static Cursor queryNotesNotDefault(long accId) {
		final String table_name = "folders";
		final String where_clause = ACCOUNT_ID + " = ? AND " + DF + " = ? AND " + TYPE + " = ?";
		// DF holds the fully-synced flag, so this returns the account's "IPF.Note" folders that
		// are not marked fully synced.
		final String[] where_args = {String.valueOf(accId), String.valueOf(0), "IPF.Note"};
		final String order_by = null;
		
		Cursor cursor = Database.query(table_name, FOLDER_COLUMNS, where_clause, where_args, order_by);
		return cursor;
	}
	
	/**
	 * Sets init_refresh to 0 for all note folders.
	 */
	public static void resetNotesInit() {
        // Applies to every account. INIT_REFRESH holds the initial-refresh-done flag, so each
        // matching folder reads back as not yet initially refreshed.
        final String table_name = "folders";
        final String where_clause = TYPE + " = ? ";
        String[] where_args = { "IPF.Note" };
        
        ContentValues cValues = new ContentValues();
        cValues.put(INIT_REFRESH, 0);
        
        Database.update(table_name, cValues, where_clause, where_args);
	}
	
	/**
	 * Sets init_refresh to 0 for all sticky note folders.
	 */
	public static void resetStickyNotesInit() {
        // Same reset as resetNotesInit, for "IPF.StickyNote" folders of every account.
        final String table_name = "folders";
        final String where_clause = TYPE + " = ? ";
        String[] where_args = { "IPF.StickyNote" };
        
        ContentValues cValues = new ContentValues();
        cValues.put(INIT_REFRESH, 0);
        
        Database.update(table_name, cValues, where_clause, where_args);
	}
	
	/**
	 * Sets init_refresh to 0 for all task folders.
	 */
	public static void resetTasksInit() {
        // Same reset as resetNotesInit, for "IPF.Task" folders of every account.
        final String table_name = "folders";
        final String where_clause = TYPE + " = ? ";
        String[] where_args = { "IPF.Task" };
        
        ContentValues cValues = new ContentValues();
        cValues.put(INIT_REFRESH, 0);
        
        Database.update(table_name, cValues, where_clause, where_args);
	}
}
