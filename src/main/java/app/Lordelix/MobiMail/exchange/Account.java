package app.Lordelix.MobiMail.exchange;

import android.content.ContentValues;
import android.database.Cursor;
import android.widget.TextView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.Calendar.CalendarSyncer;
import app.Lordelix.MobiMail.Contacts.ContactCollection;
import app.Lordelix.MobiMail.Contacts.ContactsSync;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.Notes.NotesFolder;
import app.Lordelix.MobiMail.Tasks.TasksFolder;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.database.CalendarDb;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.EmailStore;
import app.Lordelix.MobiMail.database.FolderTable;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.SAXParserFactory;

import org.holoeverywhere.app.Activity;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * The record of one row of the accounts table (accountsE.db): the server's default folder ids of
 * a connection, when its folder list was last refreshed, whether the favourites view is shown and
 * its out-of-office XML. The id is the connection id. Folder objects are looked up in the folders
 * table by (account id, folder id).
 */
public final class Account {

	static final String TAG = Account.class.getName();

	/** Folder id of the local drafts folder, the same in every account (rows are keyed by account id and folder id). */
	static final String LOCAL_DRAFTS_ID = "[*LOCALDRAFTS*]";

	private final long id;
	private String accountName = "";
	private Date foldersRefreshDate = null;
	private String inboxId;
	private String calendarId;
	private String personalContactsId;
	private String sentId;
	private String trashId;
	private String draftsId;
	private String localDraftsId;
	private String notesId;
	private String tasksId;
	private String oof;
	private boolean showFavView = false;

	private CalendarSyncer calendarSyncer = null;

	public Account(long id) {
		this.id = id;
	}

	public final long getId() {
		return id;
	}

	public final long getAccountId() {
		return id;
	}

	public final String getAccountName() {
		return accountName;
	}

	public final void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public final void setName(String accountName) {
		this.accountName = accountName;
	}

	/**
	 * Null when the folder list was never refreshed.
	 */
	public final Date getFoldersRefreshDate() {
		return foldersRefreshDate;
	}

	/**
	 * Epoch milliseconds; 0 (a NULL column read back) gives null.
	 */
	public final void setFoldersRefreshDate(long millis) {
		foldersRefreshDate = millis == 0 ? null : new Date(millis);
	}

	public final String getInboxId() {
		return inboxId;
	}

	public final void setInboxId(String value) {
		inboxId = value;
	}

	public final String getCalendarId() {
		return calendarId;
	}

	public final void setCalendarId(String value) {
		calendarId = value;
	}

	public final String getPersonalContactsId() {
		return personalContactsId;
	}

	public final void setPersonalContactsId(String value) {
		personalContactsId = value;
	}

	public final String getSentId() {
		return sentId;
	}

	public final void setSentId(String value) {
		sentId = value;
	}

	public final String getTrashId() {
		return trashId;
	}

	public final void setTrashId(String value) {
		trashId = value;
	}

	public final String getDraftsId() {
		return draftsId;
	}

	public final void setDraftsId(String value) {
		draftsId = value;
	}

	public final String getLocalDraftsId() {
		return localDraftsId;
	}

	public final void setLocalDraftsId(String value) {
		localDraftsId = value;
	}

	public final String getNotesId() {
		return notesId;
	}

	public final void setNotesId(String value) {
		notesId = value;
	}

	public final String getTasksId() {
		return tasksId;
	}

	public final void setTasksId(String value) {
		tasksId = value;
	}

	public final String getOof() {
		return oof;
	}

	public final void setOof(String value) {
		oof = value;
	}

	public final boolean isShowFavView() {
		return showFavView;
	}

	public final void setShowFavView(boolean showFavView) {
		this.showFavView = showFavView;
	}

	public final boolean isFavoritesOnly() {
		return showFavView;
	}

	/**
	 * Stores the new favourites-view state in the accounts row as well.
	 */
	public final void setFavoritesFilter(boolean showFavView) {
		this.showFavView = showFavView;
		AccountsTable.setShowFavView(this);
	}

	public final String getOofXml() {
		return oof;
	}

	public final String getInboxFolderId() {
		return inboxId;
	}

