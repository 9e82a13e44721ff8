/*
 * Keeps one mail item as a mutable object that is filled either by hand, from a stored row or by
 * parsing server XML, and moves it between the server, the local emails and attachments tables,
 * and the message viewer header. Server calls go through the service from
 * MobiMailApp.createService, and every reply string is sorted the same way: a "Success" response
 * class, one of several "{ERR!}REPORT-" markers turned into a localized message, or a generic
 * failure message, each passed to a listener. Incoming items are read either with DOM, through the
 * private constructor and parseEmailData, or with SAX through ExchangeSyncHandler in
 * parseXmlFromSave. Both paths write itemId and changeKey back into the same fields that later
 * calls read. saveAttachments depends on this, because each upload must use the change key
 * returned by the one before it. Boolean state lives in fields but is stored as 1/0 column values
 * through the *Flag accessors.
 */
package app.Lordelix.MobiMail.exchange;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.MobiMail.Calendar.CalendarUtils;
import app.Lordelix.MobiMail.DrawableRes;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.ViewEmailActivity;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.EmailAttachmentStore;
import app.Lordelix.MobiMail.database.EmailStore;
import app.Lordelix.MobiMail.database.PreferencesDb;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.ProgressDialog;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * A mail item whose fields are read and written by the parsers, the stores and the compose and
 * viewer screens, so one instance's state is shared by all of them; none of its methods
 * synchronize.
 */
public class Email {
	static boolean initialized = false;
	/**
	 * Log tag for every debug and exception message below, taken from the class's full name.
	 */
	static final String TAG = Email.class.getName();

	/**
	 * Server identifier of the item; with changeKey it forms the pair every update, send and
	 * delete request carries. A local draft not yet on the server has an id containing
	 * "[*DRAFT*]-".
	 */
	String itemId;
	/**
	 * Version token returned by the server; after any successful save or attachment upload it must
	 * be replaced with the returned value before the next request.
	 */
	String changeKey;
	/**
	 * Key that, together with itemId, finds the row in EmailStore and the attachments in
	 * EmailAttachmentStore; deleteEmailOnServer also passes it to PreferencesDb.findByConnection.
	 * The no-argument constructor starts it at -1.
	 */
	long localId;
	String folderId;
	/**
	 * Null until a DateTimeReceived element is parsed or a setter supplies it; parseXml and the
	 * header binding read it without a null check.
	 */
	private Date receivedDate;
	/**
	 * The *Names fields hold display names and the *Recips fields addresses. parseEmailData builds
	 * the To and Cc fields as semicolon-terminated lists, so two recipients A and B give "A;B;",
	 * while the From fields hold a single value.
	 */
	private String toNames;
	private String toRecips;
	private String ccNames;
	private String ccRecips;
	private String bccNames;
	private String bccRecips;
	private String fromNames;
	private String fromRecips;
	String subject;
	/**
	 * Null until a Body element is parsed; fetchInlineAttachments and the inline-attachment test
	 * in parseEmailData call methods on it, so they need a fetched body.
	 */
	private String body;
	private boolean hasAttachments;
	private boolean isRead;
	/**
	 * Server size; -1 when unknown or when the Size text is not an integer.
	 */
	private int size;
	private String itemClass;
	/**
	 * Filled from one extended property; 0 by default and when that property's value is not an
	 * integer.
	 */
	private int lastVerb;
	/**
	 * True once a Body element has been parsed or parseXml has copied a full item; parseEmailData
	 * uses it to choose which To and Cc names to keep.
	 */
	private boolean allData;
	private boolean isDirty;
	private String replyToId;
	private String replyToChangeKey;
	private String mailboxName;
	/**
	 * Starts at -1 and is not filled by any parser in this class; only the setter and the copy
	 * constructor change it.
	 */
	private int importance;
	/**
	 * JSON text of the form {"categories":[...]}, or null when no Categories element was parsed;
	 * the header shows categories only when it is neither null nor empty.
	 */
	private String categoriesJson;
	/**
	 * bindHeaderViews treats 2 as an open flag, 1 as completed and 3 as hidden; -1 is the default
	 * and the fallback when parsing fails.
	 */
	private int flagState;
	private int flagIcon;
	/**
	 * The setters store these dates with the time of day cleared through CalendarUtils.clearTime,
	 * while parseEmailData assigns parsed instants directly, so parsed values keep their time.
	 */
	private Calendar flagCompletedDate;
	private Calendar flagStartDate;
	private Calendar flagEndDate;
	/**
	 * Set when an attachment's content id appears in the body; it forces hasAttachments to true at
	 * the end of parseEmailData.
	 */
	private boolean hasInlineAttachments;
	/**
	 * Set after fetchInlineAttachments has rewritten at least one cid reference in the body to a
	 * local file path, and stored in the all_inline_attachments_fetched column.
	 */
	private boolean allInlineAttachmentsFetched;
	private String conversationIndex;
	private String conversationTopic;

	/**
	 * Field-by-field copy. Date and Calendar fields are references, so the copy shares
	 * receivedDate and the three flag Calendars with the source, and mutating one of those objects
	 * shows in both.
	 */
	public Email(Email email) {
		this.itemId = email.itemId;
		this.changeKey = email.changeKey;
		this.localId = email.localId;
		this.folderId = email.folderId;
		this.receivedDate = email.receivedDate;
		this.toNames = email.toNames;
		this.toRecips = email.toRecips;
		this.ccNames = email.ccNames;
		this.ccRecips = email.ccRecips;
		this.bccNames = email.bccNames;
		this.bccRecips = email.bccRecips;
		this.fromNames = email.fromNames;
		this.fromRecips = email.fromRecips;
		this.subject = email.subject;
		this.body = email.body;
		this.hasAttachments = email.hasAttachments;
		this.hasInlineAttachments = email.hasInlineAttachments;
		this.allInlineAttachmentsFetched = email.allInlineAttachmentsFetched;
		this.isRead = email.isRead;
		this.size = email.size;
		this.itemClass = email.itemClass;
		this.lastVerb = email.lastVerb;
		this.allData = email.allData;
		this.isDirty = email.isDirty;
		this.replyToId = email.replyToId;
		this.replyToChangeKey = email.replyToChangeKey;
		this.mailboxName = email.mailboxName;
		this.importance = email.importance;
		this.categoriesJson = email.categoriesJson;
		this.flagState = email.flagState;
		this.flagIcon = email.flagIcon;
		this.flagCompletedDate = email.flagCompletedDate;
		this.flagStartDate = email.flagStartDate;
		this.flagEndDate = email.flagEndDate;
		this.conversationIndex = email.conversationIndex;
		this.conversationTopic = email.conversationTopic;
	}

	/**
	 * Starts every string at "", except body and categoriesJson, which start at null. Numeric
	 * markers (localId, size, importance, flagState, flagIcon) start at -1.
	 */
	public Email() {
		itemId = "";
		changeKey = "";
		localId = -1;
		folderId = "";
		receivedDate = null;
		toNames = "";
		toRecips = "";
		ccNames = "";
		ccRecips = "";
		bccNames = "";
		bccRecips = "";
		fromNames = "";
		fromRecips = "";
		subject = "";
		body = null;
		hasAttachments = false;
		isRead = false;
		size = -1;
		itemClass = "";
		lastVerb = 0;
		allData = false;
		isDirty = false;
		replyToId = "";
		replyToChangeKey = "";
		mailboxName = "";
		importance = -1;
		categoriesJson = null;
		flagState = -1;
		flagIcon = -1;
		flagCompletedDate = null;
		flagStartDate = null;
		flagEndDate = null;
		hasInlineAttachments = false;
		allInlineAttachmentsFetched = false;
		conversationIndex = "";
		conversationTopic = "";
	}

