/*
 * Holds one note item of an account folder and fills it from the child elements of an XML item
 * node. Storage is handed to NoteDao and NoteAttachmentDao. Deleting a note, or saving it to the
 * server, first copies the needed fields into ContentValues. It then either runs a SaveNoteTask at
 * once or, when the account's sync settings ask for confirmation, posts a dialog runnable to the
 * UI thread whose confirm button starts the same task. saveAttachments uploads the stored
 * attachments one at a time and refreshes the change key after each success, so later uploads and
 * the stored row use the newest key.
 */
package app.Lordelix.MobiMail.Notes;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.database.PreferencesDb;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.MobiMail.exchange.Category;
import app.Lordelix.MobiMail.exchange.Email;
import app.Lordelix.MobiMail.exchange.EmailAttachment;
import app.Lordelix.MobiMail.exchange.ExchangeSyncHandler;
import app.Lordelix.MobiMail.exchange.StateListener;
import app.Lordelix.MobiMail.exchange.SyncSettings;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

public class Note {

	private static final String TAG = Note.class.getName();
	
	/**
	 * Local row id, stored as a string; it is written under "_id" and used with accountId to look
	 * up attachments.
	 */
	private String noteId;
	private long accountId;
	private String folderId;
	private Date created;
	private Date modified;
	private String subject;
	private String body;
	private boolean flagged;
	/**
	 * -1 marks an unknown size, both by default and when the Size element cannot be parsed.
	 */
	private int size;
	private String itemClass;
	/**
	 * JSON text of the form {"categories":[...]} when read from XML; null when no Categories
	 * element was seen.
	 */
	private String categories;
	/**
	 * The server id and change key are read from the ItemId attributes, and the change key is
	 * replaced after each successful attachment upload.
	 */
	private String exchangeId;
	private String exchangeChangeKey;
	private boolean scheduled;
	
	// This is a new object, nothing to copy
	public Note() {
		this.noteId = "";
		this.accountId = -1;
		this.folderId = "";
		this.created = null;
		this.modified = null;
		this.subject = "";
		this.body = null;
		this.flagged = false;
		this.size = -1;
		this.itemClass = "";
		this.categories = null;
		this.exchangeId = "";
		this.exchangeChangeKey = "";
		this.scheduled = false;
	}
	
	/**
	 * Field-by-field copy; the two Date fields are shared, not cloned, so changing a Date taken
	 * from one note also changes the other.
	 */
	public Note(Note other) {
		this.noteId = other.noteId;
		this.accountId = other.accountId;
		this.folderId = other.folderId;
		this.created = other.created;
		this.modified = other.modified;
		this.subject = other.subject;
		this.body = other.body;
		this.flagged = other.flagged;
		this.size = other.size;
		this.itemClass = other.itemClass;
		this.categories = other.categories;
		this.exchangeId = other.exchangeId;
		this.exchangeChangeKey = other.exchangeChangeKey;
		this.scheduled = other.scheduled;
	}
	
	// Builds a note from the child nodes of an item node
	public Note(long accountId, String folderId, Node node) {
		// Every field is reset before parsing, so fields the parse never reaches, or reaches only
		// after an exception, keep these defaults.
		NodeList imList = node.getChildNodes();
		
		this.noteId = "";
		this.accountId = accountId;
		this.folderId = folderId;
		this.created = null;
		this.modified = null;
		this.subject = "";
		this.body = null;
		this.flagged = false;
		this.size = -1;
		this.itemClass = "";
		this.categories = null;
		this.exchangeId = "";
		this.exchangeChangeKey = "";
		this.scheduled = false;
		
		// Any exception from the parse is logged, not rethrown, so the caller still gets a note
		// that may be partly filled.
		try {
			parseNoteData(imList);
		} catch (Exception e) {
            AppUtils.logError(TAG, e);
		}
	}
	
