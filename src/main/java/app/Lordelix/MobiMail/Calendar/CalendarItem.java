/*
 * Models one calendar event and moves it between three places: server XML, the local EventTable
 * with its attachment and alarm stores, and rows for the Android calendar provider. The DOM
 * constructor and the private SAX helpers copy server data into fields. The action methods call
 * the service that MobiMailApp.createService returns, and each reply string is null, an
 * "{ERR!}REPORT-" marker or XML. Each action checks for those cases in the same order and writes
 * any message to a view. Private fields such as fullItemParsed, inboxItemId, inboxChangeKey and
 * errorMessage carry results from a parse helper back to its caller, so the helper must run before
 * the caller reads them.
 */
package app.Lordelix.MobiMail.Calendar;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.os.Build;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.R;
import app.Lordelix.MobiMail.database.CalendarAlarmsTable;
import app.Lordelix.MobiMail.database.EventAttachmentStore;
import app.Lordelix.MobiMail.database.EventTable;
import app.Lordelix.MobiMail.database.PreferencesDb;
import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.MobiMail.exchange.AppSettings;
import app.Lordelix.MobiMail.exchange.EmailAttachment;
import app.Lordelix.MobiMail.exchange.SyncSettings;

import com.chilkatsoft.CkHtmlToText;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Mutable record for one event; callers change it through setters or the parse helpers, then
 * persist it with saveLocal, saveAndIndex or the server save methods.
 */
public class CalendarItem {
	/**
	 * Log tag passed to every AppUtils logging call in this class.
	 */
	private static final String TAG = CalendarItem.class.getName();
	
	/**
	 * Gives string fields "" rather than null, so the parsers can append with += and callers can
	 * test with equals("") without null checks. Numeric ids, version and sequence start at -1 to
	 * mean unset.
	 */
	public CalendarItem() {
		this.itemId = "";
		this.changeKey = "";
		this.mailboxId = -1;
		this.subject = "";
		this.location = "";
		this.organizerName = "";
		this.organizerEmail = "";
		this.startTime = null;
		this.startMonth = -1;
		this.endTime = null;
		this.reminderTime = null;
		// Default offset, in minutes, that the node constructor and parseFullItem use to derive
		// reminderTime when the server sends no ReminderDueBy.
		this.reminderMinutes = 15;
		this.myResponseType = "";
		this.ownerName = "";
		this.itemClass = "";
		this.freeBusyStatus = "";
		this.requiredNames = "";
		this.requiredEmails = "";
		this.optionalNames = "";
		this.optionalEmails = "";
		this.body = "";
		this.version = -1;
		this.allDay = false;
		this.hasAttachments = false;
		this.isCancelled = false;
		this.isRecurring = false;
		this.isFromMe = false;
		this.isMeeting = false;
		this.reminderIsSet = false;
		// Null means "not loaded yet"; getAttachmentMap fills it on first use and the attachment
		// methods reset it to force a reload.
		this.attachmentMap = null;
		this.responseItemId = "";
		this.responseChangeKey = "";
		this.responseType = -1;
		this.sequence = -1;
		this.isDraft = false;
		this.isRead = false;
		this.sensitivity = "";
		this.pendingIndex = -1;
		this.lastSyncTime = -1;
	}
	
	/**
	 * Calls this() first so every field has its default before parseItemNode appends to the email
	 * lists. Any exception during parsing is logged and swallowed, leaving a partly filled item:
	 * children after the failing one are never read.
	 */
	public CalendarItem(Node calendarItem) {
		this();
		
		NodeList nodes = calendarItem.getChildNodes();
		try {
			// Only the direct children of the item node are walked; nested elements are handled
			// inside their parent's branch.
			this.parseItemNode(nodes);
			if (this.startTime != null) {
				// Calendar.MONTH is zero-based, so a January start caches 0; the field stays -1
				// when no Start element was parsed.
				this.startMonth = this.startTime.get(Calendar.MONTH);
			}
			// The fallback runs after the whole loop, so a ReminderMinutesBeforeStart element
			// anywhere among the children is already applied. For example, start 10:00 with 20
			// minutes gives a reminder at 09:40; with no minutes element the default 15 gives
			// 09:45.
			if (this.startTime != null & this.reminderTime == null) {
				this.reminderTime = Calendar.getInstance();
				this.reminderTime.setTimeInMillis(this.startTime.getTimeInMillis());
				this.reminderTime.add(Calendar.MINUTE, this.reminderMinutes*-1);
			}
		}
		catch (Exception e) {
			AppUtils.logException(TAG, e);
		}
	}
	
	/**
	 * itemId and changeKey together identify one version of the item and are sent as a pair on
	 * every service call.
	 */
	private String itemId;
	private String changeKey;
	/**
	 * Passed as the message id of every attachment this item stores, which links attachments to
	 * the mailbox.
	 */
	private long mailboxId;
	private String subject;
	private String location;
	private String organizerName;
	private String organizerEmail;
	private Calendar startTime;
	/**
	 * Cached month of startTime, kept in step by setStartTime, the node constructor and
	 * parseFullItem.
	 */
	private int startMonth;
	private Calendar endTime;
	private Calendar reminderTime;
	/**
	 * Minutes before start; it is sent to the server on create and update and becomes the
	 * "reminder1" value in toContentValues.
	 */
	private int reminderMinutes;
	/**
	 * Raw server text; toContentValues tests it by substring for "NoResponseReceived" and
	 * "Tentative".
	 */
	private String myResponseType;
	private String ownerName;
	private String itemClass;
	/**
	 * Raw server text, matched by substring in toContentValues to choose the provider availability
	 * value.
	 */
	private String freeBusyStatus;
	/**
	 * The four attendee strings are delimited lists. ToRecipients and CcRecipients append
	 * "address;" per entry, while Attendees joins entries with "; ".
	 */
	private String requiredNames;
	private String requiredEmails;
	private String optionalNames;
	private String optionalEmails;
	private String body;
	private int version;
	private boolean allDay;
	private boolean hasAttachments;
	private boolean isCancelled;
	private boolean isRecurring;
	private boolean isFromMe;
	private boolean isMeeting;
	private boolean reminderIsSet;
	/**
	 * Raw map keyed by attachment id, as removeAttachment looks entries up by that id.
	 */
	private Map attachmentMap;
	/**
	 * Ids of the item that deleteItem fetched through getResponseItem; respondWithSaved sends
	 * them, so deleteItem must succeed first or the "" defaults are sent.
	 */
	private String responseItemId;
	private String responseChangeKey;
	private int responseType;
	private int sequence;
	private boolean isDraft;
	private boolean isRead;
	private String sensitivity;
	private int pendingIndex;
	/**
	 * Passed to CalendarProvider.updateEvent by storeLocalId.
	 */
	private long lastSyncTime;
	
	public final String getItemId() {
		return itemId;
	}
	public final void setItemId(String itemId) {
		this.itemId = itemId;
	}
	
	public final String getChangeKey() {
		return changeKey;
	}
	public final void setChangeKey(String changeKey) {
		this.changeKey = changeKey;
	}
	
	public final long getMailboxId() {
		return mailboxId;
	}
	public final void setMailboxId(long mailboxId) {
		this.mailboxId = mailboxId;
	}
	
	public final String getSubject() {
		return subject;
	}
	public final void setSubject(String subject) {
		this.subject = subject;
	}
	
	public final String getLocation() {
		return location;
	}
	public final void setLocation(String location) {
		this.location = location;
	}
	
	public final String getOrganizerName() {
		return organizerName;
	}
	public final void setOrganizerName(String organizerName) {
		this.organizerName = organizerName;
	}
	
	public final String getOrganizerEmail() {
		return organizerEmail;
	}
	public final void setOrganizerEmail(String organizerEmail) {
		this.organizerEmail = organizerEmail;
	}
	