	public final String getDefaultFolderId() {
		return inboxId;
	}

	public final String getContactsId() {
		return personalContactsId;
	}

	public final String getNotesFolderId() {
		return notesId;
	}

	public final String getTasksFolderId() {
		return tasksId;
	}

	/**
	 * The account name the device calendar is filed under (CalendarSyncer.createCalendar), which
	 * its callers look it up and delete it by and key its stored "deviceCalId" with.
	 */
	public final String getCalendarName() {
		return accountName;
	}

	public final boolean isDraftsFolder(String folderId) {
		return folderId != null && (folderId.equals(draftsId) || folderId.equals(localDraftsId));
	}

	/**
	 * The account name, as the device calendar's callers use this: its stored "deviceCalId" key
	 * (DeviceCalendarCreateTask, DeviceCalendarRemoveTask, CalendarItemUpdateActivity) and the
	 * name it is deleted by (CalendarStateRunnable), the same that CalendarSyncer reads.
	 */
	public final String getEmailAddress() {
		return accountName;
	}

	/**
	 * The folder of this account with this id, or null.
	 */
	public final EmailSync getFolder(String folderId) {
		return FolderTable.findFolder(id, folderId);
	}

	public final EmailSync getFolderById(String folderId) {
		return FolderTable.findFolder(id, folderId);
	}

	public final EmailSync getEmailSyncFor(String folderId) {
		return FolderTable.findFolder(id, folderId);
	}

	public final EmailSync getInboxFolder() {
		return FolderTable.findFolder(id, inboxId);
	}

	public final EmailSync getEmailSync() {
		return FolderTable.findFolder(id, inboxId);
	}

	public final EmailSync getDefaultFolder() {
		return FolderTable.findFolder(id, inboxId);
	}

	/**
	 * Null when the account has no notes folder (a POP3 account stores none); likewise for tasks.
	 */
	public final NotesFolder getNotesFolder() {
		EmailSync f = notesId == null ? null : FolderTable.findFolder(id, notesId);
		return f == null ? null : new NotesFolder(f);
	}

	public final TasksFolder getTasksFolder() {
		EmailSync f = tasksId == null ? null : FolderTable.findFolder(id, tasksId);
		return f == null ? null : new TasksFolder(f);
	}

	/**
	 * The account's personal calendar of the calendars table, read on first use. An account that
	 * has none yet gets its row stored (account_id is written from the last-sync time field).
	 */
	public final CalendarSyncer getCalendarSyncer() {
		if (calendarSyncer == null)
			calendarSyncer = CalendarDb.getPersonalCalendar(id);
		if (calendarSyncer == null) {
			if (DebugFlags.enabled) AppUtils.log(TAG, "getCalendarSyncer: storing the personal calendar of account " + id);
			CalendarSyncer personal = new CalendarSyncer();
			personal.setSyncKey(accountName);
			personal.setLastSyncTime(id);
			personal.setFolderName("_PERSONAL");
			calendarSyncer = CalendarDb.copyCalendar(personal);
		}
		return calendarSyncer;
	}

	public final CalendarSyncer getCalendar() {
		return getCalendarSyncer();
	}

	public final Cursor getFolderCursor() {
		return FolderTable.queryFavorites(Long.valueOf(id));
	}

	/**
	 * Clears the new-email notification marks of the inbox.
	 */
	public final void clearNotifications() {
		EmailStore.clearNotifications(id, inboxId);
	}

