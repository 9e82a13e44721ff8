/*
 * Holds one mail folder's sync state for an account and moves its emails between the server
 * service and the local EmailStore. sync and fetchNew request folder changes and turn error-marker
 * replies into user messages inside a ToggleValue. On a success reply they parse the XML into the
 * store and write the refresh fields back through FolderTable. fetchEmails calls downloadAllEmails
 * over and over, in size-limited batches, until no unfetched emails remain, and posts its UI
 * updates to the main thread. Every store call and every parse is keyed by accountId and folderId,
 * so both must be set before any of these methods runs.
 */
package app.Lordelix.MobiMail.exchange;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.database.EmailStore;
import app.Lordelix.MobiMail.database.FolderTable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.holoeverywhere.widget.TextView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class EmailSync {
	/**
	 * Log tag, also used by the helper runnables in this package.
	 */
	static final String TAG = EmailSync.class.getName();

	/**
	 * Empty until set; together with accountId it keys the store queries and the parser made here.
	 */
	String folderId = "";
	/**
	 * Sent with folderId to syncFolder and fetchNewEmails; the sync paths here only read it and
	 * never update it.
	 */
	private String changeKey = "";
	private String displayName = "";
	/**
	 * -1 until an account is assigned; passed as the account key to the store and to
	 * EmailXmlParser.
	 */
	long accountId = -1;

	/**
	 * Set to now at construction and again after each successful sync or fetchNew, which also
	 * store it as milliseconds in refresh_date.
	 */
	private Date refreshDate = new Date();
	/**
	 * True after a full sync and false after fetchNew; stored as 1 or 0 in refresh_all.
	 */
	private boolean refreshAll = true;
	private String parentId = "";
	private String folderClass = "";
	private int syncStatus = 0;
	private boolean fullySynced = false;
	private int childFolderCount = 0;
	private int subFolderLevel = 0;
	private int displayPosition = 0;
	/**
	 * Becomes true after the first successful sync or fetchNew and is stored as init_refresh = 1.
	 */
	private boolean initialRefreshDone = false;
	private boolean favorite = false;
	/**
	 * Overwritten from the parser's isIncludesLastItemInRange at the end of every completed parse,
	 * then written to have_all_emails by sync and fetchNew.
	 */
	private boolean haveAllEmails = false;

	private int notificationId = -1;
	
	/**
	 * Null until setLatestReceivedDate is called.
	 */
	private Calendar latestReceivedDate = null;

	public EmailSync() {
	}

	/**
	 * Copies field by field; refreshDate and latestReceivedDate end up as the same Date and
	 * Calendar objects as in the source, so changing them in place changes both.
	 */
	public EmailSync(EmailSync copy) {
		folderId = copy.folderId;
		changeKey = copy.changeKey;
		displayName = copy.displayName;
		accountId = copy.accountId;
		refreshDate = copy.refreshDate;
		refreshAll = copy.refreshAll;
		parentId = copy.parentId;
		folderClass = copy.folderClass;
		syncStatus = copy.syncStatus;
		fullySynced = copy.fullySynced;
		childFolderCount = copy.childFolderCount;
		subFolderLevel = copy.subFolderLevel;
		displayPosition = copy.displayPosition;
		initialRefreshDone = copy.initialRefreshDone;
		favorite = copy.favorite;
		haveAllEmails = copy.haveAllEmails;
		notificationId = copy.notificationId;
		latestReceivedDate = copy.latestReceivedDate;
	}

	public final String getFolderId() {
		return folderId;
	}

	public final void setFolderId(final String folderId) {
		this.folderId = folderId;
	}

	public final String getChangeKey() {
		return changeKey;
	}

	public final void setChangeKey(final String changeKey) {
		this.changeKey = changeKey;
	}

	public final String getDisplayName() {
		return displayName;
	}

	public final void setDisplayName(final String displayName) {
		this.displayName = displayName;
	}

	public final long getAccountId() {
		return accountId;
	}

	public final void setAccountId(final long accountId) {
		this.accountId = accountId;
	}

	public final Date getRefreshDate() {
		return refreshDate;
	}

	public final void setRefreshDate(final Date refreshDate) {
		this.refreshDate = refreshDate;
	}

	/**
	 * The boxed argument is unboxed, so it must not be null.
	 */
	public final void setRefreshDateFromLong(final Long refreshDate) {
		this.refreshDate = new Date(refreshDate);
	}
	
	public final boolean isRefreshAll() {
		return refreshAll;
	}

	public final void setRefreshAll(final boolean refreshAll) {
		this.refreshAll = refreshAll;
	}

	public final String getParentId() {
		return parentId;
	}

	public final void setParentId(final String parentId) {
		this.parentId = parentId;
	}

	public final String getFolderClass() {
		return folderClass;
	}

	public final void setFolderClass(final String folderClass) {
		this.folderClass = folderClass;
	}

	public final boolean isFullySynced() {
		return fullySynced;
	}

	public final void setFullySynced(final boolean fullySynced) {
		this.fullySynced = fullySynced;
	}

	/**
	 * Only 1 means true; 0, 2 or -1 all give false, which fits the 1/0 integers this class writes.
	 */
	public final void setFullySyncedFlag(final int fullySynced) {
		this.fullySynced = fullySynced == 1;
	}

	public final int getChildFolderCount() {
		return childFolderCount;
	}

	public final void setChildFolderCount(final int childFolderCount) {
		this.childFolderCount = childFolderCount;
	}

	public final int getSubFolderLevel() {
		return subFolderLevel;
	}

	public final void setSubFolderLevel(final int subFolderLevel) {
		this.subFolderLevel = subFolderLevel;
	}

	public final int getDisplayPosition() {
		return displayPosition;
	}

	public final void setDisplayPosition(final int displayPosition) {
		this.displayPosition = displayPosition;
	}

	public final boolean isInitialRefreshDone() {
		return initialRefreshDone;
	}

	public final void setInitialRefreshDone(final boolean initialRefreshDone) {
		this.initialRefreshDone = initialRefreshDone;
	}

	/**
	 * Same rule: only 1 means true.
	 */
	public final void setInitialRefreshDoneFlag(final int initialRefreshDone) {
		this.initialRefreshDone = initialRefreshDone == 1;
	}

	public final boolean isFavorite() {
		return favorite;
	}

	public final void setFavorite(final boolean favorite) {
		this.favorite = favorite;
	}

	/**
	 * Same rule: only 1 means true.
	 */
	public final void setFavoriteFlag(final int favorite) {
		this.favorite = favorite == 1;
	}

	public final boolean isHaveAllEmails() {
		return haveAllEmails;
	}

	/**
	 * Private: only parseEmails changes this flag, from the parser's result.
	 */
	private void setHaveAllEmails(final boolean haveAllEmails) {
		this.haveAllEmails = haveAllEmails;
	}

	/**
	 * Same rule: only 1 means true.
	 */
	public final void setHaveAllEmailsFlag(final int haveAllEmails) {
		this.haveAllEmails = haveAllEmails == 1;
	}

	/**
	 * Gives the 0/1 form written to the have_all_emails column.
	 */
	private int getHaveAllEmailsAsInt() {
		return haveAllEmails ? 1 : 0;
	}

	public final int getNotificationId() {
		return notificationId;
	}

	public final void setNotificationId(final int notificationId) {
		this.notificationId = notificationId;
	}

	public final Calendar getLatestReceivedDate() {
		return latestReceivedDate;
	}

	/**
	 * Builds a new Calendar in the default time zone on each call, so a Calendar returned earlier
	 * by the getter is left unchanged.
	 */
	public final void setLatestReceivedDate(final long latestReceivedDateInMilliseconds) {
		latestReceivedDate = Calendar.getInstance();
		latestReceivedDate.setTimeInMillis(latestReceivedDateInMilliseconds);
	}

	/*
	 * Other names the folder list and the FindFolder parser use for members above.
	 */

	public final String getId() {
		return folderId;
	}

	public final void setId(final String id) {
		this.folderId = id;
	}

	public final String getName() {
		return displayName;
	}

	public final void setChildFolderCount(final Integer childFolderCount) {
		// A null count becomes 0; any other value is unboxed.
		this.childFolderCount = childFolderCount == null ? 0 : childFolderCount.intValue();
	}

	public final int getLevel() {
		return subFolderLevel;
	}

	/*
	 * Other names the email list and the note and task screens use for members below.
	 */

	public final Date getLastRefreshDate() {
		return refreshDate;
	}

	public final boolean isFullRefresh() {
		return refreshAll;
	}

	public final boolean isFullyLoaded() {
		return haveAllEmails;
	}

	public final boolean isSynced() {
		return fullySynced;
	}

	/**
	 * False until the first refresh of the folder has been done.
	 */
	public final boolean isDownloaded() {
		return initialRefreshDone;
	}

	public final boolean isLoaded() {
		return initialRefreshDone;
	}

	public final void update(final ContentValues values) {
		saveValues(values);
	}

	public final int getEmailCount() {
		return countAllEmails();
	}

	public final int getQueryCount(final String filter) {
		return countEmails(filter);
	}

	public final Email getEmail(final String id) {
		return findEmail(id);
	}

	public final void saveMessage(final Email email) {
		addOrSaveEmail(email);
	}

	public final void clearNewEmailCount() {
		clearNotifications();
	}

	public final void downloadEmails(final TextView loadingBox) {
		fetchEmails(loadingBox);
	}

	/**
	 * Hands the values and this folder to FolderTable.updateFolder; sync and fetchNew pass the
	 * refresh columns through here.
	 */
	public final void saveValues(final ContentValues values) {
		FolderTable.updateFolder(this, values);
	}

	/**
	 * Returns the id that follows currentId in the filtered order, for example ids [a, b, c] with
	 * current b give c, and current c gives null.
	 */
	public final String findNextEmailId(String currentId, final String filter) {
		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "getNextEmailId start...");
		}

		ArrayList<String> allEmails = getEmailIds(filter);

		String nextId = null;
		for (int i = 0; i < allEmails.size(); i++) {
			// The i + 1 bound means the last id, or an id not in the list, leaves nextId null.
			if (allEmails.get(i).equals(currentId) && i + 1 < allEmails.size()) {
				nextId = allEmails.get(i + 1);
				break;
			}
		}

		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "getNextEmailId end...");
		}

		return nextId;
	}

	private ArrayList<String> getEmailIds(final String filter) {
		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "getEmailIds start...");
		}
		// An empty filter, as processResult passes, lists every email in the folder.
		ArrayList<String> returner = EmailStore.listIdsInFolder(getAccountId(), getFolderId(), filter);
		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "getEmailIds end...");
		}
		return returner;
	}

	public final int countAllEmails() {
		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "getEmailCount start...");
		}
		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "getEmailCount end...");
		}
		// Same count as countEmails with an empty filter.
		return EmailStore.countInFolder(getAccountId(), getFolderId(), "");
	}

	public final int countEmails(final String filter) {
		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "getEmailCount start...");
		}
		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "getEmailCount end...");
		}
		return EmailStore.countInFolder(getAccountId(), getFolderId(), filter);
	}

	public final Email findEmail(final String id) {
		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "findEmail start...");
		}
		// Only the account and the email id go to the lookup; the folder id is not passed.
		Email returner = EmailStore.findById(getAccountId(), id);

		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "findEmail end...");
		}
		return returner;
	}

	/**
	 * Deletes by id without loading the email first, unlike deleteManyEmails.
	 */
	private static void deleteEmail(final long accountId, final String id) {
		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "deleteEmail start...");
		}

		EmailStore.deleteById(accountId, id);

		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "deleteEmail end...");
		}
	}

	public final void addOrSaveEmail(final Email toReturn) {
		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "addOrSaveEmail start...");
		}

		// Stamping the account and folder before saving files the email under this folder,
		// whatever values it arrived with.
		toReturn.setLocalId(getAccountId());
		toReturn.setFolderId(getFolderId());

		EmailStore.save(toReturn);

		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "addOrSaveEmail end...");
		}
	}

	public final void deleteManyEmails(final ArrayList<String> idsToDelete) {
		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "deleteManyEmails start...");
		}

		for (String nextId : idsToDelete) {
			// Each id is loaded through findEmail, and the loaded Email is what EmailStore.delete
			// receives.
			EmailStore.delete(findEmail(nextId));
		}

		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "deleteManyEmails end...");
		}
	}

	/**
	 * Changes only the local read flags; toggleManyEmailIsRead calls it only after the server
	 * change has been queued.
	 */
	private void toggleManyEmailsIsRead(final ArrayList<String> idsToToggle, final boolean newIsRead) {
		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "toggleManyEmailsIsRead start...");
		}
		for (String nextId : idsToToggle) {
			findEmail(nextId).saveIsRead(newIsRead);
		}
		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "toggleManyEmailsIsRead end...");
		}
	}

	public final void clearNotifications() {
		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "clearNotis start...");
		}

		EmailStore.clearNotifications(getAccountId(), getFolderId());

		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "clearNotis end...");
		}
	}

	/**
	 * Full folder sync. The returned ToggleValue is enabled only when the reply parsed and saved;
	 * otherwise its value holds the user message, which also goes to overrider.onEmailSent when a
	 * listener is given.
	 */
	public final ToggleValue sync(final AccountSettings account, final StepListener overrider, int syncPriority) {
		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "sync start...");
		}

		ToggleValue returner = new ToggleValue();
		returner.setEnabled(false);

		// When clearFolderQueue returns false, the sync stops before any network call and reports
		// global_56.
		if (!QueuedTransaction.clearFolderQueue(account.getAccountId(), getFolderId())) {
			returner.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_56));
			if (overrider != null) {
				overrider.onEmailSent(returner.getValue());
			}
		} else {
			String requestResult = MobiMailApp.createService(account.getAccountId()).syncFolder(folderId, changeKey, syncPriority);

			if (requestResult != null) {
				// Exact markers are tested with equals and the rest with contains; BAD-CONNECTION
				// has to be tested before the generic REPORT- prefix, because that prefix would
				// also match it.
				if (requestResult.equals("{ERR!}REPORT-NO-NETWORK")) {
					returner.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_21));
					if (overrider != null) {
						overrider.onEmailSent(returner.getValue());
					}
				} else if (requestResult.equals("{ERR!}REPORT-TIMEOUT")) {
					returner.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_20));
					if (overrider != null) {
						overrider.onEmailSent(returner.getValue());
					}
				} else if (requestResult.contains("{MME 9402}")) {
					returner.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_49));
					if (overrider != null) {
						overrider.onEmailSent(returner.getValue());
					}
				} else if (requestResult.contains("{ERR!}REPORT-BAD-CONNECTION")) {
					// Appends the text between the first [ and the first ] to global_19, for
					// example a reply ending in "[Host unreachable]" gives global_19 + "Host
					// unreachable".
					int firstBegin = requestResult.indexOf("[") + 1;
					int firstEnd = requestResult.indexOf("]");
					returner.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_19) + requestResult.substring(firstBegin, firstEnd));
					if (overrider != null) {
						overrider.onEmailSent(returner.getValue());
					}
				} else if (requestResult.contains("{ERR!}REPORT-")) {
					int firstBegin = requestResult.indexOf("[") + 1;
					int firstEnd = requestResult.indexOf("]");
					// Any other report shows only the bracketed text, with no prefix.
					returner.setValue(requestResult.substring(firstBegin, firstEnd));
					if (overrider != null) {
						overrider.onEmailSent(returner.getValue());
					}
				} else if (requestResult.contains("ResponseClass=\"Success\"")) {
					if (DebugFlags.enabled) {
						AppUtils.log(TAG, "sync processResult start...");
					}
					processResult(requestResult, returner, account.getInboxFolder());
					if (DebugFlags.enabled) {
						AppUtils.log(TAG, "sync processResult end...");
					}
					// processResult sets enabled only when parsing and saving both succeeded; on a
					// parse failure the listener gets global_23.
					if (returner.getEnabled()) {
						if (overrider != null) {
							overrider.onComplete();
						}
					} else {
						if (overrider != null) {
							overrider.onEmailSent(MobiMailApp.getAppContext().getString(ResourceIds.global_23));
						}
					}
				} else {
					// A reply with no known marker and no success class counts as a generic
					// failure.
					returner.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_23));
					if (overrider != null) {
						overrider.onEmailSent(returner.getValue());
					}
				}
			} else {
				returner.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_23));

				if (overrider != null) {
					overrider.onEmailSent(returner.getValue());
				}
			}

			if (DebugFlags.enabled) {
				AppUtils.log(TAG, "sync end...");
			}
		}

		return returner;
	}

	/**
	 * Parses a full sync reply, deletes the local emails the reply did not mention, and saves the
	 * refresh state. Any exception is logged and turns into global_23, and enabled stays false.
	 */
	private void processResult(final String xml, final ToggleValue stateToChange, final String inboxFolderId) {
		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "processResult start...");
		}
		try {
			// Starts from every local id in the folder; the parser strikes off each id it meets.
			ArrayList<String> idsToDelete = getEmailIds("");
			parseXml(xml, idsToDelete, inboxFolderId);

			// Ids the parser did not remove are gone from the server
			for (String nextId : idsToDelete) {
				deleteEmail(getAccountId(), nextId);
			}

			// The refresh fields change only after the parse and the deletes succeed; an exception
			// above skips both them and the save.
			refreshDate = new Date();
			refreshAll = true;
			initialRefreshDone = true;

			ContentValues args = new ContentValues();

			args.put("refresh_date", refreshDate.getTime());
			// 1 marks a full refresh; fetchNew stores 0 here.
			args.put("refresh_all", 1);
			args.put("init_refresh", 1);
			// haveAllEmails was just refreshed by parseEmails.
			args.put("have_all_emails", getHaveAllEmailsAsInt());

			saveValues(args);

			if (stateToChange != null) {
				stateToChange.setEnabled(true);
				stateToChange.setValue("");
			}
		} catch (Exception e) {
			AppUtils.logError(TAG, e);

			if (stateToChange != null) {
				stateToChange.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_23));
			}
		}

		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "processResult end...");
		}
	}

	/**
	 * Incremental fetch from newRefreshDate. It uses the same error mapping as sync, but with no
	 * queue check and no listener.
	 */
	public final ToggleValue fetchNew(final AccountSettings account, final long newRefreshDate) {
		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "fetchNew start...");
		}

		String xml = MobiMailApp.createService(account.getAccountId()).fetchNewEmails(folderId, changeKey, newRefreshDate);

		ToggleValue resultState = new ToggleValue();

		resultState.setEnabled(false);

		if (xml != null) {
			if (xml.equals("{ERR!}REPORT-NO-NETWORK")) {
				resultState.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_21));
			} else if (xml.equals("{ERR!}REPORT-TIMEOUT")) {
				resultState.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_20));
			} else if (xml.contains("{ERR!}REPORT-BAD-CONNECTION")) {
				int firstBegin = xml.indexOf("[") + 1;
				int firstEnd = xml.indexOf("]");
				resultState.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_19) + xml.substring(firstBegin, firstEnd));
			} else if (xml.contains("{ERR!}REPORT-")) {
				int firstBegin = xml.indexOf("[") + 1;
				int firstEnd = xml.indexOf("]");
				resultState.setValue(xml.substring(firstBegin, firstEnd));
			} else if (xml.contains("ResponseClass=\"Success\"")) {
				try {
					// A null delete list means no local email is removed on this path.
					parseXml(xml, null, account.getInboxFolder());

					refreshDate = new Date();
					refreshAll = false;
					initialRefreshDone = true;

					ContentValues args = new ContentValues();

					args.put("refresh_date", refreshDate.getTime());
					args.put("refresh_all", 0);
					args.put("init_refresh", 1);
					args.put("have_all_emails", getHaveAllEmailsAsInt());

					saveValues(args);

					resultState.setEnabled(true);
					resultState.setValue("");
				} catch (Exception parsex) {
					AppUtils.logError(TAG, parsex);
					resultState.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_23));
				}
			} else {
				resultState.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_23));
			}
		} else {
			resultState.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_23));
		}

		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "fetchNew end...");
		}

		return resultState;
	}

	/**
	 * Blocking download of every unfetched email in the folder. It posts its UI work through a
	 * main-looper Handler so the TextView and the toasts are only touched on the main thread.
	 */
	public final void fetchEmails(final TextView loadingBox) {
		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "fetchEmails start...");
		}

		try {
			Handler mainHandler = new Handler(Looper.getMainLooper());
			// The loading text is queued before the first batch request is sent.
			mainHandler.post(new LoadingTextUpdater(this, loadingBox));
			boolean downloadComplete = true;
			int numAttempts = 0;

			// Re-counts after each batch, because each successful batch lowers the unfetched
			// count.
			while (EmailStore.countUnfetched(getAccountId(), getFolderId()) > 0) {
				// The single | evaluates both sides, so downloadAllEmails runs even on the pass
				// that breaks on the limit. numAttempts rises only after a success, so at most 27
				// calls are made: 26 successful ones, and a 27th made when numAttempts is already
				// 26, followed by the break.
				if ((!downloadAllEmails(MobiMailApp.getCurrConnection()).getEnabled()) | (numAttempts > 25)) {
					downloadComplete = false;
					break;
				}

				numAttempts++;
			}

			// downloadComplete stays true only if the loop ended because the unfetched count
			// reached 0.
			mainHandler.post(new DownloadResultToast(this, downloadComplete));

		} catch (Exception unexpected) {
			AppUtils.logError(TAG, unexpected);

			Handler mainHandler = new Handler(Looper.getMainLooper());
			mainHandler.post(new ShowToastRunnable(this));
		}

		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "fetchEmails end...");
		}
	}

	/**
	 * Queues a server read-state change for the given ids and change keys, and updates the local
	 * flags only once the change is queued. The returned state is enabled on success, or carries
	 * the queue's or the exception's message.
	 */
	public final ToggleValue toggleManyEmailIsRead(final AccountSettings account, final ArrayList<String> toToggle, ArrayList<String> checkKeys, final boolean newIsRead) {
		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "toggleManyEmailIsRead start...");
		}

		ToggleValue state = new ToggleValue();

		try {
			JSONObject jsonToToggle = new JSONObject();
			// For example ids [a, b] become {"idsToToggle":["a","b"]} before AppUtils.encodeJson.
			jsonToToggle.put("idsToToggle", new JSONArray(toToggle));
			String ids = AppUtils.encodeJson(jsonToToggle.toString());

			JSONObject jsonCkToToggle = new JSONObject();
			jsonCkToToggle.put("cksToToggle", new JSONArray(checkKeys));
			String cks = AppUtils.encodeJson(jsonCkToToggle.toString());

			// The queued arguments are, in order: the encoded ids, the encoded change keys, and
			// "true" or "false".
			ToggleValue requestState = QueuedTransaction.enqueueDefault(account.getAccountId(), folderId, new String[] { ids, cks, String.valueOf(newIsRead) });

			if (requestState.getEnabled()) {
				toggleManyEmailsIsRead(toToggle, newIsRead);
				state.setEnabled(true);
			} else {
				state.setValue(requestState.getValue());
			}
		} catch (Exception unexpected) {
			AppUtils.logError(TAG, unexpected);
			// Falls back to global_37 when the exception has no message.
			state.setValue(unexpected.getMessage() == null ? MobiMailApp.getAppContext().getString(ResourceIds.global_37) : unexpected.getMessage());
		}

		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "toggleManyEmailIsRead end...");
		}

		return state;
	}

	/**
	 * Used by sync and fetchNew; bodies are not parsed on this path.
	 */
	private void parseXml(final String xml, final ArrayList<String> idsToDelete, final String inboxFolderId) throws IOException, ParserConfigurationException, SAXException {
		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "_parseXml start...");
		}

		parseEmails(xml, idsToDelete, false, inboxFolderId);

		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "_parseXml end...");
		}
	}

	private void parseEmails(final String xml, final ArrayList<String> idsToDelete, final boolean parseBodies, final String inboxFolderId) throws IOException,
			ParserConfigurationException, SAXException {
		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "Start new EmailParser");
		}

		SAXParserFactory spf = SAXParserFactory.newInstance();
		// the handler matches local names: Android's parser processes namespaces by default, other hosts only when asked
		spf.setNamespaceAware(true);
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		// The handler reads the accountId and folderId fields, so both must be set before parsing.
		EmailXmlParser myXMLHandler = new EmailXmlParser(accountId, folderId, idsToDelete, parseBodies, inboxFolderId);
		xr.setContentHandler(myXMLHandler);

		// The reply is encoded as UTF-8 bytes to feed the byte-based InputSource.
		xr.parse(new InputSource(new ByteArrayInputStream(xml.getBytes("utf-8"))));

		// Reached only after a parse without exceptions; if the parse fails, haveAllEmails keeps
		// its old value.
		setHaveAllEmails(myXMLHandler.isIncludesLastItemInRange());

		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "End new EmailParser");
		}
	}

	/**
	 * Downloads one batch of the folder's pending emails with their bodies. It returns enabled on
	 * a success reply or when nothing is pending, and otherwise a user message.
	 */
	public final ToggleValue downloadAllEmails(final AccountSettings account) {
		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "downloadAllEmails start...");
		}

		ToggleValue stateToChange = new ToggleValue();

		try {
			ArrayList<Credentials> refs = new ArrayList<Credentials>();
			Cursor cs = EmailStore.getPendingSyncCursor(getAccountId(), getFolderId());
			cs.moveToFirst();
			int totalFetchSize = 0;

			// Batch up to about 1 MB; an oversized email is only fetched when it is first in the batch
			while (!cs.isAfterLast()) {
				String nextEmailId = cs.getString(cs.getColumnIndex("_id"));
				String nextEmailCkId = cs.getString(cs.getColumnIndex("change_key"));
				String nextEmailFolderId = cs.getString(cs.getColumnIndex("folder_id"));
				int nextEmailSize = cs.getInt(cs.getColumnIndex("size"));
				boolean nextHasAttachments = cs.getInt(cs.getColumnIndex("has_attachments")) == 1;

				// An email qualifies when it is under 250,000 bytes, or under 1,000,000 bytes and
				// has attachments; for example 300,000 bytes with attachments qualifies, but the
				// same size without attachments does not.
				if (((nextEmailSize < 1000000) & nextHasAttachments) | (nextEmailSize < 250000)) {
					refs.add(new Credentials(nextEmailId, nextEmailCkId, nextEmailFolderId));
					totalFetchSize += nextEmailSize;
				} else {
					if (DebugFlags.enabled) {
						AppUtils.log(TAG, "downloadAllEmails item is too big...");
					}

					// A too-big row that is not first is skipped, and the scan moves on to the
					// next row.
					if (refs.size() == 0) {
						if (DebugFlags.enabled) {
							AppUtils.log(TAG, "downloadAllEmails item can be downloaded on its own...");
						}

						// Added without counting its size, then the batch ends, so such an email
						// is always downloaded on its own.
						refs.add(new Credentials(nextEmailId, nextEmailCkId, nextEmailFolderId));
						break;
					}
				}

				// Checked after adding, so a batch can pass the limit by its last email, for
				// example 900,000 + 200,000 = 1,100,000 bytes before it stops.
				if (totalFetchSize > 1000000) {
					break;
				}

				cs.moveToNext();
			}

			if (cs != null) {
				// The cursor is closed before the network request.
				cs.close();
			}

			if (refs.size() > 0) {
				if (DebugFlags.enabled) {
					AppUtils.log(TAG, refs.size() + " emails requiring download");
				}

				String xml = MobiMailApp.createService(account.getAccountId()).downloadEmailsByRefs(refs);

				if (xml != null) {
					if (xml.equals("{ERR!}REPORT-NO-NETWORK")) {
						stateToChange.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_21));
					} else if (xml.equals("{ERR!}REPORT-TIMEOUT")) {
						stateToChange.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_20));
					} else if (xml.contains("{ERR!}REPORT-BAD-CONNECTION")) {
						int firstBegin = xml.indexOf("[") + 1;
						int firstEnd = xml.indexOf("]");
						stateToChange.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_19) + xml.substring(firstBegin, firstEnd));
					} else if (xml.contains("{ERR!}REPORT-")) {
						int firstBegin = xml.indexOf("[") + 1;
						int firstEnd = xml.indexOf("]");
						stateToChange.setValue(xml.substring(firstBegin, firstEnd));
					} else if (xml.contains("ResponseClass=\"Success\"")) {
						// true asks the parser to handle bodies as well.
						parseEmails(xml, null, true, account.getInboxFolder());
						stateToChange.setEnabled(true);
						stateToChange.setValue("");
					}
				} else {
					// A null reply, like an exception below, reports global_25 rather than the
					// global_23 used by sync.
					stateToChange.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_25));
				}
			} else {
				// Nothing pending counts as success, so fetchEmails does not treat an empty batch
				// as a failed download.
				stateToChange.setEnabled(true);
				stateToChange.setValue("{Nothing to do}");
			}

		} catch (Exception unexpected) {
			AppUtils.logError(TAG, unexpected);

			stateToChange.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_25));
		}

		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "downloadAllEmails end...");
		}

		return stateToChange;
	}
}