	public final Calendar getStartTime() {
		return startTime;
	}
	/**
	 * Copies only the instant into a fresh Calendar in the device's default zone, so later changes
	 * to the caller's object do not reach this item. The month cache is updated here. A null
	 * argument throws NullPointerException on the first dereference.
	 */
	public final void setStartTime(Calendar startTime) {
		this.startTime = Calendar.getInstance();
		this.startTime.setTimeInMillis(startTime.getTimeInMillis());
		this.startTime.setTimeZone(TimeZone.getDefault());
		if (this.startTime != null) {
			this.startMonth = this.startTime.get(Calendar.MONTH);
		}
		else {
			this.startMonth = -1;
		}
	}
	/**
	 * Same as the Calendar overload but from epoch milliseconds; a null Long throws
	 * NullPointerException when unboxed.
	 */
	public final void setStartTime(Long startTime) {
		this.startTime = Calendar.getInstance();
		this.startTime.setTimeInMillis(startTime);
		this.startTime.setTimeZone(TimeZone.getDefault());
		if (this.startTime != null) {
			this.startMonth = this.startTime.get(Calendar.MONTH);
		}
		else {
			this.startMonth = -1;
		}
	}
	
	/**
	 * Returns the stored instance itself, so a caller that mutates the result changes this item's
	 * end time.
	 */
	public final Calendar getEndTime() {
		if (this.endTime != null) {
			// This copy is never used.
			Calendar endtime = Calendar.getInstance();
			endtime.setTimeInMillis(this.endTime.getTimeInMillis());
		}
		return this.endTime;
	}
	/**
	 * Copies the instant into a new Calendar in the default zone; unlike setStartTime, no cached
	 * value depends on it.
	 */
	public final void setEndTime(Calendar endTime) {
		this.endTime = Calendar.getInstance();
		this.endTime.setTimeInMillis(endTime.getTimeInMillis());
		this.endTime.setTimeZone(TimeZone.getDefault());
	}
	public final void setEndTime(Long endTime) {
		this.endTime = Calendar.getInstance();
		this.endTime.setTimeInMillis(endTime);
		this.endTime.setTimeZone(TimeZone.getDefault());
	}
	
	public final Calendar getReminderTime() {
		return reminderTime;
	}
	/**
	 * Copies the instant like setEndTime; an explicit reminder time stops the node constructor
	 * from deriving one.
	 */
	public final void setReminderTime(Calendar reminderTime) {
		this.reminderTime = Calendar.getInstance();
		this.reminderTime.setTimeInMillis(reminderTime.getTimeInMillis());
		this.reminderTime.setTimeZone(TimeZone.getDefault());
	}
	public final void setReminderTime(Long reminderTime) {
		this.reminderTime = Calendar.getInstance();
		this.reminderTime.setTimeInMillis(reminderTime);
		this.reminderTime.setTimeZone(TimeZone.getDefault());
	}
	
	public final int getReminderMinutes() {
		return reminderMinutes;
	}
	public final void setReminderMinutes(int reminderMinutes) {
		this.reminderMinutes = reminderMinutes;
	}
	
	public final String getMyResponseType() {
		return myResponseType;
	}
	public final void setMyResponseType(String myResponseType) {
		this.myResponseType = myResponseType;
	}
	
	public final String getOwnerName() {
		return ownerName;
	}
	public final void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	
	public final String getItemClass() {
		return itemClass;
	}
	public final void setItemClass(String itemClass) {
		this.itemClass = itemClass;
	}
	
	public final String getFreeBusyStatus() {
		return freeBusyStatus;
	}
	public final void setFreeBusyStatus(String freeBusyStatus) {
		this.freeBusyStatus = freeBusyStatus;
	}
	
	public final String getRequiredNames() {
		return requiredNames;
	}
	public final void setRequiredNames(String requiredNames) {
		this.requiredNames = requiredNames;
	}
	
	public final String getRequiredEmails() {
		return requiredEmails;
	}
	public final void setRequiredEmails(String requiredEmails) {
		this.requiredEmails = requiredEmails;
	}
	
	public final String getOptionalNames() {
		return optionalNames;
	}
	public final void setOptionalNames(String optionalNames) {
		this.optionalNames = optionalNames;
	}
	
	public final String getOptionalEmails() {
		return optionalEmails;
	}
	public final void setOptionalEmails(String optionalEmails) {
		this.optionalEmails = optionalEmails;
	}
	
	public final String getBody() {
		return body;
	}
	public final void setBody(String body) {
		this.body = body;
	}
	
	public final int getVersion() {
		return version;
	}
	public final void setVersion(int version) {
		this.version = version;
	}
	
	public final boolean isAllDay() {
		return allDay;
	}
	/**
	 * Converts the flag to the 1/0 integer that toContentValues writes to the ALL_DAY column.
	 */
	private int allDayAsInt() {
		return this.allDay ? 1 : 0;
	}
	public final void setAllDay(boolean allDay) {
		this.allDay = allDay;
	}
	/**
	 * The int overloads of the flag setters treat only exactly 1 as true, so 2 or -1 both give
	 * false.
	 */
	public final void setAllDay(int allDay) {
		this.allDay = allDay == 1;
	}
	
	public final boolean hasAttachments() {
		return hasAttachments;
	}
	public final void setHasAttachments(boolean hasAttachments) {
		this.hasAttachments = hasAttachments;
	}
	public final void setHasAttachments(int hasAttachments) {
		this.hasAttachments = hasAttachments == 1;
	}
	
	public final boolean isCancelled() {
		return isCancelled;
	}
	public final void setCancelled(boolean isCancelled) {
		this.isCancelled = isCancelled;
	}
	public final void setCancelled(int isCancelled) {
		this.isCancelled = isCancelled == 1;
	}
	
	public final boolean isRecurring() {
		return isRecurring;
	}
	public final void setRecurring(boolean isRecurring) {
		this.isRecurring = isRecurring;
	}
	public final void setRecurring(int isRecurring) {
		this.isRecurring = isRecurring == 1;
	}
	
	public final boolean isFromMe() {
		return isFromMe;
	}
	public final void setFromMe(boolean isFromMe) {
		this.isFromMe = isFromMe;
	}
	public final void setFromMe(int isFromMe) {
		this.isFromMe = isFromMe == 1;
	}
	
	public final boolean isMeeting() {
		return isMeeting;
	}
	public final void setMeeting(boolean isMeeting) {
		this.isMeeting = isMeeting;
	}
	public final void setMeeting(int isMeeting) {
		this.isMeeting = isMeeting == 1;
	}
	
	public final boolean isReminderSet() {
		return reminderIsSet;
	}
	/**
	 * Converts the flag to the 1/0 integer written to the HAS_ALARM column.
	 */
	private int reminderSetAsInt() {
		return this.reminderIsSet ? 1 : 0;
	}
	public final void setReminderSet(boolean reminderIsSet) {
		this.reminderIsSet = reminderIsSet;
	}
	public final void setReminderSet(int reminderIsSet) {
		this.reminderIsSet = reminderIsSet == 1;
	}
	
	/**
	 * Read only by respondWithSaved; they return whatever parseResponseIds last stored, or "" if
	 * it never succeeded.
	 */
	private String getResponseItemId() {
		return responseItemId;
	}
	
	private String getResponseChangeKey() {
		return responseChangeKey;
	}
	
	public final int getResponseType() {
		return responseType;
	}
	public final void setResponseType(int responseType) {
		this.responseType = responseType;
	}
	
	public final int getSequence() {
		return sequence;
	}
	public final void setSequence(int sequence) {
		this.sequence = sequence;
	}
	
	public final boolean isDraft() {
		return isDraft;
	}
	public final void setDraft(boolean isDraft) {
		this.isDraft = isDraft;
	}
	
	public final boolean isRead() {
		return isRead;
	}
	public final void setRead(boolean isRead) {
		this.isRead = isRead;
	}
	
	public final String getSensitivity() {
		return sensitivity;
	}
	public final void setSensitivity(String sensitivity) {
		this.sensitivity = sensitivity;
	}
	