	/**
	 * Builds a temporary item from one DOM element of a GetItem response. The fields are reset to
	 * the same defaults as the public constructor, then the child elements are parsed. The second
	 * argument lands in folderId, and the fourth is only used for OofTemplate items.
	 */
	private Email(long localId, String accountId, Node node, String emailAddress) {

		NodeList list = node.getChildNodes();

		itemId = "";
		changeKey = "";
		folderId = "";
		receivedDate = null;
		toNames = "";
		toRecips = "";
		ccNames = "";
		ccRecips = "";
		bccNames = "";
		bccRecips = "";
		fromNames = "";
		fromRecips = "";
		subject = "";
		body = null;
		hasAttachments = false;
		isRead = false;
		size = -1;
		itemClass = "";
		lastVerb = 0;
		allData = false;
		isDirty = false;
		replyToId = "";
		replyToChangeKey = "";
		mailboxName = "";
		importance = -1;
		categoriesJson = null;
		flagState = -1;
		flagIcon = -1;
		flagCompletedDate = null;
		flagStartDate = null;
		flagEndDate = null;
		hasInlineAttachments = false;
		allInlineAttachmentsFetched = false;
		conversationIndex = "";
		conversationTopic = "";

		// localId must be set before parsing, because parseEmailData stamps it on every attachment
		// it saves and uses it in EmailStore.findById.
		this.localId = localId;
		this.folderId = accountId;

		// Any exception during parsing, for example an ItemId element missing its Id attribute,
		// stops the parse at that element and is only logged, so the caller gets a partly filled
		// object.
		try {
			parseEmailData(list, emailAddress);
		} catch (Exception ex) {
			AppUtils.logException(TAG, ex);
		}
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getChangeKey() {
		return changeKey;
	}

	public void setChangeKey(String changeKey) {
		this.changeKey = changeKey;
	}

	public long getLocalId() {
		return localId;
	}

	public void setLocalId(long localId) {
		this.localId = localId;
	}

	public String getFolderId() {
		return folderId;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	public Date getReceivedDate() {
		return receivedDate;
	}

	/**
	 * The Long is unboxed here, so a null argument throws NullPointerException; the Date overload
	 * accepts null.
	 */
	public void setReceivedDate(Long receivedDate) {
		this.receivedDate = new Date(receivedDate);
	}

	public void setReceivedDate(Date receivedDate) {
		this.receivedDate = receivedDate;
	}

	public String getToNames() {
		return toNames;
	}

	public void setToNames(String toNames) {
		this.toNames = toNames;
	}

	public String getToRecips() {
		return toRecips;
	}

	public void setToRecips(String toRecips) {
		this.toRecips = toRecips;
	}

	public String getCcNames() {
		return ccNames;
	}

	public void setCcNames(String ccNames) {
		this.ccNames = ccNames;
	}

	public String getCcRecips() {
		return ccRecips;
	}

	public void setCcRecips(String ccRecips) {
		this.ccRecips = ccRecips;
	}

	public String getBccNames() {
		return bccNames;
	}

	public void setBccNames(String bccNames) {
		this.bccNames = bccNames;
	}

	public String getBccRecips() {
		return bccRecips;
	}

	public void setBccRecips(String bccRecips) {
		this.bccRecips = bccRecips;
	}

	public String getFromNames() {
		return fromNames;
	}

	public void setFromNames(String fromNames) {
		this.fromNames = fromNames;
	}

	public String getFromRecips() {
		return fromRecips;
	}

	public void setFromRecips(String fromRecips) {
		this.fromRecips = fromRecips;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public boolean getHasAttachments() {
		return hasAttachments;
	}

	/**
	 * Only 1 maps to true; 0, -1 or any other number give false, matching how the 1/0 columns are
	 * read back.
	 */
	public void setHasAttachmentsFlag(int hasAttachments) {
		this.hasAttachments = (hasAttachments == 1);
	}

	public int getHasAttachmentsFlag() {
		return (this.hasAttachments ? 1 : 0);
	}

	public void setHasAttachments(boolean hasAttachments) {
		this.hasAttachments = hasAttachments;
	}

	public boolean getHasInlineAttachments() {
		return hasInlineAttachments;
	}

	public void setHasInlineAttachmentsFlag(int hasInlineAttachments) {
		this.hasInlineAttachments = (hasInlineAttachments == 1);
	}

	public int getHasInlineAttachmentsFlag() {
		return (this.hasInlineAttachments ? 1 : 0);
	}

	/**
	 * One-way setter used by parseEmailData when an attachment's content id appears in the body;
	 * no method here clears the field except the int setter.
	 */
	public void markHasInlineAttachments() {
		this.hasInlineAttachments = true;
	}

	public boolean getAllInlineAttachmentsFetched() {
		return allInlineAttachmentsFetched;
	}

	public void setAllInlineAttachmentsFetchedFlag(int allInlineAttachmentsFetched) {
		this.allInlineAttachmentsFetched = (allInlineAttachmentsFetched == 1);
	}

	public int getAllInlineAttachmentsFetchedFlag() {
		return (this.allInlineAttachmentsFetched ? 1 : 0);
	}

	/**
	 * Private because only fetchInlineAttachments sets it, right after a body rewrite.
	 */
	private void markAllInlineAttachmentsFetched() {
		this.allInlineAttachmentsFetched = true;
	}

	public boolean getIsRead() {
		return isRead;
	}

	public void setIsReadFlag(int isRead) {
		this.isRead = (isRead == 1);
	}

	public int getIsReadFlag() {
		return (this.isRead ? 1 : 0);
	}

	public void setIsRead(boolean isRead) {
		this.isRead = isRead;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getItemClass() {
		return itemClass;
	}

	public void setItemClass(String itemClass) {
		this.itemClass = itemClass;
	}

	public int getLastVerb() {
		return lastVerb;
	}

	public void setLastVerb(int lastVerb) {
		this.lastVerb = lastVerb;
	}

	public boolean getAllData() {
		return allData;
	}

	public void setAllDataFlag(int allData) {
		this.allData = (allData == 1);
	}

	public int getAllDataFlag() {
		return (this.allData ? 1 : 0);
	}

	public void setAllData(boolean allData) {
		this.allData = allData;
	}

	public boolean getIsDirty() {
		return isDirty;
	}

	public void setIsDirtyFlag(int isDirty) {
		this.isDirty = (isDirty == 1);
	}

	public int getIsDirtyFlag() {
		return (this.isDirty ? 1 : 0);
	}

	public void setIsDirty(boolean isDirty) {
		this.isDirty = isDirty;
	}

	public String getReplyToId() {
		return replyToId;
	}

	public void setReplyToId(String replyToId) {
		this.replyToId = replyToId;
	}

	public String getReplyToChangeKey() {
		return replyToChangeKey;
	}

	public void setReplyToChangeKey(String replyToChangeKey) {
		this.replyToChangeKey = replyToChangeKey;
	}

	public int getImportance() {
		return importance;
	}

	public void setImportance(int importance) {
		this.importance = importance;
	}

	public String getMailboxName() {
		return mailboxName;
	}

	public void setMailboxName(String mailboxName) {
		this.mailboxName = mailboxName;
	}

	public String getCategoriesJson() {
		return categoriesJson;
	}

	public void setCategoriesJson(String categoriesJson) {
		this.categoriesJson = categoriesJson;
	}

	public int getFlagState() {
		return flagState;
	}

	public void setFlagState(int flagState) {
		this.flagState = flagState;
	}

	public int getFlagIcon() {
		return flagIcon;
	}

	public void setFlagIcon(int flagIcon) {
		this.flagIcon = flagIcon;
	}

	public Calendar getFlagCompletedDate() {
		return flagCompletedDate;
	}

	/**
	 * Converts the millisecond value to a Calendar in the device's default time zone and
	 * delegates, so both overloads clear the time the same way; null clears the field.
	 */
	public void setFlagCompletedDate(Long completeDateMilis) {
		if (completeDateMilis == null) {
			this.flagCompletedDate = null;
		} else {
			Calendar dateToSet = Calendar.getInstance();

			dateToSet.setTimeInMillis(completeDateMilis);
			setFlagCompletedDate(dateToSet);
		}
	}

	/**
	 * Stores what CalendarUtils.clearTime returns, so a completed date always lands on a day
	 * boundary; updateFlagState later sends its millisecond value.
	 */
	public void setFlagCompletedDate(Calendar completeDate) {
		if (completeDate == null) {
			this.flagCompletedDate = null;
		} else {
			Calendar clearedDate = CalendarUtils.clearTime(completeDate);

			this.flagCompletedDate = clearedDate;
		}
	}

	public Calendar getFlagStartDate() {
		return flagStartDate;
	}

	/**
	 * Same conversion as the completed-date overload: null clears the field, otherwise the value
	 * passes through the Calendar overload to have its time cleared.
	 */
	public void setFlagStartDate(Long flagStartDateMilis) {
		if (flagStartDateMilis == null) {
			this.flagStartDate = null;
		} else {
			Calendar dateToSet = Calendar.getInstance();

			dateToSet.setTimeInMillis(flagStartDateMilis);
			setFlagStartDate(dateToSet);
		}
	}

	public void setFlagStartDate(Calendar flagStartDate) {
		if (flagStartDate == null) {
			this.flagStartDate = null;
		} else {
			Calendar clearedDate = CalendarUtils.clearTime(flagStartDate);

			this.flagStartDate = clearedDate;
		}
	}

	public Calendar getFlagEndDate() {
		return flagEndDate;
	}

	/**
	 * Same null handling and delegation as the other two flag-date Long setters.
	 */
	public void setFlagEndDate(Long flagEndDateMillis) {
		if (flagEndDateMillis == null) {
			this.flagEndDate = null;
		} else {
			Calendar dateToSet = Calendar.getInstance();

			dateToSet.setTimeInMillis(flagEndDateMillis);
			setFlagEndDate(dateToSet);
		}
	}

	public void setFlagEndDate(Calendar flagEndDate) {
		if (flagEndDate == null) {
			this.flagEndDate = null;
		} else {
			Calendar clearedDate = CalendarUtils.clearTime(flagEndDate);

			this.flagEndDate = clearedDate;
		}
	}

	public String getConversationIndex() {
		return conversationIndex;
	}

	public void setConversationIndex(String conversationIndex) {
		this.conversationIndex = conversationIndex;
	}

	public String getConversationTopic() {
		return conversationTopic;
	}

	public void setConversationTopic(String conversationTopic) {
		this.conversationTopic = conversationTopic;
	}

	/**
	 * Writes only the columns present in values to this item's row; fields in memory that are
	 * missing from values are not stored.
	 */
	public void saveValues(ContentValues values) {
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "saveEmail start...");

		EmailStore.updateWithValues(this, values);

		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "saveEmail end...");
	}

	/**
	 * Updates the field first, then stores just the is_read column, so the object and the row
	 * agree even if nothing else is saved.
	 */
	public void saveIsRead(boolean isRead) {
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "saveEmailIsRead start...");

		this.setIsRead(isRead);
		ContentValues values = new ContentValues();
		values.put("is_read", isRead);
		saveValues(values);

		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "saveEmailIsRead end...");
	}

	/**
	 * Removes the local row only; the server copy is untouched. deleteEmailOnServer handles the
	 * server side.
	 */
	public void deleteEmail() {
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "deleteEmail start...");