	public final String getNoteId() {
		return noteId;
	}
	public final void setNoteId(String noteId) {
		this.noteId = noteId;
	}
	public final long getAccountId() {
		return accountId;
	}
	public final void setAccountId(long accountId) {
		this.accountId = accountId;
	}
	public final String getFolderId() {
		return folderId;
	}
	public final void setFolderId(String folderId) {
		this.folderId = folderId;
	}
	public final Date getCreated() {
		return created;
	}
	public final void setCreated(Date created) {
		this.created = created;
	}
	/**
	 * Takes milliseconds since the epoch; a null Long throws a NullPointerException when it is
	 * unboxed.
	 */
	public final void setCreated(Long created) {
		this.created = new Date(created);
	}
	public final Date getModified() {
		return modified;
	}
	public final void setModified(Date modified) {
		this.modified = modified;
	}
	public final void setModified(Long modified) {
		this.modified = new Date(modified);
	}
	public final String getSubject() {
		return subject;
	}
	public final void setSubject(String subject) {
		this.subject = subject;
	}
	public final String getBody() {
		return body;
	}
	public final void setBody(String body) {
		this.body = body;
	}
	public final boolean isFlagged() {
		return flagged;
	}
	/**
	 * Pairs with setFlagged: true becomes 1 and 1 becomes true, so a round trip keeps the value.
	 */
	public final int getFlaggedInt() {
		return flagged ? 1 : 0;
	}
	/**
	 * Only exactly 1 means flagged; 0, 2 or -1 all give false.
	 */
	public final void setFlagged(int flagged) {
		this.flagged = flagged == 1;
	}
	public final void setSize(int size) {
		this.size = size;
	}
	public final int getSize() {
		return size;
	}
	public final String getItemClass() {
		return itemClass;
	}
	public final void setItemClass(String itemClass) {
		this.itemClass = itemClass;
	}
	public final String getCategories() {
		return categories;
	}
	public final void setCategories(String categories) {
		this.categories = categories;
	}
	public final String getExchangeId() {
		return exchangeId;
	}
	public final void setExchangeId(String exchangeId) {
		this.exchangeId = exchangeId;
	}
	public final String getExchangeChangeKey() {
		return exchangeChangeKey;
	}
	public final void setExchangeChangeKey(String exchangeChangeKey) {
		this.exchangeChangeKey = exchangeChangeKey;
	}
	public final boolean isScheduled() {
		return scheduled;
	}
	/**
	 * Same rule as setFlagged: only 1 sets scheduled.
	 */
	public final void setScheduled(int scheduled) {
		this.scheduled = scheduled == 1;
	}
	
	public final void writeToValues(ContentValues values) {
		if (DebugFlags.DEBUG)
            AppUtils.logDebug(Note.TAG, "saveNote start...", new Object[0]);
		
		NoteDao.updateValues(this, values);
		
		if (DebugFlags.DEBUG)
            AppUtils.logDebug(Note.TAG, "saveNote end...", new Object[0]);
	}
	public final void saveNote() {
		if (DebugFlags.DEBUG)
            AppUtils.logDebug(Note.TAG, "saveNote start...", new Object[0]);
		
		NoteDao.update(this);
		
		if (DebugFlags.DEBUG)
            AppUtils.logDebug(Note.TAG, "saveNote end...", new Object[0]);
	}
	
	public final void addNote() {
		if (DebugFlags.DEBUG)
            AppUtils.logDebug(Note.TAG, "addNote start...", new Object[0]);
		
		NoteDao.save(this);
		
		if (DebugFlags.DEBUG)
            AppUtils.logDebug(Note.TAG, "addNote end...", new Object[0]);
	}
	
	/**
	 * Removes the row at once through NoteDao.delete, whereas deleteNoteScheduled only asks
	 * NoteDao to mark it.
	 */
	public final void deleteNoteFromTable() {
        if (DebugFlags.DEBUG)
            AppUtils.logDebug(Note.TAG, "deleteNoteFromTable start...", new Object[0]);
        
        NoteDao.delete(this);
        
        if (DebugFlags.DEBUG)
            AppUtils.logDebug(Note.TAG, "deleteNoteFromTable end...", new Object[0]);
	}
	