	public final long getLastSyncTime() {
		return lastSyncTime;
	}
	public final void setLastSyncTime(long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}
	
	/**
	 * Inserts a new EventTable row and then rebuilds the alarms for this event; saveAndIndex does
	 * the same through EventTable.save.
	 */
	public final void saveLocal() {
		EventTable.insert(this);
		
		CalendarAlarmsTable.rebuildAlarmsForEvent(this);
	}
	
	public final void saveAndIndex() {
		EventTable.save(this);
		
		CalendarAlarmsTable.rebuildAlarmsForEvent(this);
	}
	
	/**
	 * Removes only the table row; sendResponseRequest follows it by rebuilding all calendar
	 * alarms.
	 */
	public final void removeLocal() {
		EventTable.delete(this);
	}
	
	/**************************************************
	 ***********Calendar Attachment Actions*************
	 **************************************************/
	
	public final Map getAttachmentMap() {
		// Loads from the store only when the cache is empty and hasAttachments is true, so a
		// caller gets null for an item flagged without attachments. Once loaded, the map is reused
		// until a method resets the field.
		if (this.attachmentMap == null) {
			if (this.hasAttachments()) {
				this.attachmentMap = EventAttachmentStore.getAllForEvent(this.getItemId());
			}
		}
		return this.attachmentMap;
	}
	
	/**
	 * Stamps the mailbox id and this item's id onto the attachment so the store links it to this
	 * event, then clears and reloads the cache. The reload goes through getAttachmentMap, so it
	 * happens only when hasAttachments is already true; this method does not set that flag.
	 */
	public final void addAttachment(EmailAttachment attachment) {
		attachment.setMessageId(this.getMailboxId());
		attachment.setItemId(this.getItemId());
		EventAttachmentStore.insert(attachment);
		this.attachmentMap = null;
		this.getAttachmentMap();
	}
	
	public final void removeAttachment(String attachmentId) {
		// The lookup goes through getAttachmentMap, which may load the map first; the cache is
		// then cleared so the next read reflects the deletion.
		EventAttachmentStore.delete((EmailAttachment)this.getAttachmentMap().get(attachmentId));
		this.attachmentMap = null;
	}
	
	/**************************************************
	 ***************Calendar Manual Actions************
	 **************************************************/
	public final ToggleValue sendResponse(AccountSettings settings, CalendarItemEditView itemView) {
		ToggleValue tv = new ToggleValue();
		tv.setValue("");
		tv.setEnabled(false);
		String response = "";
		response = MobiMailApp.createService(settings.getAccountId()).getCalendarItem(this.itemId, this.changeKey);
		
		// Handle response
		if (response == null) {
			if (itemView != null) {
				tv.setValue(MobiMailApp.getAppContext().getString(R.string.global_42));
				itemView.setSubject(tv.getValue());
			}
		}
		else if (response.equals("{ERR!}REPORT-NO-NETWORK")) {
			if (itemView != null) {
				tv.setValue(MobiMailApp.getAppContext().getString(R.string.global_21));
				itemView.setSubject(MobiMailApp.getAppContext().getString(R.string.global_21));
			}
		}
		else if (response.equals("{ERR!}REPORT-TIMEOUT")) {
			if (itemView != null) {
				tv.setValue(MobiMailApp.getAppContext().getString(R.string.global_20));
				itemView.setSubject(MobiMailApp.getAppContext().getString(R.string.global_20));
			}
		}
		else if (response.contains("{ERR!}REPORT-BAD-CONNECTION")) {
			if (itemView != null) {
				// Keeps everything from the first "[" to the end, brackets included:
				// "{ERR!}REPORT-BAD-CONNECTION[x]" appends "[x]" to the message. A marker without
				// "[" makes substring(-1) throw.
				tv.setValue(MobiMailApp.getAppContext().getString(R.string.global_19) + response.substring(response.indexOf("[")));
				itemView.setSubject(tv.getValue());
			}
		}
		else if (response.contains("{ERR!}REPORT-")) {
			if (itemView != null) {
				// Takes the text between the first "[" and the first "]", so
				// "{ERR!}REPORT-X[Server busy]" yields "Server busy".
				tv.setValue(response.substring(response.indexOf("[")+1, response.indexOf("]")));
				itemView.setSubject(tv.getValue());
			}
		}
		else {
			// Updating details from server
			this.attachmentMap = null;

			this.parseFullItem(response, settings.getAccountId());
			// parseFullItem swallows its own exceptions, so its result is only visible through the
			// fullItemParsed field it sets.
			if (!this.fullItemParsed) {
				if (itemView != null) {
					tv.setValue(MobiMailApp.getAppContext().getString(R.string.global_42));
					itemView.setSubject(tv.getValue());
				}
				return tv;
			}
			
			// Cancelling before setting all alarms makes the schedule reflect the refreshed start
			// and reminder times.
			CalendarAlarmScheduler.cancelAllCalAlarms();
			CalendarAlarmScheduler.setAllCalAlarms();
			
			if (itemView != null) {
				itemView.showItem(this);
			}
			
			tv.setEnabled(true);
		}
		return tv;
	}
	
	/**
	 * Calls getResponseItem and, on success, stores only the returned item's id and change key for
	 * respondWithSaved; nothing is removed locally here. Every failure message goes into the
	 * ToggleValue, since no view is involved.
	 */
	public final ToggleValue deleteItem(AccountSettings settings) {
		ToggleValue tv = new ToggleValue();
		tv.setValue("");
		tv.setEnabled(false);
		String response = "";
		response = MobiMailApp.createService(settings.getAccountId()).getResponseItem(this.itemId, this.changeKey);
		
		// Handle response
		if (response == null) {
			tv.setValue(MobiMailApp.getAppContext().getString(R.string.global_42));
		}
		else if (response.equals("{ERR!}REPORT-NO-NETWORK")) {
			tv.setValue(MobiMailApp.getAppContext().getString(R.string.global_21));
		}
		else if (response.equals("{ERR!}REPORT-TIMEOUT")) {
			tv.setValue(MobiMailApp.getAppContext().getString(R.string.global_20));
		}
		else if (response.contains("{ERR!}REPORT-BAD-CONNECTION")) {
			tv.setValue(MobiMailApp.getAppContext().getString(R.string.global_19) + response.substring(response.indexOf("[")));
		}
		else if (response.contains("{ERR!}REPORT-")) {
			tv.setValue(response.substring(response.indexOf("[")+1, response.indexOf("]")));
		}
		else {
			this.parseResponseIds(response, settings.getAccountId());
			tv.setEnabled(true);
		}
		return tv;
	}

	public final ToggleValue respondWithSaved(AccountSettings settings, CalendarItemEditView itemView, String sendMessage) {
		return sendResponseRequest(settings, this.getResponseItemId(), this.getResponseChangeKey(), itemView, sendMessage);
	}
	
	/**
	 * Responds using the calendar item's own id and change key instead of the ids saved by
	 * deleteItem.
	 */
	public final ToggleValue respondWithCurrent(AccountSettings settings, CalendarItemEditView itemView, String sendMessage) {
		return sendResponseRequest(settings, this.getItemId(), this.getChangeKey(), itemView, sendMessage);
	}
	