	/**
	 * Removes the account's folders, calendars and items, then its row.
	 */
	public final void delete() {
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "delete account " + id);
		AccountsTable.deleteAccountData(this);
		AccountsTable.deleteAccount(this);
	}

	/*
	 * Other names callers use for the fields and folders above.
	 */

	/**
	 * The key of the account's rows in the email and attachment tables: the account id.
	 */
	public final long getKey() {
		return id;
	}

	public final Date getRefreshDate() {
		return foldersRefreshDate;
	}

	public final String getDraftsFolderId() {
		return draftsId;
	}

	public final String getLocalDraftsFolderId() {
		return localDraftsId;
	}

	public final String getSentFolderId() {
		return sentId;
	}

	/**
	 * The notes folder id, where new notes are created.
	 */
	public final String getFolderId() {
		return notesId;
	}

	/**
	 * The tasks folder id, stored with each new task.
	 */
	public final String getEmailId() {
		return tasksId;
	}

	public final NotesFolder getAccountAddress() {
		return getNotesFolder();
	}

	public final NotesFolder getSyncFolder() {
		return getNotesFolder();
	}

	public final TasksFolder getAccountKey() {
		return getTasksFolder();
	}

	public final TasksFolder getCurrSettings() {
		return getTasksFolder();
	}

	public final CalendarSyncer getSyncEnabled() {
		return getCalendarSyncer();
	}

	/**
	 * The local drafts folder.
	 */
	public final EmailSync getDrafts() {
		return FolderTable.findFolder(id, localDraftsId);
	}

	public final EmailSync findFolder(String folderId) {
		return FolderTable.findFolder(id, folderId);
	}

	public final EmailSync getFolderByTag(String folderId) {
		return FolderTable.findFolder(id, folderId);
	}

	/**
	 * The personal contacts folder record, or null when it is not stored.
	 */
	public final ContactsSync getFolderInfo() {
		return FolderTable.findFolderInfo(this);
	}

	/**
	 * Changes on the local drafts folder stay on the device.
	 */
	public final boolean isServerFolder(String folderId) {
		return folderId == null || !folderId.equals(localDraftsId);
	}

	/**
	 * The sent folder, which is not offered as a target in the folder list.
	 */
	public final boolean isForwardFolder(String folderId) {
		return folderId != null && folderId.equals(sentId);
	}

	/**
	 * Favourites are the folders whose fav column is 1.
	 */
	public final boolean isFavoriteFolder(String folderId) {
		EmailSync folder = FolderTable.findFolder(id, folderId);
		return folder != null && folder.isFavorite();
	}

	public final void addFavorite(String folderId) {
		setFavorite(folderId, 1);
	}

	public final void removeFavorite(String folderId) {
		setFavorite(folderId, 0);
	}

	private void setFavorite(String folderId, int fav) {
		ContentValues values = new ContentValues();
		values.put("fav", fav);
		FolderTable.updateFolderById(id, folderId, values);
	}

	/**
	 * Contact searches run through a ContactCollection (ResolveNames on the server).
	 */
	public final ContactCollection getContactSearch() {
		return new ContactCollection();
	}

	public final ContactCollection getContactService() {
		return new ContactCollection();
	}

	/*
	 * Folder list of the connection. A connection test hands back two responses: the folder list
	 * (FindFolder) and the default folders (GetFolder) in this order: inbox, calendar, sent items,
	 * deleted items, contacts, drafts, tasks, notes. The folders are stored in the folders table
	 * and the default ids in the accounts row, with the local drafts folder added.
	 */

	/**
	 * Stores the folders and default folder ids from a passed EWS connection test.
	 */
	public final void syncAccount(AccountSettings settings, ArrayList responses, Activity activity, TextView statusView) {
		storeFolders(settings, responses);
	}

	/**
	 * Stores the folders and default folder ids from a passed POP3/IMAP4 connection test.
	 */
	public final void applyTestResult(AccountSettings settings, ArrayList responses, Activity activity, TextView statusView) {
		storeFolders(settings, responses);
	}

	/**
	 * Loads the folder list from the server and stores it.
	 */
	public final void syncFolders(AccountSettings settings, Activity activity, Activity listener, TextView statusView) {
		storeFolders(settings, MobiMailApp.createService(settings.getAccountId()).loadFolderList(activity, statusView));
		// The folder screen began the transaction and waits for this report.
		Database.commitTransaction();
		((MessageCallback) listener).checkDailyState();
	}

	public final void refreshFolders() {
		AccountSettings settings = ConnectionDb.getConnectionById(id);
		storeFolders(settings, MobiMailApp.createService(id).loadFolderList(null, null));
	}

	/**
	 * Refreshes the folder list before a contacts sync.
	 */
	public final void prepareSync() {
		refreshFolders();
	}

	/**
	 * Loads the folder list once if it was never loaded.
	 */
	public final void ensureReady() {
		if (foldersRefreshDate == null)
			refreshFolders();
	}

	private void storeFolders(AccountSettings settings, ArrayList responses) {
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "storeFolders start...");

		if (responses == null || responses.size() == 0)
			return;

		// A folder row that stays keeps its mail (the item tables cascade from it) and its local
		// state; only the server's fields are rewritten. The favourites saved before a refresh or a
		// connection test (saveFavs) are set again, and only folders the server no longer lists are
		// removed.
		ArrayList folders = parseFolders((String) responses.get(0));
		if (folders == null)
			return;
		String favs = ((MobiMailApp) MobiMailApp.getAppContext()).loadFavs();
		ArrayList<String> listed = new ArrayList<String>();
		for (int i = 0; i < folders.size(); i++) {
			EmailSync folder = (EmailSync) folders.get(i);
			folder.setAccountId(id);
			listed.add(folder.getFolderId());
			boolean favourite = favs.contains("<id>" + folder.getFolderId() + "</id>");
			if (FolderTable.findFolder(id, folder.getFolderId()) == null) {
				folder.setFavorite(favourite);
				FolderTable.insertFolder(folder);
			} else {
				ContentValues values = new ContentValues();
				values.put("change_key", folder.getChangeKey());
				values.put("name", folder.getDisplayName());
				values.put("parent_id", folder.getParentId());
				values.put("type", folder.getFolderClass());
				values.put("child_count", folder.getChildFolderCount());
				if (favourite)
					values.put("fav", 1);
				FolderTable.updateFolder(folder, values);
			}
		}
		for (Object stored : FolderTable.listFolders(id)) {
			String folderId = ((EmailSync) stored).getFolderId();
			if (!listed.contains(folderId) && !folderId.equals(LOCAL_DRAFTS_ID))
				FolderTable.deleteFolderById(id, folderId);
		}

		// The local drafts folder lives only on the device: compose files its drafts there.
		if (FolderTable.findFolder(id, LOCAL_DRAFTS_ID) == null) {
			EmailSync localDrafts = new EmailSync();
			localDrafts.setId(LOCAL_DRAFTS_ID);
			localDrafts.setDisplayName("Local Drafts");
			localDrafts.setFolderClass("IPF.Note");
			localDrafts.setAccountId(id);
			FolderTable.insertFolder(localDrafts);
		}
		localDraftsId = LOCAL_DRAFTS_ID;

		if (responses.size() > 1) {
			ArrayList defaults = parseFolders((String) responses.get(1));
			inboxId = defaultFolderId(defaults, 0);
			calendarId = defaultFolderId(defaults, 1);
			sentId = defaultFolderId(defaults, 2);
			trashId = defaultFolderId(defaults, 3);
			personalContactsId = defaultFolderId(defaults, 4);
			draftsId = defaultFolderId(defaults, 5);
			tasksId = defaultFolderId(defaults, 6);
			notesId = defaultFolderId(defaults, 7);
		}

		if (settings != null)
			accountName = settings.getAccountName();
		setFoldersRefreshDate(System.currentTimeMillis());
		AccountsTable.saveAccount(this);

		if (DebugFlags.enabled)
			AppUtils.log(TAG, "storeFolders end...");
	}

	private static String defaultFolderId(ArrayList folders, int position) {
		if (folders == null || position >= folders.size())
			return null;
		String folderId = ((EmailSync) folders.get(position)).getFolderId();
		return folderId == null || folderId.length() == 0 ? null : folderId;
	}

	private ArrayList parseFolders(String xml) {
		if (xml == null)
			return new ArrayList();
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			XMLReader xr = spf.newSAXParser().getXMLReader();
			ExchangeSyncHandler handler = new ExchangeSyncHandler(id);
			xr.setContentHandler(handler);
			xr.parse(new InputSource(new ByteArrayInputStream(xml.getBytes("utf-8"))));
			return handler.folders;
		} catch (Exception e) {
			AppUtils.logError(TAG, e);
			return null;
		}
	}
}