	public final void deleteNoteScheduled() {
		if (DebugFlags.DEBUG)
            AppUtils.logDebug(Note.TAG, "deleteNoteScheduled start...", new Object[0]);
		
		NoteDao.markDeleteScheduled(this);
		
		if (DebugFlags.DEBUG)
            AppUtils.logDebug(Note.TAG, "deleteNoteScheduled end...", new Object[0]);
	}
	/**
	 * Attachments are keyed by account id and note id; saveAttachments casts each value to
	 * EmailAttachment.
	 */
	public final Map getAttachments() {
		if (DebugFlags.DEBUG)
            AppUtils.logDebug(Note.TAG, "getAttachments start...", new Object[0]);
		
		if (DebugFlags.DEBUG)
            AppUtils.logDebug(Note.TAG, "getAttachments end...", new Object[0]);
		return NoteAttachmentDao.getAttachments(getAccountId(), getNoteId());
	}
	
	/**
	 * Static because it needs only the attachment's row id, which is looked up in the "_id" column
	 * before the matching row is deleted.
	 */
	public static void deleteAttachment(String id) {
		if (DebugFlags.DEBUG)
            AppUtils.logDebug(Note.TAG, "deleteAttachment start...", new Object[0]);
		
		NoteAttachmentDao.delete(NoteAttachmentDao.findAttachment("_id", id));
		
		if (DebugFlags.DEBUG)
            AppUtils.logDebug(Note.TAG, "deleteAttachment end...", new Object[0]);
	}
	
	public final View formatHeaderForView(ViewNoteActivity act) {
		if (DebugFlags.DEBUG)
            AppUtils.logDebug(Note.TAG, "formatHeaderForView start...", new Object[0]);
		
		// Inflates with the application context and a null parent, so the header view comes back
		// unattached and the caller adds it where it is needed.
		LayoutInflater mInflater = (LayoutInflater) MobiMailApp.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(LayoutResources.viewnote_header, null, false);
        populateHeader(act, view);
        return view;
	}
	
	private void populateHeader(ViewNoteActivity act, View v) {
		TextView tv = (TextView)v.findViewById(ViewIds.noteSubjectTV);
		tv.setText(getSubject());
		tv.setTextColor(AppUtils.getTextColor());
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		
		tv = (TextView)v.findViewById(ViewIds.noteCreatedDate);
		tv.setTextColor(AppUtils.getTextColor());
		
		tv = (TextView)v.findViewById(ViewIds.noteCreatedDateTV);
		tv.setText(AppUtils.formatDate(getCreated(), false, true));
		tv.setTextColor(AppUtils.getTextColor());
		
		tv = (TextView)v.findViewById(ViewIds.noteModifiedDate);
		tv.setTextColor(AppUtils.getTextColor());
		
		tv = (TextView)v.findViewById(ViewIds.noteModifiedDateTV);
		tv.setText(AppUtils.formatDate(getModified(), false, true));
		tv.setTextColor(AppUtils.getTextColor());
		
		LinearLayout ll = (LinearLayout)v.findViewById(ViewIds.catLL);
		TextView tv2 = (TextView)v.findViewById(ViewIds.separator1);
        tv2.setBackgroundColor(AppUtils.getSeparatorColor());
        
		// A null or empty categories string hides both the separator and the category row.
		if (getCategories() == null || 
				   getCategories().equals("")) {
			tv2.setVisibility(LinearLayout.GONE);
			ll.setVisibility(LinearLayout.GONE);
		} else {
			// Old category views are cleared first, so filling the same header twice does not
			// duplicate them.
			if (ll.getChildCount() > 0)
				ll.removeAllViews();
			
			tv2.setVisibility(LinearLayout.VISIBLE);
			ll.setVisibility(LinearLayout.VISIBLE);
            // The raw JSON categories string is passed through unchanged for Category to turn into
            // views.
            Category.createLongDisplay(act, ll, getCategories());
		}
	}
	