	/**
	 * Sends a response for the given id pair and writes any failure message into the view's
	 * location field. On success the local row is removed, other listeners are notified, and all
	 * alarms are rebuilt after the row is gone, then the view reloads its data.
	 */
	private ToggleValue sendResponseRequest(AccountSettings settings, String itemId, String changeKey, CalendarItemEditView itemView, String sendMessage) {
		ToggleValue tv = new ToggleValue();
		tv.setValue("");
		tv.setEnabled(false);
		String response = "";
		response = MobiMailApp.createService(settings.getAccountId()).sendItemResponse(itemId, changeKey, sendMessage);
		
		// Handle response
		if (response == null) {
			if (itemView != null) {
				tv.setValue(MobiMailApp.getAppContext().getString(R.string.global_42));
				itemView.setLocation(tv.getValue());
			}
		}
		else if (response.equals("{ERR!}REPORT-NO-NETWORK")) {
			if (itemView != null) {
				tv.setValue(MobiMailApp.getAppContext().getString(R.string.global_21));
				itemView.setLocation(MobiMailApp.getAppContext().getString(R.string.global_21));
			}
		}
		else if (response.equals("{ERR!}REPORT-TIMEOUT")) {
			if (itemView != null) {
				tv.setValue(MobiMailApp.getAppContext().getString(R.string.global_20));
				itemView.setLocation(MobiMailApp.getAppContext().getString(R.string.global_20));
			}
		}
		else if (response.contains("{ERR!}REPORT-BAD-CONNECTION")) {
			if (itemView != null) {
				tv.setValue(MobiMailApp.getAppContext().getString(R.string.global_19) + response.substring(response.indexOf("[")));
				itemView.setLocation(tv.getValue());
			}
		}
		else if (response.contains("{ERR!}REPORT-")) {
			if (itemView != null) {
				tv.setValue(response.substring(response.indexOf("[")+1, response.indexOf("]")));
				itemView.setLocation(tv.getValue());
			}
		}
		else {
			// Updating details from server
			this.removeLocal();
			
			tv.setEnabled(true);
			
			CalendarChangeNotifier.notifyChanged(settings.getAccountId(), false);
			
			CalendarAlarmScheduler.cancelAllCalAlarms();
			CalendarAlarmScheduler.setAllCalAlarms();
			
			if (itemView != null) {
				itemView.loadData();
			}
		}
		return tv;
	}
	
	/**
	 * Sends a meeting response for this item's own ids, passing iconRes and pageNum through to the
	 * service. itemView is used on every path without a null check, so it must not be null. On
	 * success only the ids, free/busy status, cancelled flag and response type are refreshed.
	 */
	public final void moveItem(AccountSettings settings, CalendarItemEditView itemView, int iconRes, int pageNum, String sendMessage) {
		String response = "";
		response = MobiMailApp.createService(settings.getAccountId()).sendMeetingResponse(this.itemId, this.changeKey, iconRes, pageNum, sendMessage);
		
		// Handle response
		if (response == null) {
			itemView.setBody(MobiMailApp.getAppContext().getString(R.string.global_43));
		}
		else if (response.equals("{ERR!}REPORT-NO-NETWORK")) {
			itemView.setBody(MobiMailApp.getAppContext().getString(R.string.global_21));
		}
		else if (response.equals("{ERR!}REPORT-TIMEOUT")) {
			itemView.setBody(MobiMailApp.getAppContext().getString(R.string.global_20));
		}
		else if (response.contains("{ERR!}REPORT-BAD-CONNECTION")) {
			itemView.setBody(MobiMailApp.getAppContext().getString(R.string.global_19) + response.substring(response.indexOf("[")));
		}
		else if (response.contains("{ERR!}REPORT-")) {
			itemView.setBody(response.substring(response.indexOf("[")+1, response.indexOf("]")));
		}
		else {
			// Updating details from server
			this.parseSummary(response, settings.getAccountId());
			itemView.setTitleRes(iconRes);
		}
	}
	
	/**
	 * Answers a meeting request in three round trips. It finds requests by start, end and subject;
	 * checkInbox must find exactly one match. It then fetches that request, and
	 * verifyMeetingRequest must confirm it points at this item's current id and change key. Only
	 * then is the response sent for the inbox item. itemView must be non-null.
	 */
	public final void acceptRequest(AccountSettings settings, CalendarItemEditView itemView, int iconRes, int pageNum, String sendMessage) {
		String response = "";
		
		response = MobiMailApp.createService(settings.getAccountId()).findMeetingRequests(this.startTime, this.endTime, this.subject);
		
		// Handle response
		if (response == null) {
			itemView.setAttendees(MobiMailApp.getAppContext().getString(R.string.global_44));
		}
		else if (response.equals("{ERR!}REPORT-NO-NETWORK")) {
			itemView.setAttendees(MobiMailApp.getAppContext().getString(R.string.global_21));
		}
		else if (response.equals("{ERR!}REPORT-TIMEOUT")) {
			itemView.setAttendees(MobiMailApp.getAppContext().getString(R.string.global_20));
		}
		else if (response.contains("{ERR!}REPORT-BAD-CONNECTION")) {
			itemView.setAttendees(MobiMailApp.getAppContext().getString(R.string.global_19) + response.substring(response.indexOf("[")));
		}
		else if (response.contains("{ERR!}REPORT-")) {
			itemView.setAttendees(response.substring(response.indexOf("[")+1, response.indexOf("]")));
			AppUtils.logMessage(TAG, response, new Object[0]);
		}
		else {
			// Updating details from server
			if (this.checkInbox(response)) {
				response = MobiMailApp.createService(settings.getAccountId()).getMeetingRequest(this.inboxItemId, this.inboxChangeKey);
				
				// Handle response
				if (response == null) {
					itemView.setAttendees(MobiMailApp.getAppContext().getString(R.string.global_45));
				}
				else if (response.equals("{ERR!}REPORT-NO-NETWORK")) {
					itemView.setAttendees(MobiMailApp.getAppContext().getString(R.string.global_21));
				}
				else if (response.equals("{ERR!}REPORT-TIMEOUT")) {
					itemView.setAttendees(MobiMailApp.getAppContext().getString(R.string.global_20));
				}
				else if (response.contains("{ERR!}REPORT-BAD-CONNECTION")) {
					itemView.setAttendees(MobiMailApp.getAppContext().getString(R.string.global_19) + response.substring(response.indexOf("[")));
				}
				else if (response.contains("{ERR!}REPORT-")) {
					itemView.setAttendees(response.substring(response.indexOf("[")+1, response.indexOf("]")));
				}
				else {
					// Updating details from server
					if (this.verifyMeetingRequest(response)) {
						// The response is sent for the inbox request's ids, not the calendar
						// item's; parseSummary then copies the reply's ids into this object.
						response = MobiMailApp.createService(settings.getAccountId()).sendMeetingResponse(this.inboxItemId, this.inboxChangeKey, iconRes, pageNum, sendMessage);
					
						// Handle response
						if (response == null) {
							itemView.setAttendees(MobiMailApp.getAppContext().getString(R.string.global_43));
						}
						else if (response.equals("{ERR!}REPORT-NO-NETWORK")) {
							itemView.setAttendees(MobiMailApp.getAppContext().getString(R.string.global_21));
						}
						else if (response.equals("{ERR!}REPORT-TIMEOUT")) {
							itemView.setAttendees(MobiMailApp.getAppContext().getString(R.string.global_20));
						}
						else if (response.contains("{ERR!}REPORT-BAD-CONNECTION")) {
							itemView.setAttendees(MobiMailApp.getAppContext().getString(R.string.global_19) + response.substring(response.indexOf("[")));
						}
						else if (response.contains("{ERR!}REPORT-")) {
							itemView.setAttendees(response.substring(response.indexOf("[")+1, response.indexOf("]")));
						}
						else {
							// Updating details from server
							this.parseSummary(response, settings.getAccountId());
							itemView.setIconRes(iconRes);
						}
					
					}
					else {
						itemView.setAttendees(this.errorMessage);
					}
				}
			}
			else {
				// checkInbox leaves errorMessage as "" when the search parsed but did not return
				// exactly one request. In that case the code falls back to moveItem, which
				// responds using the calendar item's own ids. A parse failure instead carries a
				// message that is shown. Every false return sets the field, so it is never null
				// here.
				if (this.errorMessage.equals("")) {
					moveItem(settings, itemView, iconRes, pageNum, sendMessage);
				}
				else {
					itemView.setAttendees(this.errorMessage);
				}
			}
		}
	}
	