		EmailStore.delete(this);

		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "deleteEmail end...");
	}

	/**
	 * Queries the attachment store on every call, keyed by localId and itemId, so attachments
	 * saved under an older itemId are not returned after the id changes.
	 */
	public Map getAttachments() {
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "getAttachments start...");

		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "getAttachments end...");

		return EmailAttachmentStore.getAllForEmail(this.getLocalId(), this.getItemId());
	}

	/**
	 * Stamps the attachment with this item's localId and itemId before inserting it, so
	 * getAllForEmail finds it under this item; itemId must already be final when this runs.
	 */
	public void addAttachment(EmailAttachment attachment) {
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "addAttachment start...");

		attachment.setMessageId(this.getLocalId());
		attachment.setItemId(this.getItemId());
		EmailAttachmentStore.insert(attachment);

		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "addAttachment end...");
	}

	/**
	 * Looks the attachment up by its _id column and deletes what is found; it is static because it
	 * needs no Email instance.
	 */
	public static void deleteAttachment(String attachmentId) {
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "deleteAttachment start...");

		EmailAttachment attachment = EmailAttachmentStore.findByColumn("_id", attachmentId);
		EmailAttachmentStore.delete(attachment);

		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "deleteAttachment end...");
	}

	/**
	 * Downloads each attachment to a temporary file and replaces the matching cid references in
	 * the body with file URLs, inside one database transaction. Unreferenced or empty downloads
	 * are deleted. The callback receives true only when the loop finished without throwing.
	 */
	public void fetchInlineAttachments(boolean inlineOnly, final Activity activity, final ProgressDialog dialog,
			final ResultCallback callback) {
		// Read before the transaction starts; the map is keyed by attachment key and each value is
		// an EmailAttachment.
		Map<String, EmailAttachment> allAttachments = this.getAttachments();
		Iterator<String> attachmentKeysItr = allAttachments.keySet().iterator();
		boolean success = false;
		boolean transactionBegun = false;
		try {
			// All body and flag updates in the loop share this transaction, and the flag tells the
			// catch block whether there is anything to roll back.
			Database.beginTransaction(true);
			transactionBegun = true;
			while (attachmentKeysItr.hasNext()) {
				EmailAttachment attachment = allAttachments.get(attachmentKeysItr.next());
				if (DebugFlags.debug)
					AppUtils.logDebug(TAG, "attachment:" + attachment.getFileName());
				if (DebugFlags.debug)
					AppUtils.logDebug(TAG, "attachment content ID:" + attachment.getContentId());
				// only inline attachments that were fetched need further processing
				if ((inlineOnly && !attachment.getFileName().contains("inline-"))
						|| !attachment.fetchAttachmentTemp(MobiMailApp.getCurrConnection(), activity, dialog)
						|| !inlineOnly) {
					// An attachment is skipped when inlineOnly is set and its file name lacks the
					// "inline-" prefix that parseEmailData gives inline parts, or when the temp
					// download fails, or when inlineOnly is false. The download is attempted only
					// after the name test passes, and only with inlineOnly true can a downloaded
					// attachment reach the body rewrite.
					continue;
				}

				// The body is re-read on each pass, so replacements made for earlier attachments
				// are kept. A null body throws here, which rolls back the whole transaction.
				String htmlString = this.getBody();

				// Both tests are always evaluated because of the non-short-circuit &. The body
				// must contain the exact text src="cid:<contentId>" and the cached file must be
				// non-empty.
				if ((htmlString.indexOf("src=\"cid:" + attachment.getContentId() + "\"") >= 0)
						& (attachment.getCachedFileSize() > 0)) {
					htmlString = htmlString.replaceAll("src=\"cid:" + attachment.getContentId() + "\"",
							"src=\"file://" + attachment.getTempFilePath() + "\"");
					this.setBody(htmlString);
					ContentValues values = new ContentValues();
					values.put("body", this.getBody());
					// The rewritten body is stored at once, so the file URLs survive even if a
					// later attachment fails. A rollback in the catch block would undo these
					// writes as well.
					EmailStore.updateWithValues(this, values);
					// Marked fetched as soon as one attachment has been substituted, then stored
					// in its own update.
					this.markAllInlineAttachmentsFetched();
					values = new ContentValues();
					values.put("all_inline_attachments_fetched", this.getAllInlineAttachmentsFetchedFlag());
					EmailStore.updateWithValues(this, values);
					continue;
				}

				// the body does not reference this attachment, so the temp file is removed
				try {
					// Reached when the body does not reference this download or the file is empty;
					// a failed delete is only logged and the loop goes on.
					File f = new File(attachment.getTempFilePath());
					if (f.exists()) {
						if (!f.delete()) {
							AppUtils.logError(TAG, "Problem deleting file: " + f.getAbsolutePath());
						}
					}
				} catch (Exception e) {
					AppUtils.logException(TAG, e);
				}
			}
			// success becomes true once every attachment has been processed.
			success = true;
		} catch (Exception e) {
			AppUtils.logException(TAG, e);
			success = false;
			// The rollback runs only if beginTransaction returned, and its own failure is logged
			// so that the callback still runs.
			if (transactionBegun) {
				try {
					Database.rollbackTransaction();
				} catch (Exception e1) {
					AppUtils.logException(TAG, e1);
				}
			}
		}
		try {
			// Runs on both paths, after a rollback on failure, and its errors are only logged.
			Database.endTransaction();
		} catch (Exception e) {
			AppUtils.logException(TAG, e);
		}
		// The callback is optional; it receives false after any exception in the loop.
		if (callback != null) {
			callback.onResult(success);
		}
	}

	/**
	 * Fetches this item from the server and merges the reply into the object and its row. The
	 * ToggleValue starts disabled with an empty value. Only a Success reply enables it; every
	 * other outcome puts a message in its value and passes the same message to the listener.
	 */
	public ToggleValue syncEmail(AccountSettings account, MailActionListener syncEmailListener, String type) {
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "sync start...");

		ToggleValue toggleValue = new ToggleValue();
		toggleValue.setEnabled(false);
		toggleValue.setValue("");

		String result = MobiMailApp.createService(account.getAccountId()).buildRequestXml(this, type);

		// A null reply is the generic failure. The message is stored only when a listener exists,
		// so with no listener the value stays "".
		if (result == null) {
			if (syncEmailListener != null) {
				syncEmailListener.onEmailSent(MobiMailApp.getAppContext().getString(ResourceIds.global_29));
				toggleValue.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_29));
			}
		} else if (result.contains("ResponseClass=\"Success\"")) {
			// The second argument reaches parseEmailData as the address used for OofTemplate
			// items. The listener is then told the item is ready.
			parseXml(result, account.getInboxFolder());
			if (syncEmailListener != null)
				syncEmailListener.onFolderSelected(this);
			toggleValue.setEnabled(true);

		} else if (result.equals("{ERR!}REPORT-NO-NETWORK")) {
			if (syncEmailListener != null) {
				syncEmailListener.onEmailSent(MobiMailApp.getAppContext().getString(ResourceIds.global_21));
				toggleValue.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_21));
			}
		} else if (result.equals("{ERR!}REPORT-TIMEOUT")) {
			if (syncEmailListener != null) {
				syncEmailListener.onEmailSent(MobiMailApp.getAppContext().getString(ResourceIds.global_20));
				toggleValue.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_20));
			}
		} else if (result.equals("{ERR!}ERROR: EMAIL-MISSING")) {
			if (syncEmailListener != null) {
				syncEmailListener.onEmailSent(MobiMailApp.getAppContext().getString(ResourceIds.global_37));
				toggleValue.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_37));
			}
		} else if (result.contains("{ERR!}REPORT-BAD-CONNECTION")) {
			if (syncEmailListener != null) {
				// Takes the text between the first "[" and the first "]". For
				// "{ERR!}REPORT-BAD-CONNECTION[host down]" the message is the localized prefix
				// followed by "host down". The reply must contain both brackets, in that order, or
				// substring throws StringIndexOutOfBoundsException.
				toggleValue.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_19)
						+ result.substring(result.indexOf("[") + 1, result.indexOf("]")));
				syncEmailListener.onEmailSent(toggleValue.getValue());
			}
		} else if (result.contains("{ERR!}REPORT-")) {
			if (syncEmailListener != null) {
				// This generic REPORT- test must stay after the BAD-CONNECTION test, because that
				// marker also contains "{ERR!}REPORT-" and would otherwise lose its localized
				// prefix.
				toggleValue.setValue(result.substring(result.indexOf("[") + 1, result.indexOf("]")));
				syncEmailListener.onEmailSent(toggleValue.getValue());
			}
		} else {
			if (syncEmailListener != null) {
				toggleValue.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_29));
				syncEmailListener.onEmailSent(toggleValue.getValue());
			}
		}
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "sync end...");

		return toggleValue;
	}

	/**
	 * Adds a horizontal rule before the body. String concatenation turns a null body into the text
	 * "null".
	 */
	public String formatBodyForView() {
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "formatBodyForView start...");

		String result = "<hr/>" + body;

		return result;
	}

	/**
	 * Inflates with the application context and a null root, so the layout's root parameters are
	 * not applied until the caller adds the view to a parent.
	 */
	public View inflateHeaderView(ViewEmailActivity activity) {
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "formatHeaderForView start...");

		LayoutInflater headerInflator = (LayoutInflater) MobiMailApp.getAppContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View headerLayout = headerInflator.inflate(LayoutResources.viewemail_header, null, false);

		bindHeaderViews(activity, headerLayout);

		return headerLayout;

	}

	/**
	 * Fills an inflated header with subject, sender, date, recipients, categories, flag and
	 * attachment icons, and wires the flag and expand/collapse listeners. It can be run again on
	 * the same layout, which is why the category row is cleared first.
	 */
	void bindHeaderViews(ViewEmailActivity activity, View headerLayout) {
		// Theme 1 replaces the expand and collapse arrows with the light variants; other themes
		// keep the layout's defaults.
		if (MobiMailApp.getAppTheme() == 1) {
			ImageView clickMeUp = (ImageView) headerLayout.findViewById(ViewIds.clickMeUp);
			clickMeUp.setImageDrawable(MobiMailApp.getAppContext().getResources().getDrawable(DrawableRes.clickme_up_hololight));
			ImageView clickMeDown = (ImageView) headerLayout.findViewById(ViewIds.clickMeDown);
			clickMeDown.setImageDrawable(MobiMailApp.getAppContext().getResources().getDrawable(DrawableRes.clickme_down_hololight));
		}

		final TextView emailSubjectTV = (TextView) headerLayout.findViewById(ViewIds.emailSubjectTV);
		emailSubjectTV.setText(this.getSubject());
		emailSubjectTV.setTextColor(AppUtils.getTextColor());
		emailSubjectTV.setTypeface(Typeface.DEFAULT_BOLD);
		final TextView emailFromTV = (TextView) headerLayout.findViewById(ViewIds.emailFromTV);
		emailFromTV.setText(this.getFromNames());
		emailFromTV.setTextColor(AppUtils.getTextColor());
		TextView emailDateTV = (TextView) headerLayout.findViewById(ViewIds.emailDateTV);
		emailDateTV.setText(AppUtils.formatDate(this.getReceivedDate(), false, true));
		emailDateTV.setTextColor(AppUtils.getTextColor());
		TextView compressedToTV = (TextView) headerLayout.findViewById(ViewIds.compressedToTV);

		// The compressed To line is limited to one line with an end ellipsis; the expanded
		// emailToTV below shows the same names without that limit.
		compressedToTV.setText(this.getToNames());
		compressedToTV.setEllipsize(TextUtils.TruncateAt.END);
		compressedToTV.setHorizontallyScrolling(false);
		compressedToTV.setSingleLine();
		compressedToTV.setTextColor(AppUtils.getTextColor());
		TextView compressedToTitleTV = (TextView) headerLayout.findViewById(ViewIds.compressedToTitleTV);
		compressedToTitleTV.setTextColor(AppUtils.getTextColor());

		TextView emailToTV = (TextView) headerLayout.findViewById(ViewIds.emailToTV);
		emailToTV.setText(this.getToNames());
		emailToTV.setTextColor(AppUtils.getTextColor());
		TextView emailToTitleTV = (TextView) headerLayout.findViewById(ViewIds.emailToTitleTV);
		emailToTitleTV.setTextColor(AppUtils.getTextColor());
		TextView emailCopyTV = (TextView) headerLayout.findViewById(ViewIds.emailCopyTV);
		emailCopyTV.setText(this.getCcNames());
		emailCopyTV.setTextColor(AppUtils.getTextColor());
		TextView emailCopyTitleTV = (TextView) headerLayout.findViewById(ViewIds.emailCopyTitleTV);
		emailCopyTitleTV.setTextColor(AppUtils.getTextColor());
		final ViewSwitcher profileSwitcher = (ViewSwitcher) headerLayout.findViewById(ViewIds.profileSwitcher);

		// Children are not all measured, so the switcher is sized by the child currently shown.
		profileSwitcher.setMeasureAllChildren(false);

		LinearLayout catLL = (LinearLayout) headerLayout.findViewById(ViewIds.catLL);
		TextView separator1 = (TextView) headerLayout.findViewById(ViewIds.separator1);
		separator1.setBackgroundColor(AppUtils.getSeparatorColor());
		TextView separator2 = (TextView) headerLayout.findViewById(ViewIds.separator2);
		separator2.setBackgroundColor(AppUtils.getSeparatorColor());

		// Categories are shown only when the current connection syncs tasks and categoriesJson is
		// neither null nor empty. Existing children are removed first so that a second bind does
		// not add the chips twice.
		if (MobiMailApp.getCurrConnection().isTasksSync() && (categoriesJson != null) && !categoriesJson.equals("")) {
			if (catLL.getChildCount() > 0)
				catLL.removeAllViews();
			catLL.setVisibility(View.VISIBLE);
			Category.createLongDisplay(activity, catLL, categoriesJson);
		} else {
			catLL.setVisibility(View.GONE);
		}

		// One listener instance serves both flag icons, so a tap on either opens the same flag
		// action for this item and header.
		final FlagClickListener flagClickListener = new FlagClickListener(this, activity, headerLayout);

		LinearLayout flagHeaderLL = (LinearLayout) headerLayout.findViewById(ViewIds.flagHeaderLL);
		ImageView expandedFlagIcon = (ImageView) headerLayout.findViewById(ViewIds.expandedFlagIcon);
		ImageView compressedFlagIcon = (ImageView) headerLayout.findViewById(ViewIds.compressedFlagIcon);

		// State 2 shows a red flag and the title. With a start date the title also shows start and
		// end, so a start date requires a non-null end date or getTime throws.
		if (MobiMailApp.getCurrConnection().isContactsSync() && this.getFlagState() == 2) {
			flagHeaderLL.setVisibility(View.VISIBLE);
			compressedFlagIcon.setImageDrawable(MobiMailApp.getAppContext().getResources().getDrawable(DrawableRes.ic_flag_red));
			ImageView expandedHeaderFlagIcon = (ImageView) headerLayout.findViewById(ViewIds.flagIcon);
			expandedHeaderFlagIcon.setImageDrawable(MobiMailApp.getAppContext().getResources().getDrawable(DrawableRes.ic_flag_red));
			expandedFlagIcon.setImageDrawable(MobiMailApp.getAppContext().getResources().getDrawable(DrawableRes.ic_flag_red));
			TextView flagTitle = (TextView) headerLayout.findViewById(ViewIds.flagTitle);
			flagTitle.setTextColor(AppUtils.getTextColor());
			if (this.getFlagStartDate() != null) {
				flagTitle.setText(MobiMailApp.getAppContext().getString(ResourceIds.ViewEmailFragment_04)
						+ "\n"
						+ MobiMailApp.getAppContext().getString(ResourceIds.ViewEmailFragment_01)
						+ " "
						+ AppUtils.formatDate(this.getFlagStartDate().getTime(), false, true)
						+ ".\n"
						+ MobiMailApp.getAppContext().getString(ResourceIds.ViewEmailFragment_02)
						+ " "
						+ AppUtils.formatDate(this.getFlagEndDate().getTime(), false, true));
			} else {
				flagTitle.setText(MobiMailApp.getAppContext().getString(ResourceIds.ViewEmailFragment_04));
			}
			compressedFlagIcon.setOnClickListener(flagClickListener);
			expandedFlagIcon.setOnClickListener(flagClickListener);
		} else if (MobiMailApp.getCurrConnection().isContactsSync() && this.getFlagState() == 1) {
			flagHeaderLL.setVisibility(View.VISIBLE);
			compressedFlagIcon.setImageDrawable(MobiMailApp.getAppContext().getResources().getDrawable(DrawableRes.ic_check_green));
			ImageView expandedHeaderFlagIcon = (ImageView) headerLayout.findViewById(ViewIds.flagIcon);
			expandedHeaderFlagIcon.setImageDrawable(MobiMailApp.getAppContext().getResources().getDrawable(DrawableRes.ic_check_green));
			expandedFlagIcon.setImageDrawable(MobiMailApp.getAppContext().getResources().getDrawable(DrawableRes.ic_check_green));
			TextView flagTitle = (TextView) headerLayout.findViewById(ViewIds.flagTitle);
			flagTitle.setTextColor(AppUtils.getTextColor());
			if (this.getFlagCompletedDate() != null) {
				flagTitle.setText(MobiMailApp.getAppContext().getString(ResourceIds.ViewEmailFragment_03)
						+ " "
						+ AppUtils.formatDate(this.getFlagCompletedDate().getTime(), false, true)
						+ ".");
			} else {
				flagTitle.setText(MobiMailApp.getAppContext().getString(ResourceIds.ViewEmailFragment_03));
			}
			compressedFlagIcon.setOnClickListener(flagClickListener);
			expandedFlagIcon.setOnClickListener(flagClickListener);
		} else if (!MobiMailApp.getCurrConnection().isContactsSync() | this.getFlagState() == 3) {
			flagHeaderLL.setVisibility(View.GONE);
			compressedFlagIcon
					.setImageDrawable(MobiMailApp.getAppContext().getResources().getDrawable(DrawableRes.ic_blank_small_spacer));
			expandedFlagIcon
					.setImageDrawable(MobiMailApp.getAppContext().getResources().getDrawable(DrawableRes.ic_blank_small_spacer));
			compressedFlagIcon.setOnClickListener(null);
			expandedFlagIcon.setOnClickListener(null);
		} else {
			flagHeaderLL.setVisibility(View.GONE);
			compressedFlagIcon
					.setImageDrawable(MobiMailApp.getAppContext().getResources().getDrawable(DrawableRes.ic_flag_red_off));
			expandedFlagIcon
					.setImageDrawable(MobiMailApp.getAppContext().getResources().getDrawable(DrawableRes.ic_flag_red_off));
			compressedFlagIcon.setOnClickListener(flagClickListener);
			expandedFlagIcon.setOnClickListener(flagClickListener);
		}

		// Separator 1 shows when either the category row or the flag row is visible, and separator
		// 2 only when both are. For example, categories with no flag show separator 1 only.
		if (catLL.getVisibility() == View.VISIBLE) {
			separator1.setVisibility(View.VISIBLE);
			if (flagHeaderLL.getVisibility() == View.VISIBLE) {
				separator2.setVisibility(View.VISIBLE);
			} else {
				separator2.setVisibility(View.GONE);
			}
		} else {
			if (flagHeaderLL.getVisibility() == View.VISIBLE) {
				separator1.setVisibility(View.VISIBLE);
				separator2.setVisibility(View.GONE);
			} else {
				separator1.setVisibility(View.GONE);
				separator2.setVisibility(View.GONE);
			}
		}

		final ImageView compressedAttachmentIcon = (ImageView) headerLayout.findViewById(ViewIds.compressedAttachmentIcon);
		ImageView expandedAttachmentIcon = (ImageView) headerLayout.findViewById(ViewIds.expandedAttachmentIcon);

		// The paper clip depends on the theme: 0 uses the dark variant and any other value the
		// light one. Without attachments a blank spacer keeps the row's layout.
		if (this.hasAttachments) {
			Drawable clipIcon = null;
			if (MobiMailApp.getAppTheme() == 0) {
				clipIcon = MobiMailApp.getAppContext().getResources().getDrawable(DrawableRes.ic_attachment_clip_holodark);
			} else {
				clipIcon = MobiMailApp.getAppContext().getResources().getDrawable(DrawableRes.ic_attachment_clip_hololight);
			}
			compressedAttachmentIcon.setImageDrawable(clipIcon);
			expandedAttachmentIcon.setImageDrawable(clipIcon);
		} else {
			compressedAttachmentIcon.setImageDrawable(MobiMailApp.getAppContext().getResources().getDrawable(DrawableRes.ic_blank_small_spacer));
			expandedAttachmentIcon.setImageDrawable(MobiMailApp.getAppContext().getResources().getDrawable(DrawableRes.ic_blank_small_spacer));
		}

		// A tap anywhere on the header switches between the compressed and expanded views through
		// the listener, which receives the subject and sender views to reformat.
		headerLayout.setOnClickListener(new ViewSwitchClickListener(this, profileSwitcher, headerLayout, emailSubjectTV,
				emailFromTV));

		// Matches the text layout to the child shown now: child 0 is the compressed view with
		// single-line, ellipsized subject and sender, and any other child shows them in full.
		if (profileSwitcher.getDisplayedChild() == 0) {
			emailSubjectTV.setSingleLine(true);
			emailSubjectTV.setEllipsize(TextUtils.TruncateAt.END);
			emailFromTV.setSingleLine(true);
			emailFromTV.setEllipsize(TextUtils.TruncateAt.END);
		} else {
			emailSubjectTV.setSingleLine(false);
			emailSubjectTV.setEllipsize(null);
			emailFromTV.setSingleLine(false);
			emailFromTV.setEllipsize(null);
		}
	}

	/**
	 * Three paths. confirm true shows a confirmation dialog; otherwise, if the connection's
	 * settings ask for confirmation, the RetryDialogRunnable is shown; only when neither applies
	 * is the delete task started directly with action code 1000. Both dialogs run on the UI
	 * thread.
	 */
	public void deleteEmailOnServer(final StateListener emailDeletedListener, final Activity activity, boolean confirm) {
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "deleteEmail start...");

		// The connection settings are looked up by localId and only read on the non-confirm path,
		// so a null result throws only there.
		SyncSettings connection = PreferencesDb.findByConnection(localId);

		if (confirm) {
			activity.runOnUiThread(new ConfirmDialogRunnable(this, activity, emailDeletedListener));
		} else {
			if (connection.isConfirmDeleteEmail()) {
				activity.runOnUiThread(new RetryDialogRunnable(this, activity, emailDeletedListener));
			} else {
				new ExchangeSaveTask(this, 1000, emailDeletedListener, itemId, changeKey, String.valueOf(1000), subject)
						.execute();
			}
		}

		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "deleteEmail end...");
	}

	/**
	 * Queues the flag change with action code 1006. A missing date is sent as "-1", and each
	 * present date as the millisecond value of its Calendar, already cleared to the day by the
	 * setters.
	 */
	public void updateFlagState(final StateListener flagStatusChangedListener) {
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "updateFlagState start...");

		new ExchangeSaveTask(
				this,
				1006,
				flagStatusChangedListener,
				itemId,
				changeKey,
				String.valueOf(this.getFlagState()),
				String.valueOf(this.getFlagCompletedDate() == null ? -1 : this.getFlagCompletedDate().getTimeInMillis()),
				String.valueOf(this.getFlagStartDate() == null ? -1 : this.getFlagStartDate().getTimeInMillis()),
				String.valueOf(this.getFlagEndDate() == null ? -1 : this.getFlagEndDate().getTimeInMillis())).execute();

		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "updateFlagState end...");
	}

	/**
	 * Sends the message through one of several service calls and reports through the listener,
	 * which must be non-null because it is called unchecked. With a server item id the stored
	 * draft is sent by id; otherwise type selects the call.
	 */
	public void sendEmail(AccountSettings account, MailActionListener draftSentListener, int type) {
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "sendEmail start...");

		// A local draft placeholder id is cleared for good, on this object too, so the message is
		// sent as new content rather than by a server id.
		if (itemId.contains("[*DRAFT*]-")) {
			itemId = "";
			changeKey = "";
		}

		String result = null;
		if (itemId.equals("")) {
			// Types 0, 1, 5 and 7 all make the same copy request; 2 replies and 3 replies to all
			// using replyToId and replyToChangeKey; any other type, such as 4, is sent as a
			// forward.
			switch (type) {
			case 0:
			case 7:
				result = MobiMailApp.createService(account.getAccountId()).buildCopyRequest(toRecips, ccRecips, bccRecips, subject, body);
				break;
			case 1:
				result = MobiMailApp.createService(account.getAccountId()).buildCopyRequest(toRecips, ccRecips, bccRecips, subject, body);
				break;
			case 2:
				result = MobiMailApp.createService(account.getAccountId()).sendReply(replyToId, replyToChangeKey, toRecips, ccRecips,
						bccRecips, subject, body);
				break;
			case 3:
				result = MobiMailApp.createService(account.getAccountId()).sendReplyAll(replyToId, replyToChangeKey, toRecips, ccRecips,
						bccRecips, subject, body);
				break;
			case 5:
				result = MobiMailApp.createService(account.getAccountId()).buildCopyRequest(toRecips, ccRecips, bccRecips, subject, body);
				break;
			default:
				result = MobiMailApp.createService(account.getAccountId()).sendForward(replyToId, replyToChangeKey, toRecips,
						ccRecips, bccRecips, subject, body);
			}
		} else {
			if (DebugFlags.debug)
				AppUtils.logDebug(TAG, "send from Draft...started");

			if (DebugFlags.debug)
				AppUtils.logDebug(TAG, "id:" + itemId);

			if (DebugFlags.debug)
				AppUtils.logDebug(TAG, "CK:" + changeKey);

			// With a real server id, only the id and change key are sent; the recipient, subject
			// and body fields are not passed.
			result = MobiMailApp.createService(account.getAccountId()).buildPairRequest(itemId, changeKey);

			if (DebugFlags.debug)
				AppUtils.logDebug(TAG, "send from Draft...ended");

			if (DebugFlags.debug)
				AppUtils.logDebug(TAG, "result:" + result);
		}

		// Success asks the listener to reload. Error markers give the same messages as syncEmail,
		// and a null or unrecognized reply gives the generic send failure text.
		if (result != null) {
			if (result.contains("ResponseClass=\"Success\"")) {
				draftSentListener.loadData();
			} else if (result.equals("{ERR!}REPORT-NO-NETWORK")) {
				draftSentListener.onEmailSent(MobiMailApp.getAppContext().getString(ResourceIds.global_21));
			} else if (result.equals("{ERR!}REPORT-TIMEOUT")) {
				draftSentListener.onEmailSent(MobiMailApp.getAppContext().getString(ResourceIds.global_20));
			} else if (result.contains("{ERR!}REPORT-BAD-CONNECTION")) {
				draftSentListener.onEmailSent(MobiMailApp.getAppContext().getString(ResourceIds.global_19)
						+ result.substring(result.indexOf("[") + 1, result.indexOf("]")));
			} else if (result.contains("{ERR!}REPORT-")) {
				draftSentListener.onEmailSent(result.substring(result.indexOf("[") + 1, result.indexOf("]")));
			} else {
				draftSentListener.onEmailSent(MobiMailApp.getAppContext().getString(ResourceIds.global_32));
			}
		} else {
			draftSentListener.onEmailSent(MobiMailApp.getAppContext().getString(ResourceIds.global_32));
		}
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "sendEmail end...");
	}

	/**
	 * Sends through buildResponseXml with the whole object and replyToId, then sorts the reply the
	 * same way as sendEmail. The listener must be non-null.
	 */
	public void sendEmailWithAttachments(AccountSettings account, MailActionListener createDraftListener) {
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "sendEmailWithAttachments start...");

		String result = null;

		result = MobiMailApp.createService(account.getAccountId()).buildResponseXml(this, replyToId);

		if (result != null) {
			if (result.contains("ResponseClass=\"Success\"")) {
				createDraftListener.loadData();
			} else if (result.equals("{ERR!}REPORT-NO-NETWORK")) {
				createDraftListener.onEmailSent(MobiMailApp.getAppContext().getString(ResourceIds.global_21));
			} else if (result.equals("{ERR!}REPORT-TIMEOUT")) {
				createDraftListener.onEmailSent(MobiMailApp.getAppContext().getString(ResourceIds.global_20));
			} else if (result.contains("{ERR!}REPORT-BAD-CONNECTION")) {
				createDraftListener.onEmailSent(MobiMailApp.getAppContext().getString(ResourceIds.global_19)
						+ result.substring(result.indexOf("[") + 1, result.indexOf("]")));
			} else if (result.contains("{ERR!}REPORT-")) {
				createDraftListener.onEmailSent(result.substring(result.indexOf("[") + 1, result.indexOf("]")));
			} else {
				createDraftListener.onEmailSent(MobiMailApp.getAppContext().getString(ResourceIds.global_32));
			}
		} else {
			createDraftListener.onEmailSent(MobiMailApp.getAppContext().getString(ResourceIds.global_32));
		}
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "sendEmailWithAttachments end...");
	}

	/**
	 * Creates or updates the draft on the server. A local placeholder id is sent as empty, so the
	 * server creates a new item. After success the row is moved to the returned id, or just its
	 * change key is updated. The listener learns the new id and key, or receives a failure
	 * message.
	 */
	public void saveEmailToServer(AccountSettings account, MailActionListener emailSavedListener, Integer draftId,
			String tempDraftFolderId, String saveFolderId) {
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "saveEmail start...");

		String _temp_id = itemId;
		String _temp_key = changeKey;
		String _prev_item_id = itemId;
		String _draft_item_id = "";
		Map draftAttachments = null;

		// The draft's attachments are read before the save, because they are keyed by the
		// placeholder id that is about to be replaced.
		if (itemId.contains("[*DRAFT*]-")) {
			draftAttachments = EmailAttachmentStore.getAllForEmail(this.getLocalId(), this.getItemId());
			_draft_item_id = itemId;
			_temp_id = "";
			_temp_key = "";
		}
		String result = MobiMailApp.createService(account.getAccountId()).saveEmail(_temp_id, _temp_key, draftId,
				tempDraftFolderId, saveFolderId, this.toRecips, this.ccRecips, this.bccRecips, this.subject, this.body);

		if (result != null) {
			if (result.contains("ResponseClass=\"Success\"")) {
				// take the itemId and changeKey returned by the server,
				// then update the local item
				parseXmlFromSave(result, false);

				// For a placeholder draft the old row is removed by its placeholder id, the object
				// is saved under the server id, and the attachments read earlier are saved again
				// for the new item.
				if (!_draft_item_id.equals("")) {
					EmailStore.deleteById(this.getLocalId(), _draft_item_id);
					EmailStore.save(this);
					if ((draftAttachments != null) && (draftAttachments.size() > 0)) {
						EmailStore.saveAttachments(draftAttachments, this);
					}
				} else {
					// For an item that was already on the server only the change key changes, so
					// only that column is updated.
					ContentValues values = new ContentValues();
					values.put("change_key", this.getChangeKey());
					EmailStore.updateWithValues(this, values);
				}

				emailSavedListener.onItemUpdated(this.itemId, this.changeKey);

			} else if (result.equals("{ERR!}REPORT-NO-NETWORK")) {
				// Every failure path resets itemId to the value it had on entry and reports
				// through onDraftSaved instead of onItemUpdated.
				this.itemId = _prev_item_id;
				emailSavedListener.onDraftSaved(MobiMailApp.getAppContext().getString(ResourceIds.global_21));
			} else if (result.equals("{ERR!}REPORT-TIMEOUT")) {
				this.itemId = _prev_item_id;
				emailSavedListener.onDraftSaved(MobiMailApp.getAppContext().getString(ResourceIds.global_20));
			} else if (result.contains("{ERR!}REPORT-BAD-CONNECTION")) {
				this.itemId = _prev_item_id;
				emailSavedListener.onDraftSaved(MobiMailApp.getAppContext().getString(ResourceIds.global_19)
						+ result.substring(result.indexOf("[") + 1, result.indexOf("]")));
			} else if (result.contains("{ERR!}REPORT-")) {
				this.itemId = _prev_item_id;
				emailSavedListener.onDraftSaved(result.substring(result.indexOf("[") + 1, result.indexOf("]")));
			} else {
				this.itemId = _prev_item_id;
				emailSavedListener.onDraftSaved(MobiMailApp.getAppContext().getString(ResourceIds.global_32));
			}

		} else {
			this.itemId = _prev_item_id;
			emailSavedListener.onDraftSaved(MobiMailApp.getAppContext().getString(ResourceIds.global_32));
		}
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "saveEmail end...");
	}

	/**
	 * Uploads each stored attachment of this item, one at a time. Each upload returns a new change
	 * key, which is parsed into changeKey and stored before the next upload uses it. The first
	 * failure reports through onMoved and returns, leaving earlier uploads in place. When all
	 * succeed, the final change key is passed to onError.
	 */
	public void saveAttachments(AccountSettings account, MailActionListener saveDraftListener, Activity activity,
			ProgressDialog dialog) {
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "saveAttachments start...");
		try {
			Map attachments = EmailAttachmentStore.getAllForEmail(this.getLocalId(), this.getItemId());
			Iterator attachmentItr = attachments.keySet().iterator();
			while (attachmentItr.hasNext()) {
				EmailAttachment attachment = (EmailAttachment) attachments.get(attachmentItr.next());
				// The progress message for this attachment is posted to the UI thread before the
				// blocking upload starts.
				activity.runOnUiThread(new SavingMessageRunnable(this, dialog, attachment));
				String result = MobiMailApp.createService(account.getAccountId()).sendWithProgress(itemId, changeKey,
						attachment.getFileName(), attachment.getMimeType(), attachment.getFilePath(), activity, dialog);
				if (result == null) {
					saveDraftListener.onMoved(MobiMailApp.getAppContext().getString(ResourceIds.global_32));
					return;
				} else if (result.equals("{ERR!}REPORT-NO-NETWORK")) {
					saveDraftListener.onMoved(MobiMailApp.getAppContext().getString(ResourceIds.global_21));
					return;
				} else if (result.equals("{ERR!}REPORT-TIMEOUT")) {
					saveDraftListener.onMoved(MobiMailApp.getAppContext().getString(ResourceIds.global_20));
					return;
				} else if (result.contains("{ERR!}REPORT-BAD-CONNECTION")) {
					saveDraftListener.onMoved(MobiMailApp.getAppContext().getString(ResourceIds.global_19)
							+ result.substring(result.indexOf("[") + 1, result.indexOf("]")));
					return;
				} else if (result.contains("{ERR!}REPORT-")) {
					saveDraftListener.onMoved(result.substring(result.indexOf("[") + 1, result.indexOf("]")));
					return;
				}
				// With the attachment flag set only changeKey is replaced; itemId stays the
				// draft's server id.
				this.parseXmlFromSave(result, true);
				ContentValues values = new ContentValues();
				values.put("change_key", this.getChangeKey());

				EmailStore.updateWithValues(this, values);
			}
			saveDraftListener.onError(this.changeKey);
		} catch (Exception ex) {
			AppUtils.logException(TAG, ex);

			// An exception without a message is reported with a fixed English text instead of
			// null.
			String msg = (ex.getMessage() == null) ? "Error saving attachments." : ex.getMessage();
			saveDraftListener.onMoved(msg);
		}
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "saveAttachments end...");
	}

	/**
	 * Sends the meeting response by id and change key. Only a null reply or a REPORT marker counts
	 * as failure; any other reply deletes the local item and calls checkDailyState on the
	 * listener.
	 */
	public void respondToMeetingRequest(AccountSettings account, MailActionListener meetingResponseListener,
			int sendToAttendees, int buyFreeBusy, String message) {
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "respondToMtgReq start...");

		String result = MobiMailApp.createService(account.getAccountId()).buildPagedRequest(itemId, changeKey, sendToAttendees,
				buyFreeBusy, message);
		if (result == null) {
			meetingResponseListener.onDeleted(MobiMailApp.getAppContext().getString(ResourceIds.global_31));
		} else if (result.equals("{ERR!}REPORT-NO-NETWORK")) {
			meetingResponseListener.onDeleted(MobiMailApp.getAppContext().getString(ResourceIds.global_21));
		} else if (result.equals("{ERR!}REPORT-TIMEOUT")) {
			meetingResponseListener.onDeleted(MobiMailApp.getAppContext().getString(ResourceIds.global_20));
		} else if (result.contains("{ERR!}REPORT-BAD-CONNECTION")) {
			meetingResponseListener.onDeleted(MobiMailApp.getAppContext().getString(ResourceIds.global_19)
					+ result.substring(result.indexOf("[") + 1, result.indexOf("]")));
		} else if (result.contains("{ERR!}REPORT-")) {
			meetingResponseListener.onDeleted(result.substring(result.indexOf("[") + 1, result.indexOf("]")));
		} else {
			deleteEmail();
			meetingResponseListener.checkDailyState();
		}
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "respondToMtgReq end...");
	}

	/**
	 * Queues the read-state change under action code 1002 for the item's folder, with id, change
	 * key and "true" or "false". The local isRead field and row are not changed here, and the
	 * ToggleValue from the queue is returned.
	 */
	public ToggleValue toggleEmailIsRead(long currConnectionId, boolean newState) {
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "toggleEmailIsRead start...");

		String parentId = this.folderId;
		String emailId = this.itemId;

		ToggleValue returnValue = QueuedTransaction.enqueueWithType(currConnectionId, parentId, 1002, new String[] {
				this.itemId, this.changeKey, String.valueOf(newState) });

		if (returnValue.getEnabled()) {
			returnValue.setEnabled(true);
		} else {
			returnValue.setEnabled(false);
		}

		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "toggleEmailIsRead end...");

		return returnValue;
	}

	/**
	 * Finds the first child of Items whose element name contains one of the listed item kinds,
	 * parses it into a temporary Email and copies its fields onto this object and its row. isRead
	 * keeps this object's value, while importance and categories are neither copied nor stored.
	 * Any failure is logged and leaves the row as it was.
	 */
	private void parseXml(String xml, String accountId) {
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "_parseXml start...");
		try {
			// The path skips the message wrapper; the node's first child is the first candidate
			// item, and non-matching siblings, such as whitespace text nodes, are stepped over.
			Node getItemResponseMessage = AppUtils.findNode("//GetItemResponseMessage//Items", xml);

			Node item = getItemResponseMessage.getFirstChild();

			while (item != null) {
				if (item.getNodeName().contains("Message") | item.getNodeName().contains("MeetingRequest")
						| item.getNodeName().contains("MeetingResponse") | item.getNodeName().contains("MeetingCancellation")
						| item.getNodeName().contains("MeetingMessage") | item.getNodeName().contains("OofTemplate")) {

					// Building the temporary item runs parseEmailData, which also saves every
					// attachment of the item and reads the stored row, so this line has store side
					// effects before anything is copied.
					Email exchangeEmail = new Email(this.getLocalId(), this.getItemId(), item, accountId);

					this.setChangeKey(exchangeEmail.getChangeKey());
					// An item without DateTimeReceived leaves a null date here, which throws and
					// is caught below, so nothing is stored.
					this.setReceivedDate(exchangeEmail.getReceivedDate().getTime());
					this.setToNames(exchangeEmail.getToNames());
					this.setToRecips(exchangeEmail.getToRecips());
					this.setCcNames(exchangeEmail.getCcNames());
					this.setCcRecips(exchangeEmail.getCcRecips());
					this.setBccNames(exchangeEmail.getBccNames());
					this.setBccRecips(exchangeEmail.getBccRecips());
					this.setFromNames(exchangeEmail.getFromNames());
					this.setFromRecips(exchangeEmail.getFromRecips());
					this.setSubject(exchangeEmail.getSubject());
					this.setBody(exchangeEmail.getBody());
					this.setHasAttachmentsFlag(exchangeEmail.getHasAttachmentsFlag());
					this.setHasInlineAttachmentsFlag(exchangeEmail.getHasInlineAttachmentsFlag());
					this.setAllInlineAttachmentsFetchedFlag(exchangeEmail.getAllInlineAttachmentsFetchedFlag());
					this.setSize(exchangeEmail.getSize());
					this.setItemClass(exchangeEmail.getItemClass());
					this.setLastVerb(exchangeEmail.getLastVerb());
					this.setFlagState(exchangeEmail.getFlagState());
					this.setFlagIcon(exchangeEmail.getFlagIcon());
					// The Calendar is passed back as milliseconds so that the Long setter clears
					// its time of day, unlike the parsed value.
					this.setFlagCompletedDate(exchangeEmail.getFlagCompletedDate() == null ? null : exchangeEmail.getFlagCompletedDate()
							.getTimeInMillis());
					this.setFlagStartDate(exchangeEmail.getFlagStartDate() == null ? null : exchangeEmail.getFlagStartDate()
							.getTimeInMillis());
					this.setFlagEndDate(exchangeEmail.getFlagEndDate() == null ? null : exchangeEmail.getFlagEndDate().getTimeInMillis());
					// The item now carries its full body, so allData is stored as 1 and later name
					// merges keep the parsed recipients.
					this.setAllData(true);

					// The Cc display names are stored in the copy_names column; the other column
					// names follow the field names.
					ContentValues values = new ContentValues();
					values.put("change_key", this.getChangeKey());
					values.put("received_date", this.getReceivedDate().getTime());
					values.put("to_names", this.getToNames());
					values.put("to_recips", this.getToRecips());
					values.put("copy_names", this.getCcNames());
					values.put("cc_recips", this.getCcRecips());
					values.put("bcc_names", this.getBccNames());
					values.put("bcc_recips", this.getBccRecips());
					values.put("from_names", this.getFromNames());
					values.put("from_recips", this.getFromRecips());
					values.put("subject", this.getSubject());
					values.put("body", this.getBody());
					values.put("has_attachments", this.getHasAttachmentsFlag());
					values.put("has_inline_attachments", this.getHasInlineAttachmentsFlag());
					values.put("all_inline_attachments_fetched", this.getAllInlineAttachmentsFetchedFlag());
					values.put("is_read", this.getIsReadFlag());
					values.put("size", this.getSize());
					values.put("item_class", this.getItemClass());
					values.put("last_verb", this.getLastVerb());
					values.put("all_data", this.getAllDataFlag());
					values.put("flag_state", this.getFlagState());
					values.put("flag_icon", this.getFlagIcon());
					values.put("flag_completed_date", this.getFlagCompletedDate() == null ? null : this.getFlagCompletedDate()
							.getTimeInMillis());
					values.put("flag_start_date", this.getFlagStartDate() == null ? null : this.getFlagStartDate().getTimeInMillis());
					values.put("flag_end_date", this.getFlagEndDate() == null ? null : this.getFlagEndDate().getTimeInMillis());

					EmailStore.updateWithValues(this, values);

					// Only the first matching item is used; any further items in the response are
					// ignored.
					break;
				} else {
					item = item.getNextSibling();
				}
			}
		} catch (Exception ex) {
			AppUtils.logException(TAG, ex);
		}
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "_parseXml end...");
	}

	/**
	 * Reads the item id and change key from a save or upload reply with a namespace-aware SAX
	 * parser. ExchangeSyncHandler collects the items, and the first one supplies the values. If
	 * the list is empty, get(0) throws, is logged, and the fields are left unchanged.
	 */
	private void parseXmlFromSave(String xml, boolean attachment) {
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "_parseXmlFromSave start...");
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser parser = spf.newSAXParser();
			XMLReader reader = parser.getXMLReader();

			ExchangeSyncHandler handler = new ExchangeSyncHandler(this.localId);
			reader.setContentHandler(handler);
			// The reply is re-encoded as UTF-8 bytes, so the parser decodes it from a byte stream.
			InputSource is = new InputSource(new ByteArrayInputStream(xml.getBytes("utf-8")));
			reader.parse(is);

			Email result = (Email) handler.messages.get(0);
			// An attachment upload returns only a new change key for the same item; a save may
			// return a new item id as well.
			if (attachment) {
				// save the new changeKey to be able to continue adding
				// attachments
				this.changeKey = result.changeKey;
			} else {
				this.itemId = result.itemId;
				this.changeKey = result.changeKey;
			}
		} catch (Exception e) {
			AppUtils.logException(TAG, e);
		}
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "_parseXmlFromSave end...");
	}

	/**
	 * Walks the child elements of one item and fills the fields. Each element is accepted both
	 * with the "t:" prefix and without it. Recipient names are collected locally and merged at the
	 * end, depending on allData and the stored row. Meeting request bodies get a header block.
	 * Attachments are saved to the store during the walk.
	 */
	private void parseEmailData(NodeList items, String emailAddress) {
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "parseEmailData start...");

		// Start and end default to the time of parsing, so a meeting request without Start or End
		// shows that time.
		Date MeetingStartDate = new Date();
		Date MeetingEndDate = new Date();
		String meetingLocation = "";

		String newCcNames = "";
		String dispCc = "";
		String newToNames = "";
		String dispTo = "";

		for (int i = 0; i < items.getLength(); i++) {
			Node child = items.item(i);
			String childName = child.getNodeName();
			if (childName.equals("t:ItemId") | childName.equals("ItemId")) {
				NamedNodeMap map = child.getAttributes();
				// Both attributes are required; a missing one throws, which ends the parse in the
				// constructor's catch.
				this.itemId = map.getNamedItem("Id").getTextContent();
				this.changeKey = map.getNamedItem("ChangeKey").getTextContent();
			} else if (childName.equals("t:DisplayTo") | childName.equals("DisplayTo")) {
				dispTo = child.getTextContent();
			} else if (childName.equals("t:ToRecipients") | childName.equals("ToRecipients")) {
				NodeList recipElements = child.getChildNodes();
				for (int j = 0; j < recipElements.getLength(); j++) {
					Node recip = recipElements.item(j);
					if (recip.getNodeName().equals("t:Mailbox") | recip.getNodeName().equals("Mailbox")) {
						NodeList mailboxElements = recip.getChildNodes();
						for (int k = 0; k < mailboxElements.getLength(); k++) {
							Node mailbox = mailboxElements.item(k);
							if (mailbox.getNodeName().equals("t:Name") | mailbox.getNodeName().equals("Name")) {
								// To and Cc names and addresses are appended with a trailing ";"
								// per mailbox, so one recipient gives "A;".
								newToNames += mailbox.getTextContent() + ";";
							}
							if (mailbox.getNodeName().equals("t:EmailAddress") | mailbox.getNodeName().equals("EmailAddress")) {
								this.toRecips += mailbox.getTextContent() + ";";
							}
						}
					}
				}
			} else if (childName.equals("t:DisplayCc") | childName.equals("DisplayCc")) {
				dispCc = child.getTextContent();
			} else if (childName.equals("t:CcRecipients") | childName.equals("CcRecipients")) {
				NodeList recipElements = child.getChildNodes();
				for (int j = 0; j < recipElements.getLength(); j++) {
					Node recip = recipElements.item(j);
					if (recip.getNodeName().equals("t:Mailbox") | recip.getNodeName().equals("Mailbox")) {
						NodeList mailboxElements = recip.getChildNodes();
						for (int k = 0; k < mailboxElements.getLength(); k++) {
							Node mailbox = mailboxElements.item(k);
							if (mailbox.getNodeName().equals("t:Name") | mailbox.getNodeName().equals("Name")) {
								newCcNames += mailbox.getTextContent() + ";";
							}
							if (mailbox.getNodeName().equals("t:EmailAddress") | mailbox.getNodeName().equals("EmailAddress")) {
								this.ccRecips += mailbox.getTextContent() + ";";
							}
						}
					}
				}
			} else if (childName.equals("t:From") | childName.equals("From")) {
				NodeList recipElements = child.getChildNodes();
				for (int j = 0; j < recipElements.getLength(); j++) {
					Node recip = recipElements.item(j);
					if (recip.getNodeName().equals("t:Mailbox") | recip.getNodeName().equals("Mailbox")) {
						NodeList mailboxElements = recip.getChildNodes();
						for (int k = 0; k < mailboxElements.getLength(); k++) {
							Node mailbox = mailboxElements.item(k);
							if (mailbox.getNodeName().equals("t:Name") | mailbox.getNodeName().equals("Name")) {
								// From normally holds one mailbox, but each Name or EmailAddress
								// overwrites the previous one, so the last one wins.
								this.fromNames = mailbox.getTextContent();
							}
							if (mailbox.getNodeName().equals("t:EmailAddress") | mailbox.getNodeName().equals("EmailAddress")) {
								this.fromRecips = mailbox.getTextContent();
							}
						}
					}
				}
			} else if (childName.equals("t:Subject") | childName.equals("Subject")) {
				this.subject = child.getTextContent();
			} else if (childName.equals("t:ItemClass") | childName.equals("ItemClass")) {
				this.itemClass = child.getTextContent();
			} else if (childName.equals("t:ConversationIndex") | childName.equals("ConversationIndex")) {
				this.conversationIndex = child.getTextContent();
			} else if (childName.equals("t:ConversationTopic") | childName.equals("ConversationTopic")) {
				this.conversationTopic = child.getTextContent();
			} else if (childName.equals("t:Body") | childName.equals("Body")) {
				// Bodies longer than 750000 characters are cut to the first 750000 and followed by
				// a bold localized notice. An 800000-character body keeps its first 750000
				// characters; one of exactly 750000 is kept whole.
				if (child.getTextContent().length() > 750000) {
					this.body = child.getTextContent().substring(0, 750000) + "<br/><br/>"
							+ "<b>" + MobiMailApp.getAppContext().getString(ResourceIds.Email_101) + "</b>";
				} else {
					this.body = child.getTextContent();
				}
				// Seeing a Body element is what marks the item complete; the merge at the end
				// keeps the parsed names only when this is set.
				this.setAllData(true);
			} else if (childName.equals("t:DateTimeReceived") | childName.equals("DateTimeReceived")) {
				// The Z is matched as literal text and the format is set to UTC, so the value is
				// read as UTC. A parse failure is logged and leaves receivedDate unchanged.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
				sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
				Date dateValue = null;

				try {
					dateValue = sdf.parse(child.getTextContent());
					this.setReceivedDate(dateValue);
				} catch (Exception e) {
					AppUtils.logException(TAG, e);
				}
			} else if (childName.equals("t:HasAttachments") | childName.equals("HasAttachments")) {
				try {
					// Boolean.valueOf never throws: only "true" in any letter case gives true, and
					// every other text gives false.
					this.hasAttachments = Boolean.valueOf(child.getTextContent());
				} catch (Exception ex) {
					AppUtils.logException(TAG, ex);
					this.hasAttachments = false;
				}
			} else if (childName.equals("t:Size") | childName.equals("Size")) {
				try {
					// Integer.valueOf throws NumberFormatException on text that is not an integer,
					// for example "12.5", which falls back to -1.
					this.size = Integer.valueOf(child.getTextContent());
				} catch (Exception ex) {
					AppUtils.logException(TAG, ex);
					this.size = -1;
				}
			} else if (childName.equals("t:Categories") | childName.equals("Categories")) {
				try {

					// Only String children are kept. A Categories element with none gives
					// {"categories":[]}, not null, and the header then shows the row empty.
					ArrayList<String> categories = new ArrayList<String>();
					NodeList categoryElements = child.getChildNodes();

					for (int j = 0; j < categoryElements.getLength(); j++) {
						Node category = categoryElements.item(j);
						if (category.getNodeName().equals("t:String") | category.getNodeName().equals("String")) {
							categories.add(category.getTextContent());
						}
					}
					JSONObject json = new JSONObject();
					json.put("categories", new JSONArray(categories));
					this.categoriesJson = json.toString();
				} catch (Exception e) {
					AppUtils.logException(TAG, e);
				}
			} else if (childName.equals("t:ExtendedProperty") | childName.equals("ExtendedProperty")) {
				// The property is identified by its PropertyTag attribute, or by PropertyId when
				// the tag is missing or empty. The value is the text of the last Value child.
				NodeList propElements = child.getChildNodes();
				String fieldUri = "";
				String fieldValue = "";
				for (int j = 0; j < propElements.getLength(); j++) {
					Node prop = propElements.item(j);
					if (prop.getNodeName().equals("t:ExtendedFieldURI") | prop.getNodeName().equals("ExtendedFieldURI")) {
						NamedNodeMap map = prop.getAttributes();
						Node optionalProp = map.getNamedItem("PropertyTag");
						fieldUri = (optionalProp == null) ? "" : optionalProp.getTextContent();
						if (fieldUri.equals("")) {
							optionalProp = map.getNamedItem("PropertyId");
							fieldUri = (optionalProp == null) ? "" : optionalProp.getTextContent();
						}
					}
					if (prop.getNodeName().equals("t:Value") | prop.getNodeName().equals("Value")) {
						fieldValue = prop.getTextContent();
					}
				}
				// Identifiers are compared as exact strings, so the server's text must match
				// character for character. A non-integer value resets the field to its default.
				if (fieldUri.equals("0x1081")) {
					try {
						this.lastVerb = Integer.valueOf(fieldValue);
					} catch (Exception ex) {
						AppUtils.logException(TAG, ex);
						this.lastVerb = 0;
					}
				} else if (fieldUri.equals("0x1090")) {
					try {
						this.flagState = Integer.valueOf(fieldValue);
					} catch (Exception ex) {
						AppUtils.logException(TAG, ex);
						this.flagState = -1;
					}
				} else if (fieldUri.equals("0x1095")) {
					try {
						this.flagIcon = Integer.valueOf(fieldValue);
					} catch (Exception ex) {
						AppUtils.logException(TAG, ex);
						this.flagIcon = -1;
					}
				} else if (fieldUri.equals("33039")) {
					// The parsed text is that of the whole ExtendedProperty element, and the
					// resulting instant is stored with its time. A parse failure leaves the
					// earlier value.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
					sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
					Date dateValue = null;

					try {
						dateValue = sdf.parse(child.getTextContent());
						this.flagCompletedDate = Calendar.getInstance();
						this.flagCompletedDate.setTime(dateValue);
					} catch (ParseException e) {
						AppUtils.logException(TAG, e);
					}
				} else if (fieldUri.equals("33028")) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
					sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
					Date dateValue = null;

					try {
						dateValue = sdf.parse(child.getTextContent());
						this.flagStartDate = Calendar.getInstance();
						this.flagStartDate.setTime(dateValue);
					} catch (ParseException e) {
						AppUtils.logException(TAG, e);
					}
				} else if (fieldUri.equals("33029")) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
					sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
					Date dateValue = null;

					try {
						dateValue = sdf.parse(child.getTextContent());
						this.flagEndDate = Calendar.getInstance();
						this.flagEndDate.setTime(dateValue);
					} catch (ParseException e) {
						AppUtils.logException(TAG, e);
					}
				} else if (fieldUri.equals("33029")) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
					Date dateValue = null;

					try {
						dateValue = sdf.parse(child.getTextContent());
						this.flagEndDate = Calendar.getInstance();
						this.flagEndDate.setTime(dateValue);
					} catch (ParseException e) {
						AppUtils.logException(TAG, e);
					}
				} else if (fieldUri.equals("0xe69")) {
					// As with HasAttachments, only "true" in any letter case sets the item read.
					try {
						this.isRead = Boolean.valueOf(fieldValue);
					} catch (Exception ex) {
						AppUtils.logException(TAG, ex);
						this.isRead = false;
					}
				} else if (fieldUri.equals("0xc1a")) {
					// These two properties overwrite the sender fields; whichever of them and a
					// From element comes later in the item wins.
					this.fromNames = fieldValue;
				} else if (fieldUri.equals("0x5d01")) {
					this.fromRecips = fieldValue;
				}
			} else if (childName.equals("t:Attachments") | childName.equals("Attachments")) {

				// Each child element becomes an EmailAttachment stamped with localId and itemId.
				// This expects ItemId and Body to have been parsed earlier in the same item: the
				// non-short-circuit & always calls getBody, so a null body throws.
				NodeList attachmentElements = child.getChildNodes();

				for (int j = 0; j < attachmentElements.getLength(); j++) {
					Node attachElement = attachmentElements.item(j);

					NodeList fields = attachElement.getChildNodes();
					EmailAttachment attachment = new EmailAttachment(this.getLocalId(), this.getItemId(), fields);
					// An attachment counts as inline when its content id is non-empty and occurs
					// anywhere in the body text.
					if ((!attachment.getContentId().equals("")) & this.getBody().contains(attachment.getContentId())) {
						this.markHasInlineAttachments();
						Calendar now = Calendar.getInstance();
						String extension = "";
						int lastPeriodPos = attachment.getFileName().lastIndexOf(".");

						if (lastPeriodPos > 0) {
							extension = "." + attachment.getFileName().substring(lastPeriodPos + 1);
						}
						// Inline parts are renamed to "inline-", then the current milliseconds,
						// then the original extension. "logo.png" keeps ".png", while "README" and
						// ".hidden" (period at position 0) get no extension.
						// fetchInlineAttachments selects inline parts by this prefix.
						attachment.setFileName("inline-" + now.getTimeInMillis() + extension);
					}
					// Every attachment is saved, inline or not, each time an item is parsed.
					EmailAttachmentStore.save(attachment);
				}

			} else if (childName.equals("t:Start") | childName.equals("Start")) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
				sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
				Date dateValue = null;

				try {
					dateValue = sdf.parse(child.getTextContent());
					MeetingStartDate = dateValue;
				} catch (ParseException e) {
					AppUtils.logException(TAG, e);
				}
			} else if (childName.equals("t:End") | childName.equals("End")) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
				sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
				Date dateValue = null;

				try {
					dateValue = sdf.parse(child.getTextContent());
					MeetingEndDate = dateValue;
				} catch (ParseException e) {
					AppUtils.logException(TAG, e);
				}
			} else if (childName.equals("t:Location") | childName.equals("Location")) {
				meetingLocation = child.getTextContent();
			}

		}

		// For OofTemplate items the parsed To addresses are replaced by the given address with a
		// trailing ";".
		if (this.itemClass.contains("OofTemplate")) {
			this.toRecips = emailAddress + ";";
		}

		// Looked up before the merge so that an earlier full fetch can supply names the current
		// response lacks.
		Email savedEmail = EmailStore.findById(this.localId, itemId);
		// With a parsed body, the parsed names are used even when empty. Otherwise, if the stored
		// row was complete, each of To and Cc keeps its stored value unless the response listed
		// mailboxes. With neither, the names fall back to the DisplayTo and DisplayCc text.
		if (this.allData) {
			this.toNames = newToNames;
			this.ccNames = newCcNames;
		} else if ((savedEmail != null) && savedEmail.getAllData()) {
			if (!newToNames.equals("")) {
				this.toNames = newToNames;
			} else {
				this.toNames = savedEmail.getToNames();
			}

			if (!newCcNames.equals("")) {
				this.ccNames = newCcNames;
			} else {
				this.ccNames = savedEmail.getCcNames();
			}
		} else {
			// fall back to the display values
			this.toNames = dispTo;
			this.ccNames = dispCc;
		}

		// Inline attachments count as attachments for the paper clip icon and the has_attachments
		// column.
		if (this.hasInlineAttachments) {
			this.hasAttachments = true;
		}

		// Meeting requests get start, end and location lines before the body. Times use the device
		// locale, the location is HTML-escaped, and a null body becomes the text "null" after the
		// separator line.
		if (this.getItemClass().contains("Meeting.Request")) {
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM d, yyyy h:mm aa", MobiMailApp.getAppContext().getResources()
					.getConfiguration().locale);

			String mtgDetails = "<b>Meeting Start:</b><br>" + sdf.format(MeetingStartDate) + "<br>";

			mtgDetails += "<b>Meeting End:</b><br>" + sdf.format(MeetingEndDate) + "<br>";
			mtgDetails += "<b>Meeting Location:</b><br>" + TextUtils.htmlEncode(meetingLocation) + "<br><br>";
			mtgDetails += "*-*-*-*-*-*-*-*-*-*<br><br>";

			this.body = mtgDetails + this.body;
		}
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "parseEmailData end...");
	}

	/*
	 * Kept on the object only (the emails table has no column for them): the account name the
	 * parser was given, the favourite state copied from a stored row and the last extended
	 * property value read from the server.
	 */
	private String accountName = "";
	private boolean favorite = false;
	private int extendedPropertyValue = 0;

	/*
	 * Other names for the fields above, used by the parsers and by the feedback and compose
	 * screens. The local id holds the account (connection) id the row belongs to.
	 */

	public String getId() {
		return getItemId();
	}

	public void setId(String itemId) {
		setItemId(itemId);
	}

	public long getConnectionId() {
		return getLocalId();
	}

	public void setConnectionId(long connectionId) {
		setLocalId(connectionId);
	}

	/**
	 * setConnectionId, setAccountId and setAccountKey all write localId, the same key the stores
	 * use, so changing it moves which row and attachments the object refers to.
	 */
	public void setAccountId(long accountId) {
		setLocalId(accountId);
	}

	public long getAccountKey() {
		return getLocalId();
	}

	public void setAccountKey(long accountKey) {
		setLocalId(accountKey);
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public boolean getFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public void setExtendedPropertyValue(int value) {
		extendedPropertyValue = value;
	}

	/**
	 * setDate and setDateReceived are the same operation as the Date overload of setReceivedDate;
	 * null is accepted.
	 */
	public void setDate(Date receivedDate) {
		setReceivedDate(receivedDate);
	}

	public void setDateReceived(Date receivedDate) {
		setReceivedDate(receivedDate);
	}

	public String getToAddresses() {
		return getToRecips();
	}

	public void setToAddresses(String toRecips) {
		setToRecips(toRecips);
	}

	public String getCcAddresses() {
		return getCcRecips();
	}

	public void setCcAddresses(String ccRecips) {
		setCcRecips(ccRecips);
	}

	public String getBccAddresses() {
		return getBccRecips();
	}

	public void setBccAddresses(String bccRecips) {
		setBccRecips(bccRecips);
	}

	public String getFromAddress() {
		return getFromRecips();
	}

	public void setFromAddress(String fromRecips) {
		setFromRecips(fromRecips);
	}

	public String getFromName() {
		return getFromNames();
	}

	public void setFromName(String fromNames) {
		setFromNames(fromNames);
	}

	public void setDisplayTo(String toNames) {
		setToNames(toNames);
	}

	public void setDisplayCc(String ccNames) {
		setCcNames(ccNames);
	}

	public boolean isRead() {
		return getIsRead();
	}

	public void setRead(boolean isRead) {
		setIsRead(isRead);
	}

	/**
	 * A draft is shown as read.
	 */
	public void setDraft(boolean draft) {
		// Passing false makes the item unread.
		setIsRead(draft);
	}

	public boolean hasAttachments() {
		return getHasAttachments();
	}

	public String getCategories() {
		return getCategoriesJson();
	}

	public void setCategories(String categoriesJson) {
		setCategoriesJson(categoriesJson);
	}

	/**
	 * Same as getAttachments: a fresh store query on every call.
	 */
	public Map getAttachmentMap() {
		return getAttachments();
	}

	/*
	 * 1/0 values of the boolean fields, as the columns store them.
	 */

	public int getHasAttachmentsValue() {
		return getHasAttachmentsFlag();
	}

	public int getHasInlineAttachmentsValue() {
		return getHasInlineAttachmentsFlag();
	}

	public int getAllInlineAttachmentsFetchedValue() {
		return getAllInlineAttachmentsFetchedFlag();
	}

	public int getIsReadValue() {
		return getIsReadFlag();
	}

	public int getAllDataValue() {
		return getAllDataFlag();
	}

	/**
	 * Writes the whole object to its emails row (inserted when the row is missing).
	 */
	public void saveChanges() {
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "saveChanges start...");

		// Writes every field, not just changed ones.
		EmailStore.save(this);

		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "saveChanges end...");
	}

	/**
	 * The viewer's delete, once queued for the server: the local row goes too.
	 */
	public void commitLocalChange() {
		// Only the emails row is removed; attachment rows are left in the store.
		deleteEmail();
	}

	/**
	 * Removes the local draft: its attachment rows, its cached files and its emails row.
	 */
	public void deleteDraft() {
		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "deleteDraft start...");

		// Attachments are looked up by the current localId and itemId, so this must run before
		// either changes. They are deleted before the row itself.
		Map attachments = getAttachments();
		for (Iterator i = attachments.values().iterator(); i.hasNext();) {
			EmailAttachmentStore.delete((EmailAttachment) i.next());
		}
		EmailStore.delete(this);

		if (DebugFlags.debug)
			AppUtils.logDebug(TAG, "deleteDraft end...");
	}

	/**
	 * Drops the temporary draft once the feedback mail was sent or has failed.
	 */
	public void reset() {
		// Same as deleteDraft; the object's fields are left as they were, so it can still be read
		// after the rows are gone.
		deleteDraft();
	}
}