	public final void deleteNote(StateListener callback, Activity activity) {
		if (DebugFlags.DEBUG)
            AppUtils.logDebug(Note.TAG, "deleteNote start...", new Object[0]);
		
		// The account's sync settings decide whether the user must confirm before the delete task
		// runs.
		SyncSettings ss = PreferencesDb.findByConnection(getAccountId());
		
		// Only the ids the delete needs are copied: server id, change key, local id, account and
		// folder.
		ContentValues values = new ContentValues();
		String tempId = getExchangeId();
		values.put("exchange_id", tempId);
		tempId = getExchangeChangeKey();
		values.put("exchange_change_key", tempId);
		values.put("_id", getNoteId());
		values.put("account_id", getAccountId());
		values.put("folder_id", getFolderId());
		
    	// Both branches end in the same SaveNoteTask with code 1010; the dialog path only adds a
    	// confirmation step, posted to the UI thread because it shows a dialog.
    	if (ss.isConfirmDeleteEmail()) {
        	activity.runOnUiThread(new DeleteDialogRunnable(this,
        													activity,
        													callback,
        													values));
	    } else {
	    	(new SaveNoteTask(1010, callback, values)).execute();
	    }
		
		if (DebugFlags.DEBUG)
            AppUtils.logDebug(Note.TAG, "deleteNote end...", new Object[0]);
	}
	
	public final void saveNoteToExchange(StateListener callback, Activity activity) {
    	if (DebugFlags.DEBUG)
            AppUtils.logDebug(Note.TAG, "saveNote (To Exchange) start...", new Object[0]);
		
		SyncSettings ss = PreferencesDb.findByConnection(getAccountId());
		
        ContentValues values = new ContentValues();
        // Subject and body are copied as they are, so a note with no body sends a null "body"
        // value.
        String tempId = getNoteId();
        values.put("_id", tempId);
        tempId = getSubject();
        values.put("subject", tempId);
        tempId = getBody();
        values.put("body", tempId);
        // With no categories the key is left out entirely rather than stored as null.
        if (getCategories() != null) {
            tempId = getCategories();
            values.put("categories", tempId);
        }
        values.put("account_id", getAccountId());
        values.put("folder_id", getFolderId());
        
        // Uses the send-confirmation setting, and both branches run SaveNoteTask with code 1011.
        if (ss.isConfirmSendEmail()) {
        	activity.runOnUiThread(new SaveDialogRunnable(this, 
        												  activity, 
        												  callback,
				                                          values));
	    } else {
	    	(new SaveNoteTask(1011, callback, values)).execute();
	    }
        
    	if (DebugFlags.DEBUG)
            AppUtils.logDebug(Note.TAG, "saveNote (To Exchange) end...", new Object[0]);
	}
	