	/**
	 * Creates a new server item from the current fields. msgType 1 sends no attendee lists and
	 * passes 1 as the last argument; any other value sends the required and optional emails and
	 * passes 0. msgView is used without a check on failure, so only the success path tolerates
	 * null. On success the server's id and change key are adopted before the row is saved.
	 */
	public final void saveToServer(AccountSettings settings, MeetingResponseView msgView, int msgType) {
		String response = "";
		if (msgType == 1) {
			response = MobiMailApp.createService(settings.getAccountId()).createCalendarItem(this.subject, this.location, this.sensitivity, this.allDay, this.startTime, this.endTime, this.reminderMinutes, this.freeBusyStatus, this.body, null, null, 1);
		}
		else {
			response = MobiMailApp.createService(settings.getAccountId()).createCalendarItem(this.subject, this.location, this.sensitivity, this.allDay, this.startTime, this.endTime, this.reminderMinutes, this.freeBusyStatus, this.body, this.requiredEmails, this.optionalEmails, 0);
		}
		
		// Handle response
		if (response == null) {
			msgView.setNote(MobiMailApp.getAppContext().getString(R.string.global_41));
		}
		else if (response.equals("{ERR!}REPORT-NO-NETWORK")) {
			msgView.setNote(MobiMailApp.getAppContext().getString(R.string.global_21));
		}
		else if (response.equals("{ERR!}REPORT-TIMEOUT")) {
			msgView.setNote(MobiMailApp.getAppContext().getString(R.string.global_20));
		}
		else if (response.contains("{ERR!}REPORT-BAD-CONNECTION")) {
			// Unlike the action methods, this branch strips the brackets, so only the text inside
			// them is appended.
			msgView.setNote(MobiMailApp.getAppContext().getString(R.string.global_19) + response.substring(response.indexOf("[")+1, response.indexOf("]")));
		}
		else if (response.contains("{ERR!}REPORT-")) {
			msgView.setNote(response.substring(response.indexOf("[")+1, response.indexOf("]")));
		}
		else {
			// Saving details from server
			this.parseItemIds(response, settings.getAccountId());
			// parseItemIds runs first so the saved row carries the id and change key the server
			// assigned.
			this.saveAndIndex();
			
			CalendarChangeNotifier.notifyChanged(settings.getAccountId(), false);
			
			CalendarAlarmScheduler.cancelAllCalAlarms();
			CalendarAlarmScheduler.setAllCalAlarms();
			
			if (msgView != null) {
				msgView.confirm();
			}
		}
	}
	
	/**
	 * Updates the existing server item identified by itemId and changeKey and passes sendMessage
	 * through. The msgType rule and error handling match saveToServer, but success closes the view
	 * with cancel() instead of confirm().
	 */
	public final void saveToServerWithBody(AccountSettings settings, MeetingResponseView msgView, int msgType, String sendMessage) {
		String response = "";
		if (msgType == 1) {
			response = MobiMailApp.createService(settings.getAccountId()).updateCalendarItem(this.itemId, this.changeKey, this.subject, this.location, this.sensitivity, this.allDay, this.startTime, this.endTime, this.reminderMinutes, this.freeBusyStatus, this.body, null, null, 1, sendMessage);
		}
		else {
			response = MobiMailApp.createService(settings.getAccountId()).updateCalendarItem(this.itemId, this.changeKey, this.subject, this.location, this.sensitivity, this.allDay, this.startTime, this.endTime, this.reminderMinutes, this.freeBusyStatus, this.body, this.requiredEmails, this.optionalEmails, 0, sendMessage);
		}
		
		// Handle response
		if (response == null) {
			msgView.setMessage(MobiMailApp.getAppContext().getString(R.string.global_41));
		}
		else if (response.equals("{ERR!}REPORT-NO-NETWORK")) {
			msgView.setMessage(MobiMailApp.getAppContext().getString(R.string.global_21));
		}
		else if (response.equals("{ERR!}REPORT-TIMEOUT")) {
			msgView.setMessage(MobiMailApp.getAppContext().getString(R.string.global_20));
		}
		else if (response.contains("{ERR!}REPORT-BAD-CONNECTION")) {
			msgView.setMessage(MobiMailApp.getAppContext().getString(R.string.global_19) + response.substring(response.indexOf("[")+1, response.indexOf("]")));
		}
		else if (response.contains("{ERR!}REPORT-")) {
			msgView.setMessage(response.substring(response.indexOf("[")+1, response.indexOf("]")));
		}
		else {
			// Saving details from server
			this.parseItemIds(response, settings.getAccountId());
			this.saveAndIndex();
			
			CalendarChangeNotifier.notifyChanged(settings.getAccountId(), false);
			
			CalendarAlarmScheduler.cancelAllCalAlarms();
			CalendarAlarmScheduler.setAllCalAlarms();
			
			if (msgView != null) {
				msgView.cancel();
			}
		}
	}
	
	/**
	 * Builds provider rows and inserts them as a new device event, returning the id that
	 * CalendarProvider.insertEvent gives back. The account's sync settings decide whether reminder
	 * values are included. A missing settings record throws NullPointerException.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	public final long resolveLocalId(Long calendarId, AccountSettings settings) {
		SyncSettings syncSettings = PreferencesDb.findByConnection(settings.getAccountId());
		
		ContentValues values[] = this.toContentValues(calendarId, syncSettings.isDeviceCalendarNotificationsEnabled());
		return CalendarProvider.insertEvent(values);
	}
	
	/**
	 * Same row building as resolveLocalId, but updates an existing device event and passes
	 * lastSyncTime along.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	public final void storeLocalId(Long calendarId, AccountSettings settings) {
		SyncSettings syncSettings = PreferencesDb.findByConnection(settings.getAccountId());
		
		ContentValues values[] = this.toContentValues(calendarId, syncSettings.isDeviceCalendarNotificationsEnabled());
		CalendarProvider.updateEvent(values, this.getLastSyncTime());
	}
	
	/**
	 * Returns three slots: slot 0 always holds the event columns, slot 1 holds reminder values or
	 * stays null, and slot 2 holds attendee values or stays null, so consumers must check both
	 * optional slots. The start and end times must be set, since their millis are read without
	 * null checks.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	public final ContentValues[] toContentValues(long calendarId, boolean notify) {
		ContentValues values[] = new ContentValues[]{ null, null, null };
		
		// Set time zone
		String sTimeZoneId = TimeZone.getTimeZone("UTC").getID();

		// Set values
		values[0] = new ContentValues();
		values[0].put(android.provider.CalendarContract.Events.ORGANIZER, this.getOrganizerName());
		values[0].put(android.provider.CalendarContract.Events.TITLE, this.getSubject());
		values[0].put(android.provider.CalendarContract.Events.EVENT_LOCATION, this.getLocation());
		values[0].put(android.provider.CalendarContract.Events.EVENT_TIMEZONE, sTimeZoneId);
		
		// The provider DESCRIPTION gets plain text: CkHtmlToText converts the stored HTML body
		// before it is written.
		CkHtmlToText htmlToText = new CkHtmlToText();
		htmlToText.UnlockComponent("CHILKAT_UNLOCK_CODE_PLACEHOLDER");
		values[0].put(android.provider.CalendarContract.Events.DESCRIPTION, htmlToText.toText(this.getBody()));
		
		values[0].put(android.provider.CalendarContract.Events.DTSTART, this.getStartTime().getTimeInMillis());
		values[0].put(android.provider.CalendarContract.Events.DTEND, this.getEndTime().getTimeInMillis());
		values[0].put(android.provider.CalendarContract.Events.ALL_DAY, this.allDayAsInt());
		values[0].put(android.provider.CalendarContract.Events.HAS_ALARM, this.reminderSetAsInt());
		
		// Availability uses the provider's constants: 0 busy, 1 free, 2 tentative. "Busy" or "OOF"
		// anywhere in the status forces 0. Otherwise "Free" gives 1 before any tentative test, so
		// status "Free" with response "Tentative" gives 1. Tentative status, or a response
		// containing "NoResponseReceived" or "Tentative", gives 2. Anything else stays 0.
		int intStatus = 0;
		if (!(this.getFreeBusyStatus().contains("Busy") | this.getFreeBusyStatus().contains("OOF"))) {
			if (this.getFreeBusyStatus().contains("Free")) {
				intStatus = 1;
			}
			else if (this.getFreeBusyStatus().contains("Tentative") | this.getMyResponseType().contains("NoResponseReceived") | this.getMyResponseType().contains("Tentative")) {
				intStatus = 2;
			}
		}
		values[0].put(android.provider.CalendarContract.Events.AVAILABILITY, intStatus);
		
		values[0].put(android.provider.CalendarContract.Events.CALENDAR_ID, calendarId);
		
		
		// Add reminder
		if (notify) {
			if (this.isReminderSet()) {
				// Set reminder
				values[1] = new ContentValues();
				values[1].put("reminder1", this.getReminderMinutes());
				
				AppSettings appSettings = SettingsStore.getAppSettings();
				// The second reminder is added only when an additional reminder is configured (not
				// -1) and this event's alarm time differs from the default alarm time.
				if (appSettings.getAdditionalCalendarReminder() != -1 & CalendarAlarmScheduler.getEventAlarmTime(this) != CalendarAlarmScheduler.getDefaultAlarmTime(this)) {
					values[1].put("reminder2", appSettings.getAdditionalCalendarReminder());
				}
			}
		}
		
		// Add attendees
		if (!this.getRequiredEmails().equals("") | !this.getOptionalEmails().equals("")) {
			values[2] = new ContentValues();
			
			// Add Names
			if (!this.getRequiredNames().equals("")) {
				values[2].put("requiredNames", this.getRequiredNames());
			}
			if (!this.getRequiredEmails().equals("")) {
				values[2].put("requiredEmails", this.getRequiredEmails());				
			}
			if (!this.getOptionalNames().equals("")) {
				values[2].put("optionalNames", this.getOptionalNames());
			}
			if (!this.getOptionalEmails().equals("")) {
				values[2].put("optionalEmails", this.getOptionalEmails());
			}
		}
		
		return values;
	}
	
	public static void doNothing() {
		// Intentionally empty.
	}
	
	/**************************************************
	 ******************XML Parsing*********************
	 **************************************************/
	