	/**
	 * Uploads every attachment stored for this note. tv keeps the last failure message, a later
	 * success does not clear an earlier failure, and with no attachments it comes back as
	 * constructed.
	 */
	public final ToggleValue saveAttachments(AccountSettings acct) {
        if (DebugFlags.DEBUG) AppUtils.logDebug(TAG, "saveAttachments start...", new Object[0]);
        String rc;
        EmailAttachment eatt;
        ToggleValue tv = new ToggleValue();
        boolean failed = false;
        try {
        	// Any exception ends the whole loop and is caught below, so attachments after a
        	// failing one are not tried.
        	Map m = NoteAttachmentDao.getAttachments(getAccountId(), getNoteId());
        	Iterator mi = m.keySet().iterator();
        	
        	while(mi.hasNext()) {
        		eatt = (EmailAttachment)m.get(mi.next());
                // Each upload reads getExchangeChangeKey() again, so it uses the key refreshed by
                // the previous successful upload.
                rc = MobiMailApp.getService(acct.getAccountId())
                                    .saveAttachment(getExchangeId(), 
                                    getExchangeChangeKey(),
                                    eatt.getFileName(), 
                                    eatt.getMimeType(), 
                                    eatt.getFilePath(), (Activity) null, (ProgressDialog) null);
                // A null reply and each known error code set their own message. The exact
                // NO-NETWORK and TIMEOUT codes are compared whole, while the others are matched as
                // substrings.
                if(rc == null) {
                    tv.setEnabled(false);
                	tv.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_32));
                } else if (rc.equals("{ERR!}REPORT-NO-NETWORK")) {
                    tv.setEnabled(false);
                	tv.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_21));
                } else if (rc.equals("{ERR!}REPORT-TIMEOUT")) {
                    tv.setEnabled(false);
                	tv.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_20));
                } else if (rc.contains("{ERR!}REPORT-BAD-CONNECTION")) {
                    tv.setEnabled(false);
                	tv.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_19) + 
                			          rc.substring(rc.indexOf("[")+1, rc.indexOf("]"))); 
                } else if (rc.contains("{ERR!}REPORT-")) {
                    tv.setEnabled(false);
                	tv.setValue(rc.substring(rc.indexOf("[")+1, rc.indexOf("]")));
                } else {
                	// On success the new change key is parsed from the reply and saved to the
                	// note's row before the next upload.
                	this.parseXmlFromSaveAttachments(rc);
                	ContentValues values = new ContentValues();
                	values.put("exchange_change_key", getExchangeChangeKey());
                	NoteDao.updateValues(this, values);
                    // After an earlier failure this keeps tv disabled even though this upload
                    // succeeded.
                    tv.setEnabled(!failed);
                }
                // Records whether any attachment so far has failed.
                failed = failed || !tv.getEnabled();
        	}
        } catch (Exception e) {
            AppUtils.logError(TAG, e);
            // The exception message is used, or a fixed text when the message is null.
            tv.setEnabled(false);
            tv.setValue(e.getMessage() == null ?
                               "Error saving attachments." :
                               e.getMessage());
        }
        if (DebugFlags.DEBUG) AppUtils.logDebug(TAG, "saveAttachments end...", new Object[0]);
        return tv;
	}
	
	private void parseXmlFromSaveAttachments(String inStr) {
		if (DebugFlags.DEBUG)
            AppUtils.logDebug(Note.TAG, "_parseXmlFromSaveAttachments start...", new Object[0]);
		
		// Takes the new change key from the first item in the response
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();

            // ExchangeSyncHandler collects the parsed items in its messages list, and the first
            // one is read as an Email.
            ExchangeSyncHandler esh = new ExchangeSyncHandler(getAccountId());
            xr.setContentHandler(esh);
            xr.parse(new InputSource(new ByteArrayInputStream(inStr.getBytes("utf-8"))));
            
            // An empty list or a different item type throws here; the error is logged and the old
            // change key is kept.
            Email tmail = (Email) esh.messages.get(0);
            setExchangeChangeKey(tmail.getChangeKey());
        } catch (Exception e) {
            AppUtils.logError(TAG, e);
        }
        
        if (DebugFlags.DEBUG)
            AppUtils.logDebug(Note.TAG, "_parseXmlFromSaveAttachments end...", new Object[0]);
		
	}
	
	/**
	 * Each child element is matched with or without the "t:" prefix, so prefixed and plain element
	 * names both work. Unknown elements are ignored, and a repeated element overwrites the earlier
	 * value.
	 */
	private void parseNoteData(NodeList imList) {
		if (DebugFlags.DEBUG)
            AppUtils.logDebug(Note.TAG, "parseNoteData start...", new Object[0]);
		
		Node tmpNode = null;
		
		for (int imi = 0; imi < imList.getLength(); imi++) {
			Node n = imList.item(imi);
			String name = n.getNodeName();
			if (name.equals("t:ItemId") |
					name.equals("ItemId")) {
				NamedNodeMap nnm = n.getAttributes();
				// If the ItemId element lacks an Id or ChangeKey attribute, getNamedItem returns
				// null and this call throws, which stops the parse in the constructor's catch.
				setExchangeId(nnm.getNamedItem("Id").getTextContent());
				setExchangeChangeKey(nnm.getNamedItem("ChangeKey").getTextContent());
			} else if (name.equals("t:Subject") |
					name.equals("Subject")) {
				setSubject(n.getTextContent());
			} else if (name.equals("t:ItemClass") |
					name.equals("ItemClass")) {
				setItemClass(n.getTextContent());
			} else if (name.equals("t:Body") |
					name.equals("Body")) {
				setBody(n.getTextContent());
			} else if (name.equals("t:DateTimeCreated") |
					name.equals("DateTimeCreated")) {
	            // The trailing Z is matched as a literal and the zone is set to UTC, so the text
	            // is read as UTC time; if parsing fails the error is logged and created stays
	            // null.
	            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
	            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
	            try {
	                setCreated(sdf.parse(n.getTextContent().toString()));
	            } catch (Exception e) {
	                AppUtils.logError(TAG, e);
	            }
	        } else if (name.equals("t:ExtendedProperty") |
	        		name.equals("ExtendedProperty")) {
	        	// Within one ExtendedProperty the property name comes from the ExtendedFieldURI
	        	// child and the text from the Value child, whatever their order.
	        	NodeList xList = n.getChildNodes();
	        	String xpName = "";
	        	String xpValue = "";
	        	for (int xli = 0; xli < xList.getLength(); xli++) {
	        		n = xList.item(xli);
	        		name = n.getNodeName();
	        		if (name.equals("t:ExtendedFieldURI") |
	        				name.equals("ExtendedFieldURI")) {
	        			NamedNodeMap nnm = n.getAttributes();
	        			tmpNode = nnm.getNamedItem("PropertyTag");
	        			// PropertyTag is preferred; when it is missing or empty, PropertyId is
	        			// used instead, and with neither the name stays empty and the property is
	        			// ignored.
	        			if (tmpNode == null) {
	        				xpName = "";
	        			} else {
	        				xpName = tmpNode.getTextContent();
	        			}

	        			if (xpName.equals("")) {
		        			tmpNode = nnm.getNamedItem("PropertyId");
		        			if (tmpNode == null) {
		        				xpName = "";
		        			} else {
		        				xpName = tmpNode.getTextContent();
		        			}
	        			}
	        		}
	        		
	        		if (name.equals("t:Value") |
	        				name.equals("Value")) {
	        			xpValue = n.getTextContent();
	        		}
	        	}
	        	// 0x3008 holds the last modification time
	        	if (xpName.equals("0x3008")) {
	        		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
	        		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
	        		try {
	        			// Parsed with the same UTC pattern as the created date; on failure
	        			// modified stays unchanged.
	        			setModified(sdf.parse(xpValue.toString()));
	        		} catch (Exception e) {
	                    AppUtils.logError(TAG, e);
	        		}
	        	}
	        	
	        } else if (name.equals("t:Size") |
					name.equals("Size")) {
	        	try {
	        	    // Non-numeric text such as "abc" throws NumberFormatException, and size falls
	        	    // back to -1.
	        	    setSize(Integer.valueOf(n.getTextContent()));
	        	} catch (Exception e) {
	        		AppUtils.logError(TAG, e);
	        		setSize(-1);
	        	}
	        } else if (name.equals("t:Categories") |
					name.equals("Categories")) {
	        	// Only String children are collected; two children "Work" and "Home" give
	        	// {"categories":["Work","Home"]}, and a JSON error is logged and leaves categories
	        	// unchanged.
	        	try {
	        		NodeList catList = null;
            		
        			ArrayList<String> catArray =
        					new ArrayList<String>();
        			
        			catList = n.getChildNodes();
        			for (int ci = 0; ci < catList.getLength(); ci++) {
        				n = catList.item(ci);
        				name = n.getNodeName();
        				
        				if (name.equals("t:String") |
        						name.equals("String")) {
        					catArray.add(n.getTextContent());
        				}
        			}
        			
        			JSONObject c1 = new JSONObject();
                    c1.put("categories", new JSONArray(catArray));
                    setCategories(c1.toString());
        		} catch (Exception e) {
	        		AppUtils.logError(TAG, e);
	        	}
	        }
		}
		if (DebugFlags.DEBUG)
            AppUtils.logDebug(Note.TAG, "parseNoteData end...", new Object[0]);
	}
}