	private boolean fullItemParsed;
	/**
	 * Parses a full item reply and copies most fields into this object. It also inserts server
	 * attachments the store does not yet hold, updates the EventTable row and marks the item as a
	 * meeting. The flag is reset first so any exception leaves it false. Fields copied before the
	 * failing step stay changed: a reply with no items or no start time throws after some fields
	 * are already overwritten.
	 */
	private void parseFullItem(String xmlResponse, long mailboxId) {
		this.fullItemParsed = false;
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
	        FindCalendarItemsHandler myXMLHandler = new FindCalendarItemsHandler(mailboxId);
	        xr.setContentHandler(myXMLHandler);
	        xr.parse(new InputSource(new ByteArrayInputStream(xmlResponse.getBytes("utf-8"))));
	        CalendarItem messageItem = myXMLHandler.items.get(0);
	        
			this.body = messageItem.body;
			this.requiredEmails = messageItem.requiredEmails;
			this.optionalEmails = messageItem.optionalEmails;
			this.version = messageItem.version;
			for (int x=0; x < myXMLHandler.attachments.size(); x++) {
				EmailAttachment tempAttachment = myXMLHandler.attachments.get(x);
				// Attachments already stored under the same _id are skipped, so repeated refreshes
				// do not duplicate rows.
				if (EventAttachmentStore.findByColumn("_id", tempAttachment.getAttachmentId()) == null) {
					// An attachment whose file name contains its non-empty content id is renamed
					// "inline-" plus the current millis plus the old extension. At millis 5000,
					// "abc.png" becomes "inline-5000.png"; a name whose only dot is at index 0
					// gets no extension.
					if (!tempAttachment.getContentId().equals("") & tempAttachment.getFileName().contains(tempAttachment.getContentId())) {
						Calendar calTimer = Calendar.getInstance();
						String sExtension = "";
						if (tempAttachment.getFileName().lastIndexOf(".") > 0) {
							sExtension = "." + tempAttachment.getFileName().substring(tempAttachment.getFileName().lastIndexOf(".") + 1);
						}
						
						tempAttachment.setFileName("inline-" + calTimer.getTimeInMillis() + sExtension);
					}
					tempAttachment.setMessageId(this.getMailboxId());
					tempAttachment.setItemId(this.getItemId());
					EventAttachmentStore.insert(tempAttachment);
				}
			}
			this.itemClass = messageItem.itemClass;
			this.ownerName = messageItem.ownerName;
			this.subject = messageItem.subject;
			this.optionalNames = messageItem.optionalNames;
			this.requiredNames = messageItem.requiredNames;
			this.hasAttachments = messageItem.hasAttachments;
			this.startTime = messageItem.startTime;
			// Throws NullPointerException when the reply item has no start, which ends the parse
			// with fullItemParsed still false.
			this.startMonth = this.startTime.get(Calendar.MONTH);
			this.endTime = messageItem.endTime;
			// The reply's reminderMinutes is used for the fallback here, before this object's own
			// reminderMinutes is overwritten on the next step.
			if (messageItem.reminderTime == null) {
				this.reminderTime = Calendar.getInstance();
				this.reminderTime.setTimeInMillis(this.startTime.getTimeInMillis());
				this.reminderTime.add(Calendar.MINUTE, messageItem.reminderMinutes*-1);
			}
			else {
				this.reminderTime = messageItem.reminderTime;
			}
			this.reminderMinutes = messageItem.reminderMinutes;
			this.allDay = messageItem.allDay;
			this.freeBusyStatus = messageItem.freeBusyStatus;
			this.location = messageItem.location;
			this.isCancelled = messageItem.isCancelled;
			this.organizerName = messageItem.organizerName;
			this.organizerEmail = messageItem.organizerEmail;
			this.isRecurring = messageItem.isRecurring;
			this.isFromMe = messageItem.isFromMe;
			this.myResponseType = messageItem.myResponseType;
			this.itemId = messageItem.itemId;
			this.changeKey = messageItem.changeKey;
			// The flag is set only after EventTable.update returns, so a failed update still
			// reports failure to sendResponse.
			this.setMeeting(true);
			EventTable.update(this);
			this.fullItemParsed = true;
		}
		catch (Exception e) {
			AppUtils.logException(TAG, e);
		}
	}
	
	/**
	 * Copies only the first reply item's id and change key into the response fields; on any
	 * failure they keep their previous values.
	 */
	private void parseResponseIds(String xmlResponse, long mailboxId) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
	        FindCalendarItemsHandler myXMLHandler = new FindCalendarItemsHandler(mailboxId);
	        xr.setContentHandler(myXMLHandler);
	        xr.parse(new InputSource(new ByteArrayInputStream(xmlResponse.getBytes("utf-8"))));
	        CalendarItem messageItem = myXMLHandler.items.get(0);
	        
			this.responseItemId = messageItem.itemId;
			this.responseChangeKey = messageItem.changeKey;
		}
		catch (Exception e) {
			AppUtils.logException(TAG, e);
		}
	}
	
	/**
	 * Refreshes the fields a meeting response changes: ids, free/busy status, cancelled flag and
	 * response type. Everything else keeps its current value.
	 */
	private void parseSummary(String xmlResponse, long mailboxId) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
	        FindCalendarItemsHandler myXMLHandler = new FindCalendarItemsHandler(mailboxId);
	        xr.setContentHandler(myXMLHandler);
	        xr.parse(new InputSource(new ByteArrayInputStream(xmlResponse.getBytes("utf-8"))));
	        CalendarItem messageItem = myXMLHandler.items.get(0);
	        
			this.itemId = messageItem.itemId;
			this.changeKey = messageItem.changeKey;
			this.freeBusyStatus = messageItem.freeBusyStatus;
			this.isCancelled = messageItem.isCancelled;
			this.myResponseType = messageItem.myResponseType;
		}
		catch (Exception e) {
			AppUtils.logException(TAG, e);
		}
	}
	
	/**
	 * Scratch results of checkInbox and verifyMeetingRequest that acceptRequest reads right after
	 * calling them; errorMessage is also shown to the user.
	 */
	private String inboxItemId;
	private String inboxChangeKey;
	private String errorMessage;
	/**
	 * Counts meeting requests in the search reply. Exactly one match stores its ids and returns
	 * true. Zero or several matches clear errorMessage to "" and return false. A parse failure
	 * stores the global_48 string and returns false, which lets acceptRequest tell the two
	 * failures apart.
	 */
	private boolean checkInbox(String xmlResponse) {
		boolean result = true;
		this.inboxItemId = "";
		this.inboxChangeKey = "";
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
	        MeetingRequestHandler myXMLHandler = new MeetingRequestHandler();
	        xr.setContentHandler(myXMLHandler);
	        xr.parse(new InputSource(new ByteArrayInputStream(xmlResponse.getBytes("utf-8"))));
	        
	        if (myXMLHandler.totalItems == 1) {
	        	result = true;
	        	this.inboxItemId = myXMLHandler.itemId;
	        	this.inboxChangeKey = myXMLHandler.changeKey;
	        }
	        else {
	        	this.errorMessage = "";
	        	AppUtils.logMessage(TAG, "Item not in inbox anymore.", new Object[0]);
	        	result = false;
	        }
		}
		catch (Exception e) {
			this.errorMessage = MobiMailApp.getAppContext().getString(R.string.global_48);
			AppUtils.logException(TAG, e);
			result = false;
		}
		return result;
	}
	
	/**
	 * Succeeds only when the fetched request's calendar item id and change key both equal this
	 * item's current ones. A changed change key on either side fails with the literal message.
	 * Success does not clear errorMessage.
	 */
	private boolean verifyMeetingRequest(String xmlResponse) {
		boolean result = false;
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
	        MeetingRequestHandler myXMLHandler = new MeetingRequestHandler();
	        xr.setContentHandler(myXMLHandler);
	        xr.parse(new InputSource(new ByteArrayInputStream(xmlResponse.getBytes("utf-8"))));
	        
	        if (myXMLHandler.calendarItemId.equals(this.itemId) & myXMLHandler.calendarChangeKey.equals(this.changeKey)) {
	        	result = true;
	        }
	        else {
	        	this.errorMessage = "Error retrieving Meeting Request from Inbox.";
	        }
	        
		}
		catch (Exception e) {
			this.errorMessage = MobiMailApp.getAppContext().getString(R.string.global_48);
			AppUtils.logException(TAG, e);
		}
		return result;
	}
	
	/**
	 * Adopts the id and change key of the first item in a create or update reply; on failure the
	 * old ids remain.
	 */
	private void parseItemIds(String xmlResponse, long mailboxId) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
	        FindCalendarItemsHandler myXMLHandler = new FindCalendarItemsHandler(mailboxId);
	        xr.setContentHandler(myXMLHandler);
	        xr.parse(new InputSource(new ByteArrayInputStream(xmlResponse.getBytes("utf-8"))));
	        CalendarItem messageItem = myXMLHandler.items.get(0);
	        
			this.itemId = messageItem.itemId;
			this.changeKey = messageItem.changeKey;
		}
		catch (Exception e) {
			AppUtils.logException(TAG, e);
		}
	}
	
	/**
	 * Matches each child by name with or without the "t:" prefix; unknown names are ignored.
	 * Document order matters. Attachments reads getBody() and getItemId(), so Body and ItemId must
	 * come earlier or the inline check and the item link see "". A later DisplayTo or DisplayCc
	 * overwrites names that Attendees built, and a later HasAttachments overrides the flag that
	 * Attachments set.
	 */
	private void parseItemNode(NodeList nodes) {
		String tName;
		Node node;
		
		for (int x=0; x < nodes.getLength(); x++) {
			node = nodes.item(x);
			tName = node.getNodeName();
			if (tName.equals("t:ItemId") | tName.equals("ItemId")) {
				NamedNodeMap id = node.getAttributes();
				// Both attributes must be present; a missing one throws NullPointerException out
				// of this loop and skips the remaining children.
				this.itemId = id.getNamedItem("Id").getTextContent();
				this.changeKey = id.getNamedItem("ChangeKey").getTextContent();
			}
			else if (tName.equals("t:ItemClass") | tName.equals("ItemClass")) {
				this.itemClass = node.getTextContent();
			}
			else if (tName.equals("t:Subject") | tName.equals("Subject")) {
				this.subject = node.getTextContent();
			}
			else if (tName.equals("t:Location") | tName.equals("Location")) {
				this.location = node.getTextContent();
			}
			else if (tName.equals("t:MyResponseType") | tName.equals("MyResponseType")) {
				this.myResponseType = node.getTextContent();
			}
			else if (tName.equals("t:DisplayTo") | tName.equals("DisplayTo")) {
				this.requiredNames = node.getTextContent(); 
			}
			else if (tName.equals("t:ToRecipients") | tName.equals("ToRecipients")) {
				NodeList mailbox = node.getChildNodes();
				for (int y=0; y < mailbox.getLength(); y++) {
					if (mailbox.item(y).getNodeName().equals("t:Mailbox") | mailbox.item(y).getNodeName().equals("Mailbox")) {
						NodeList address = mailbox.item(y).getChildNodes();
						for (int a=0; a < address.getLength(); a++) {
							if (address.item(a).getNodeName().equals("t:EmailAddress") | address.item(a).getNodeName().equals("EmailAddress")) {
								// Each address is appended with a trailing ";", so two recipients
								// give "a@x;b@y;". This adds to whatever earlier elements left in
								// the field.
								this.requiredEmails += address.item(a).getTextContent() + ";";
							}
						}
					}
				}
			}
			else if (tName.equals("t:DisplayCc") | tName.equals("DisplayCc")) {
				this.optionalNames = node.getTextContent(); 
			}
			else if (tName.equals("t:CcRecipients") | tName.equals("CcRecipients")) {
				NodeList mailbox = node.getChildNodes();
				for (int y=0; y < mailbox.getLength(); y++) {
					if (mailbox.item(y).getNodeName().equals("t:Mailbox") | mailbox.item(y).getNodeName().equals("Mailbox")) {
						NodeList address = mailbox.item(y).getChildNodes();
						for (int a=0; a < address.getLength(); a++) {
							if (address.item(a).getNodeName().equals("t:EmailAddress") | address.item(a).getNodeName().equals("EmailAddress")) {
								this.optionalEmails += address.item(a).getTextContent() + ";";
							}
						}
					}
				}
			}
			else if (tName.equals("t:Start") | tName.equals("Start")) {
				// The pattern accepts only whole seconds with a literal trailing Z, read as UTC. A
				// value with fractional seconds fails to parse, is logged, and leaves the time
				// unchanged.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
				dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
				try {
					Date received = dateFormat.parse(node.getTextContent().toString());
					this.setStartTime(received.getTime());
				} catch (Exception e) {
					AppUtils.logException(TAG, e);
				}
			}
			else if (tName.equals("t:End") | tName.equals("End")) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
				dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
				try {
					Date received = dateFormat.parse(node.getTextContent().toString());
					this.setEndTime(received.getTime());
				} catch (Exception e) {
					AppUtils.logException(TAG, e);
				}
			}
			else if (tName.equals("t:LegacyFreeBusyStatus") | tName.equals("LegacyFreeBusyStatus")) {
				this.freeBusyStatus = node.getTextContent();
			}
			else if (tName.equals("t:IsAllDayEvent") | tName.equals("IsAllDayEvent")) {
				try {
					// Boolean.valueOf yields true only for "true" in any letter case; any other
					// text, including "1", gives false.
					this.allDay = Boolean.valueOf(node.getTextContent());
				}
				catch (Exception e) {
					AppUtils.logException(TAG, e);
					this.allDay = false;
				}
			}
			else if (tName.equals("t:HasAttachments") | tName.equals("HasAttachments")) {
				try {
					this.hasAttachments = Boolean.valueOf(node.getTextContent());
				}
				catch (Exception e) {
					this.hasAttachments = false;
				}
			}
			else if (tName.equals("t:Attachments") | tName.equals("Attachments")) {
				// The presence of the element alone marks the item as having attachments. Each
				// child is built into an attachment and saved immediately.
				this.setHasAttachments(true);
				NodeList attachments = node.getChildNodes();
				for (int y=0; y < attachments.getLength(); y++) {
					NodeList attachmentNodes = attachments.item(y).getChildNodes();
					EmailAttachment iAttachment = new EmailAttachment(this.getMailboxId(), this.getItemId(), attachmentNodes);
					// Here the inline test checks whether the body, not the file name, contains
					// the content id; a match gets the same "inline-" millis rename as in
					// parseFullItem.
					if (!iAttachment.getContentId().equals("") & this.getBody().contains(iAttachment.getContentId())) {
						Calendar calTimer = Calendar.getInstance();
						String sExtension = "";
						if (iAttachment.getFileName().lastIndexOf(".") > 0) {
							sExtension = "." + iAttachment.getFileName().substring(iAttachment.getFileName().lastIndexOf(".") + 1);
						}
						
						iAttachment.setFileName("inline-" + calTimer.getTimeInMillis() + sExtension);
					}
					EventAttachmentStore.save(iAttachment);
				}
			}
			else if (tName.equals("t:Body") | tName.equals("Body")) {
				this.body = node.getTextContent(); 
				this.setMeeting(true);
			}
			else if (tName.equals("t:ReminderIsSet") | tName.equals("ReminderIsSet")) {
				try {
					this.reminderIsSet = Boolean.valueOf(node.getTextContent());
				}
				catch (Exception e) {
					AppUtils.logException(TAG, e);
					this.reminderIsSet = false;
				}
			}
			else if (tName.equals("t:Sensitivity") | tName.equals("Sensitivity")) {
				this.sensitivity = node.getTextContent();
			}
			else if (tName.equals("t:ReminderMinutesBeforeStart") | tName.equals("ReminderMinutesBeforeStart")) {
				// Integer.parseInt throws on empty or non-numeric text, and with no local catch
				// that stops the whole walk.
				this.reminderMinutes = Integer.parseInt(node.getTextContent());
			}
			else if (tName.equals("t:ReminderDueBy") | tName.equals("ReminderDueBy")) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
				dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
				try {
					Date received = dateFormat.parse(node.getTextContent().toString());
					// Setting reminderTime here stops the node constructor from deriving a
					// reminder from reminderMinutes.
					this.setReminderTime(received.getTime());
				} catch (Exception e) {
					AppUtils.logException(TAG, e);
				}
			}
			else if (tName.equals("t:IsRecurring") | tName.equals("IsRecurring")) {
				try {
					this.isRecurring = Boolean.valueOf(node.getTextContent());
				}
				catch (Exception e) {
					AppUtils.logException(TAG, e);
					this.isRecurring = false;
				}
			}
			else if (tName.equals("t:IsFromMe") | tName.equals("IsFromMe")) {
				try {
					this.isFromMe = Boolean.valueOf(node.getTextContent());
				}
				catch (Exception e) {
					AppUtils.logException(TAG, e);
					this.isFromMe = false;
				}
			}
			else if (tName.equals("t:Organizer") | tName.equals("Organizer")) {
				NodeList mailbox = node.getChildNodes();
				for (int y=0; y < mailbox.getLength(); y++) {
					if (mailbox.item(y).getNodeName().equals("t:Mailbox") | mailbox.item(y).getNodeName().equals("Mailbox")) {
						NodeList address = mailbox.item(y).getChildNodes();
						
						for (int a=0; a < address.getLength(); a++) {
							if (address.item(a).getNodeName().equals("t:Name") | address.item(a).getNodeName().equals("Name")) {
								this.organizerName = address.item(a).getTextContent();
							}
							else if ((address.item(a).getNodeName().equals("t:EmailAddress") | address.item(a).getNodeName().equals("EmailAddress")) && (address.item(a).getTextContent().contains("@"))) {
								this.organizerEmail = address.item(a).getTextContent();
							}
						}
					}
				}
			}
			else if (tName.equals("t:Attendees") | tName.equals("Attendees")) {
				NodeList attendee = node.getChildNodes();
				for (int y=0; y < attendee.getLength(); y++) {
					if (attendee.item(y).getNodeName().equals("t:Attendee") | attendee.item(y).getNodeName().equals("Attendee")) {
						NodeList details = attendee.item(y).getChildNodes();
						String aEmail = "";
						String aName = "";
						String aType = "";
						for (int a=0; a < details.getLength(); a++) {
							if (details.item(a).getNodeName().equals("t:Attendee_Email") | details.item(a).getNodeName().equals("Attendee_Email")) {
								// Emails are lower-cased with Locale.US and trimmed, so " B@Y " is
								// stored as "b@y".
								aEmail = details.item(a).getTextContent().toLowerCase(Locale.US).trim();
							}
							else if (details.item(a).getNodeName().equals("t:Attendee_Name") | details.item(a).getNodeName().equals("Attendee_Name")) {
								aName = details.item(a).getTextContent();
							}
							else if (details.item(a).getNodeName().equals("t:Attendee_Status") | details.item(a).getNodeName().equals("Attendee_Status")) {
								// The status is not used.
							}
							else if (details.item(a).getNodeName().equals("t:Attendee_Type") | details.item(a).getNodeName().equals("Attendee_Type")) {
								aType = details.item(a).getTextContent();
							}
						}
						
						// Type "1" adds to the required lists and "2" to the optional lists; other
						// types are dropped. Entries are joined with "; ": existing "a@x" plus
						// "b@y" gives "a@x; b@y".
						if (aType.equals("1")) {
							if (!this.requiredNames.equals("")) {
								aName = this.requiredNames + "; " + aName;
							}
							this.requiredNames = aName;
							if (!this.requiredEmails.equals("")) {
								aEmail = this.requiredEmails + "; " + aEmail;
							}
							this.requiredEmails = aEmail;
						}
						else if (aType.equals("2")) {
							if (!this.optionalNames.equals("")) {
								aName = this.optionalNames + "; " + aName;
							}
							this.optionalNames = aName;
							if (!this.optionalEmails.equals("")) {
								aEmail = this.optionalEmails + "; " + aEmail;
							}
							this.optionalEmails = aEmail;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns the text after the first case-sensitive "CN=" up to the nearer of ":" or ";". For
	 * example "ATTENDEE;CN=Team:MAILTO:t@x" gives "Team". Without "CN=", or with neither delimiter
	 * after it, the result is "".
	 */
	public static String extractCommonName(String vCard) {
		String result = "";
		int begin = vCard.indexOf("CN=");
		if (begin != -1) {
			begin += 3;
			int colon = vCard.substring(begin).indexOf(":");
			int comma = vCard.substring(begin).indexOf(";");
			if ((comma != -1) | (colon != -1)) {
				int end = -1;
				
				// Set end point
				if (colon != -1) {
					end = colon;
					// When both delimiters follow, the earlier one ends the name, so "CN=A;B:C"
					// gives "A".
					if (comma != -1 && end >= comma) {
						end = comma;
					}
				}
				else {
					end = comma;
				}
				
				// Get name
				if (end != -1) {
					result = vCard.substring(begin, end+begin); 
				}
			}
		}
		return result;
	}
	
	public static String extractMailtoAddress(String vCard) {
		String result = "";
		int begin = vCard.toUpperCase(Locale.US).indexOf("MAILTO:");
		if (begin != -1) {
			begin += 7;
			int end = vCard.substring(begin).indexOf("\r\n");
			if (end != -1) {
				result = vCard.substring(begin, end+begin); 
			}
		}
		return result;
	}
}
