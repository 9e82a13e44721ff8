/*
 * Turns a SAX stream of mail-item XML into Email records and stores them. Each message-type
 * element (Message, MeetingRequest, OofTemplate and the like, with or without the t: prefix)
 * starts a fresh Email and resets the parse flags. Child elements then set fields as they close,
 * reading the shared text buffer that startElement clears and characters fills. When the message
 * element closes, meeting details or the owner address may be added, and saveMessage either
 * inserts a new row or writes columns into the stored one: all of them for a sent folder, only
 * changed ones otherwise. File attachments are saved as each FileAttachment closes, and a
 * RootFolder attribute is kept for isIncludesLastItemInRange.
 */
package app.Lordelix.MobiMail.exchange;

import android.content.ContentValues;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.database.EmailAttachmentStore;
import app.Lordelix.MobiMail.database.EmailStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class EmailXmlParser extends DefaultHandler {

    private final static String TAG =  EmailXmlParser.class.getName();

    // As EmailSync passes them: folderId holds the account (connection) id, accountName the folder id.
    private long folderId;
    private String accountName;
    /**
     * Decides three things: how stored messages are updated (full overwrite when true, changed
     * columns only when false), whether DisplayTo and DisplayCc replace the recipient names, and
     * the all-data flag each new Email starts with.
     */
    private boolean isSentFolder;
    /**
     * Email being built for the current message element; replaced each time a message-type element
     * opens and handed to saveMessage when it closes.
     */
    private Email message;
    /**
     * Set when a message-type element opens; while true, other elements are counted in depth and
     * matched against the field rules.
     */
    private boolean inItem;
    /**
     * Set when a From, ToRecipients or CcRecipients element opens as a direct child of the
     * message, and cleared when it closes, so Name and EmailAddress inside a Mailbox know which
     * field they belong to.
     */
    private boolean inFrom;
    private boolean inToRecipients;
    private boolean inCcRecipients;
    /**
     * True between a Mailbox start at depth 2 and its end; Name and EmailAddress are only read as
     * sender or recipient data while it is set.
     */
    private boolean inMailbox;
    /**
     * Set inside a direct-child ExtendedProperty; while set, start tags other than
     * ExtendedFieldURI are skipped in startElement, and Value closings are routed by propertyTag.
     */
    private boolean inExtendedProperty;
    /**
     * Tag or id taken from the ExtendedFieldURI attributes; null until one is seen, and a Value
     * that closes while it is null is dropped.
     */
    private String propertyTag = null;
    private boolean inCategories;
    private boolean inAttachments;
    /**
     * True between FileAttachment start and end; Name, ContentType and ContentId closings in that
     * span fill the attachment rather than the message.
     */
    private boolean inFileAttachment;
    /**
     * Category strings collected between a Categories start and end; a new list is made at each
     * message start and each Categories start, so entries never carry over from one message to the
     * next.
     */
    private ArrayList categories = new ArrayList();
    /**
     * Attachment being built; created at FileAttachment start and saved at its end.
     */
    private EmailAttachment attachment;

    /**
     * Meeting start, end and location come from direct-child Start, End and Location. They are
     * reset at each message start, so a meeting request without them shows the time its element
     * was parsed and an empty location.
     */
    private Date meetingStart = new Date();
    private Date meetingEnd = new Date();
    private String meetingLocation = "";

    /**
     * Read from the RootFolder IncludesLastItemInRange attribute; stays false if the attribute is
     * absent.
     */
    private boolean includesLastItemInRange = false;
    /**
     * Nesting level inside the current message: 0 on the message element itself. startElement
     * raises it before testing and endElement lowers it before testing, so a direct child is seen
     * at depth 1 when it opens and at depth 0 when it closes.
     */
    private int depth = 0;
    /**
     * Text since the most recent start tag; cleared in startElement and filled by characters, so
     * at a close it holds a leaf element's content.
     */
    private StringBuilder text = new StringBuilder();
    /**
     * Address written as the To list of out-of-office templates, followed by a semicolon.
     */
    private String ownerAddress;
    /**
     * Caller's list of item ids, edited in place and possibly null. saveMessage removes one entry
     * equal to the id of each stored message it finds, so an id stays only if no stored message
     * with it was seen, or if it was listed more than once.
     */
    private ArrayList staleIds;

    /**
     * Stores the arguments for use across all messages in one parse. The name argument goes into
     * accountName and is later handed to setFolderId, and staleIds is kept by reference, not
     * copied.
     */
    public EmailXmlParser(long folderId, String name, ArrayList staleIds, boolean isSentFolder, String ownerAddress) {
        this.folderId = folderId;
        this.accountName = name;
        this.isSentFolder = isSentFolder;
        this.ownerAddress = ownerAddress;
        this.staleIds = staleIds;
    }

    /**
     * Meaningful once parsing is done; true only if a RootFolder carried IncludesLastItemInRange
     * with the text true in any letter case.
     */
    public final boolean isIncludesLastItemInRange() {
        return this.includesLastItemInRange;
    }

    //XML events

    @Override
    public void startDocument() {
    }

    /**
     * Nothing is set up or flushed per document; all per-message state is reset when each message
     * element opens.
     */
    @Override
    public void endDocument() {
    }

    /**
     * Clears the text buffer, then handles one of three cases: a RootFolder, a message-type
     * element that starts a new Email, or, inside a message, a child element chosen by name and
     * depth. Only attribute-bearing elements (ItemId, AttachmentId, ExtendedFieldURI) yield values
     * here; text content is read in endElement.
     */
    @Override
    public void startElement(String nsURI, String name, String qualifiedName, Attributes atts) {

        // Must run first for every element, so that text read at a close is not mixed with earlier
        // content; for an element with children it leaves only the text after the last child
        // start.
        text.setLength(0);

        if (name.equals("RootFolder") || name.equals("t:RootFolder")) {
            // Boolean.valueOf gives true only for the text true in any case, so a value like 1 or
            // yes reads as false.
            if (atts.getIndex("IncludesLastItemInRange") != -1) {
                try {
                    String value = atts.getValue("IncludesLastItemInRange");
                    includesLastItemInRange = Boolean.valueOf(value).booleanValue();
                } catch (Exception e) {
                    AppUtils.logError(TAG, e);
                }
            }
            // Returning here keeps RootFolder out of the message logic and out of the depth count.
            return;
        }

        //if we see one of these we know we
        //are in some sort of message
        if (name.equals("Message") || name.equals("t:Message") ||
                name.equals("MeetingRequest") || name.equals("t:MeetingRequest") ||
                name.equals("MeetingResponse") || name.equals("t:MeetingResponse") ||
                name.equals("MeetingCancellation") || name.equals("t:MeetingCancellation") ||
                name.equals("MeetingMessage") || name.equals("t:MeetingMessage") ||
                name.equals("OofTemplate") || name.equals("t:OofTemplate")) {

            //reset all the variables used for parsing just
            //in case something is wrong with the XML below
            depth = 0;
            inItem = true;
            inFrom = false;
            inToRecipients = false;
            inCcRecipients = false;
            inMailbox = false;
            inExtendedProperty = false;
            propertyTag = null;
            inCategories = false;
            inAttachments = false;
            inFileAttachment = false;
            categories = new ArrayList();
            meetingStart = new Date();
            meetingEnd = new Date();
            meetingLocation = "";

            // The account id, folder id and sent flag come from the constructor. The body starts
            // empty, so the inline-attachment check and the meeting prefix read an empty string
            // when no Body element appears.
            message = new Email();
            message.setAccountId(folderId);
            message.setFolderId(accountName);
            // A sent-folder message counts as carrying all its data; saveMessage overrides this to
            // false when it inserts a new row.
            message.setAllData(isSentFolder);
            message.setBody(""); //start out with an empty body

        } else if (inItem) {

            //depth: how nested are we in this message
            //element; 0 means we're not in a child element
            //so that when we see something like </To> we can
            //check depth==0 and collect the data we want
            //and not the inner most data
            depth++;

            // Depth 1 here means a direct child of the message. ItemId supplies both the id and
            // the change key that saveMessage later uses to find and compare the stored row.
            if (depth == 1 && (name.equals("ItemId") || name.equals("t:ItemId"))) {
                message.setItemId(atts.getValue("Id"));
                message.setChangeKey(atts.getValue("ChangeKey"));

            } else if (depth == 1 && (name.equals("From") || name.equals("t:From"))) {
                inFrom = true;

            } else if (depth == 1 && (name.equals("ToRecipients") || name.equals("t:ToRecipients"))) {
                inToRecipients = true;

            } else if (depth == 1 && (name.equals("CcRecipients") || name.equals("t:CcRecipients"))) {
                inCcRecipients = true;

            } else if (depth == 2 && (name.equals("Mailbox") || name.equals("t:Mailbox"))) {
                inMailbox = true;

            } else if (depth == 1 && (name.equals("ExtendedProperty") || name.equals("t:ExtendedProperty"))) {
                inExtendedProperty = true;
                propertyTag = null;

            } else if (inExtendedProperty) {
                //only the 'ExtendedFieldURI' tag is needed here
                if (depth == 2 && (name.equals("ExtendedFieldURI") || name.equals("t:ExtendedFieldURI"))) {
                   try {
                       // PropertyTag wins when both attributes exist. With neither, propertyTag
                       // stays null and the following Value is ignored.
                       if (atts.getIndex("PropertyTag") != -1) {
                           propertyTag = atts.getValue("PropertyTag");

                       } else if (atts.getIndex("PropertyId") != -1) {
                           propertyTag = atts.getValue("PropertyId");
                       }
                   } catch (Exception e) {
                        AppUtils.logError(TAG, e);
                   }
                }
            } else if (name.equals("Categories") || name.equals("t:Categories")) {
                // Not gated by depth, so a Categories element at any level inside the message
                // restarts the list.
                inCategories = true;
                categories = new ArrayList();

            } else if (name.equals("Attachments") || name.equals("t:Attachments")) {
                inAttachments = true;

            } else if (name.equals("FileAttachment") || name.equals("t:FileAttachment")) {
                inFileAttachment = true;
                // The link to the message uses the item id known at this point, so ItemId must
                // come before the attachments in the same message.
                attachment = new EmailAttachment(folderId);
                attachment.setItemId(message.getItemId()); //set the message id

            } else if (inFileAttachment && (name.equals("AttachmentId") || name.equals("t:AttachmentId"))) {
                 // The id is only set when the attribute exists; otherwise the attachment id is
                 // left as it was.
                 if (atts.getIndex("Id") != -1) {
                     attachment.setAttachmentId(atts.getValue("Id"));
                 }
            }
        }
    }

    @Override
    public void characters(char chars[], int start, int length) {
        // A SAX parser may deliver one text node in several chunks, so chunks are appended rather
        // than assigned.
        text.append(chars, start, length);
    }

    /**
     * Mirrors startElement. A message-type close finishes and stores the current Email. Inside a
     * message, depth is lowered and the buffered text of the closing element is written to the
     * message, the attachment, the category list or the meeting fields. The first matching branch
     * wins, so order matters: a Name inside FileAttachment is taken as a file name before the
     * mailbox rule is tried.
     */
    @Override
    public void endElement(String nsURI, String name, String qualifiedName) {

        //end of whole message so we know we have
        //all the top-level non-child properties now.
        //different sorts of messages may need different handling
        if (name.equals("Message") || name.equals("t:Message") ||
                name.equals("MeetingRequest") || name.equals("t:MeetingRequest") ||
                name.equals("MeetingResponse") || name.equals("t:MeetingResponse") ||
                name.equals("MeetingCancellation") || name.equals("t:MeetingCancellation") ||
                name.equals("MeetingMessage") || name.equals("t:MeetingMessage") ||
                name.equals("OofTemplate") || name.equals("t:OofTemplate")) {

            // Any exception from here, including the one saveMessage rethrows, is logged, and
            // parsing carries on with the next message.
            try {
                // Item class is matched by substring, so any class containing Meeting.Request gets
                // the prefix. The dates are formatted in the app's current locale and in the
                // formatter's default time zone, not in UTC.
                if (message.getItemClass().contains("Meeting.Request")) {
                    //put the meeting details in front of the body
                    SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM d, yyyy h:mm aa",
                            MobiMailApp.getAppContext().getResources().getConfiguration().locale);
                    // This local string hides the text buffer field for the rest of this block.
                    String text = "";

                    text = text + "<b>Meeting Start:</b><br>" + dateFormat.format(meetingStart) + "<br>";
                    text = text + "<b>Meeting End:</b><br>" + dateFormat.format(meetingEnd) + "<br>";
                    text = text + "<b>Meeting Location:</b><br>" + meetingLocation + "<br><br>";
                    // Separator between the meeting details and the original body, which follows
                    // it unchanged.
                    text = text + "*-*-*-*-*-*-*-*-*-*<br><br>";
                    text = text + message.getBody(); //add in the body content as well if there is any
                    message.setBody(text);
                }

                // Replaces any To addresses gathered from the XML with the single owner address
                // plus a semicolon.
                if (message.getItemClass().contains("OofTemplate")) {
                    //out of office msgs get the mailbox owner's
                    //address as their 'To:' address
                    message.setToAddresses(ownerAddress + ";");
                }

                if (message.hasAttachments()) {
                    message.setHasAttachments(true);
                }

                //insert the message or update the stored one
                saveMessage();

            } catch (Exception e) {
                AppUtils.logError(TAG,e);
            }

            //handle the other message elements that we care about
        } else if (inItem) {

            //leaving a child element
            depth--;

            // depth was already lowered, so 0 here marks the close of a direct child of the
            // message.
            if (depth == 0 && (name.equals("From") || name.equals("t:From"))) {
                inFrom = false;

            } else if (depth == 0 && (name.equals("ToRecipients") || name.equals("t:ToRecipients"))) {
                inToRecipients = false;

            } else if (depth == 0 && (name.equals("CcRecipients") || name.equals("t:CcRecipients"))) {
                inCcRecipients = false;

            } else if (depth == 1 && (name.equals("Mailbox") || name.equals("t:Mailbox"))) {
                // Mailbox closes at depth 1 because its parent, a direct child, is still open.
                inMailbox = false;

            } else if (depth == 0 && (name.equals("ExtendedProperty") || name.equals("t:ExtendedProperty"))) {
                inExtendedProperty = false;

            } else if (name.equals("Categories") || name.equals("t:Categories")) {
                // Written as a JSON object holding one array: Strings Red and Work give
                // {"categories":["Red","Work"]}. A failure is logged and leaves the message
                // categories unchanged.
                inCategories = false;
                try {
                    JSONObject json = new JSONObject();
                    json.put("categories", new JSONArray(categories));
                    message.setCategories(json.toString());
                } catch (Exception e) {
                    AppUtils.logError(TAG, e);
                }

            } else if (name.equals("Attachments") || name.equals("t:Attachments")) {
                inAttachments = false;

            } else if (name.equals("FileAttachment") || name.equals("t:FileAttachment")) {
                // Finishes the attachment in three steps: marks inline use, fills a missing
                // content type, then saves it.
                inFileAttachment = false;

                //set the has inline flag if we have one
                if (!attachment.getContentId().equals("")
                        & message.getBody().contains(attachment.getContentId())) {
                    // An attachment counts as inline when it has a content id and the body parsed
                    // so far contains it. A Body that comes after the attachment in the XML is
                    // still empty at this point, so it is not checked.
                    message.markHasInlineAttachments();
                    //give the inline attachment a unique file name
                    Calendar cal = Calendar.getInstance();
                    String longdate = "" + cal.getTimeInMillis();
                    // The extension is the text after the last dot, kept only when that dot is not
                    // the first character. photo.jpg gives inline-<millis>.jpg, while .profile or
                    // noext give inline-<millis> with no extension.
                    int extInd = attachment.getFileName().lastIndexOf(".");
                    String ext = "";
                    if (extInd > 0) {
                        ext = "." + attachment.getFileName().substring(extInd + 1);
                    }
                    attachment.setFileName("inline-" + longdate + ext);
                }

                // A null or empty content type is guessed from the file name, which by now may be
                // the inline- name built above.
                if (attachment.getContentType() == null || attachment.getContentType().equals("")) {
                    //content type not set in xml; take best guess of content type
                    attachment.setContentType(EmailAttachment.guessContentType(attachment.getFileName()));
                }

                //save the attachment
                EmailAttachmentStore.save(attachment);

            } else if (inFileAttachment) {
                // The temp name is made from the file name as read here.
                if ((name.equals("Name") || name.equals("t:Name"))) {
                    attachment.setFileName(text.toString());
                    attachment.setTempName(EmailAttachment.makeTempName(attachment.getFileName()));
                } else if ((name.equals("ContentType") || name.equals("t:ContentType"))) {
                    attachment.setContentType(text.toString());
                } else if ((name.equals("ContentId") || name.equals("t:ContentId"))) {
                    attachment.setContentId(text.toString());
                }

            } else if ((name.equals("Name") || name.equals("t:Name")) && inMailbox) {
                // Each From Name replaces the previous one, while To and Cc names are appended; a
                // Name in a Mailbox outside From, To or Cc is ignored.
                if (inFrom) {
                    //only a single 'From' value is kept
                    message.setFromName(text.toString());
                } else {
                    if (inToRecipients) {
                        String names = message.getToNames();
                        // Two To mailboxes named A and B give A;B; with a trailing semicolon,
                        // appended to whatever names the message already held.
                        names += text.toString() + ";"; //semicolon-delimited list
                        message.setToNames(names);
                    } else if (inCcRecipients) {
                        String names = message.getCcNames();
                        names += text.toString() + ";"; //semicolon-delimited list
                        message.setCcNames(names);
                    }
                }
            } else if ((name.equals("EmailAddress") || name.equals("t:EmailAddress")) && inMailbox) {
                if (inFrom) {
                    //only a single 'From' value is kept
                    message.setFromAddress(text.toString());
                } else {
                    if (inToRecipients) {
                        String emails = message.getToAddresses();
                        emails += text.toString() + ";"; //semicolon-delimited list
                        message.setToAddresses(emails);
                    } else if (inCcRecipients) {
                        String emails = message.getCcAddresses();
                        emails += text.toString() + ";"; //semicolon-delimited list
                        message.setCcAddresses(emails);
                    }
                }
            } else if ((name.equals("String") || name.equals("t:String")) && inCategories) {
                // Each String closing while inside Categories adds one entry, in document order,
                // with duplicates kept.
                categories.add(text.toString());

            } else if (name.equals("ItemClass") || name.equals("t:ItemClass")) {
                // Not gated by depth, so an ItemClass anywhere inside the message sets the class
                // used by the meeting and out-of-office checks at the message close.
                message.setItemClass(text.toString());

            } else if (depth == 0 && (name.equals("Subject") || name.equals("t:Subject"))) {
                message.setSubject(text.toString());

            } else if (depth == 0 && (name.equals("DisplayTo") || name.equals("t:DisplayTo"))) {
                //sent folder messages keep the names from the recipient list
                if (!isSentFolder) {
                    // For other folders, the DisplayTo text replaces the names list whole,
                    // including any names added from ToRecipients if those closed earlier.
                    message.setToNames(text.toString());
                }

            } else if (depth == 0 && (name.equals("DisplayCc") || name.equals("t:DisplayCc"))) {
                //sent folder messages keep the names from the recipient list
                if (!isSentFolder) {
                    message.setCcNames(text.toString());
                }

            } else if (depth == 0 && (name.equals("ConversationIndex") || name.equals("t:ConversationIndex"))) {
                message.setConversationIndex(text.toString());

            } else if (depth == 0 && (name.equals("ConversationTopic") || name.equals("t:ConversationTopic"))) {
                message.setConversationTopic(text.toString());

            } else if (depth == 0 && (name.equals("Body") || name.equals("t:Body"))) {
                // Bodies over 750000 characters keep the first 750000 and gain a bold notice from
                // the Email_101 resource. An 800000-character body ends up as 750000 characters
                // plus the notice.
                if (text.toString().length() > 750000) {
                    //truncate very large bodies
                    message.setBody(text.toString().substring(0, 750000) +
                            "<br/><br/><b>" +
                            MobiMailApp.getAppContext().getString(ResourceIds.Email_101) +
                            "</b>");
                } else {
                    message.setBody(text.toString());
                }

            } else if (depth == 0 && (name.equals("DateTimeReceived") || name.equals("t:DateTimeReceived"))) {

                //format we assume date will be in
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                // The pattern treats Z as a literal, so the text is read as UTC only because UTC
                // is set here. A value ending in an offset such as +01:00 fails to parse, and the
                // received date is left as is.
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

                try {
                    Date date = formatter.parse(text.toString());
                    message.setReceivedDate(date);
                } catch (Exception e) {
                    AppUtils.logError(TAG, e);
                }

            } else if (depth == 0 && (name.equals("HasAttachments") || name.equals("t:HasAttachments"))) {
                try {
                    // Boolean.valueOf does not throw, so any text other than true, in any case,
                    // gives false.
                    message.setHasAttachments(Boolean.valueOf(text.toString()).booleanValue());
                } catch (Exception e) {
                    AppUtils.logError(TAG, e);
                    message.setHasAttachments(false);
                }

            } else if (depth == 0 && (name.equals("Size") || name.equals("t:Size"))) {
                try {
                    // Non-numeric text or a value beyond int range falls to the catch and stores
                    // -1.
                    message.setSize(Integer.valueOf(text.toString()).intValue());
                } catch (Exception e) {
                    AppUtils.logError(TAG, e);
                    message.setSize(-1);
                }

            } else if ((name.equals("Value") || name.equals("t:Value")) && inExtendedProperty && propertyTag != null) {

                // Value is matched against propertyTag exactly as the attribute gave it, so a hex
                // tag must match in form: 0x1081 matches but 0X1081 does not. Integer fields fall
                // back to 0 or -1 when the text is not a number.
                if (propertyTag.equals("0x1081")) {
                    try {
                        message.setLastVerb(Integer.valueOf(text.toString()).intValue());
                    } catch (Exception e) {
                        AppUtils.logError(TAG, e);
                        message.setLastVerb(0);
                    }

                } else if (propertyTag.equals("0x1090")) {
                    try {
                        message.setFlagState(Integer.valueOf(text.toString()).intValue());
                    } catch (Exception e) {
                        AppUtils.logError(TAG, e);
                        message.setFlagState(-1);
                    }

                } else if (propertyTag.equals("0x1095")) {
                    try {
                        message.setFlagIcon(Integer.valueOf(text.toString()).intValue());
                    } catch (Exception e) {
                        AppUtils.logError(TAG, e);
                        message.setFlagIcon(-1);
                    }

                } else if (propertyTag.equals("33039")) {
                    //value is in this format: yyyy-MM-dd'T'HH:mm:ss'Z'
                    SimpleDateFormat formatter =
                            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    try {
                        Date date = formatter.parse(text.toString());
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        // Parsed as UTC and passed on as epoch milliseconds; the Calendar step
                        // gives the same value as date.getTime(). A parse failure leaves the
                        // completed date as it was.
                        message.setFlagCompletedDate(cal.getTimeInMillis());
                    } catch (ParseException e) {
                        AppUtils.logError(TAG, e);
                    }
                } else if (propertyTag.equals("33028")) {
                    //value is in this format: yyyy-MM-dd'T'HH:mm:ss'Z'
                    SimpleDateFormat formatter =
                            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    try {
                        Date date = formatter.parse(text.toString());
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        message.setFlagStartDate(cal.getTimeInMillis());
                    } catch (ParseException e) {
                        AppUtils.logError(TAG, e);
                    }
                } else if (propertyTag.equals("33029")) {
                    //value is in this format: yyyy-MM-dd'T'HH:mm:ss'Z'
                    SimpleDateFormat formatter =
                            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    try {
                        Date date = formatter.parse(text.toString());
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        message.setFlagEndDate(cal.getTimeInMillis());
                    } catch (ParseException e) {
                        AppUtils.logError(TAG, e);
                    }
                } else if (propertyTag.equals("0xe69")) {
                    try {
                        // Any text other than true gives unread.
                        boolean isR = Boolean.valueOf(text.toString()).booleanValue();
                        message.setRead(isR);
                    } catch (Exception e) {
                        AppUtils.logError(TAG, e);
                        message.setRead(false);
                    }

                } else if (propertyTag.equals("0xc1a")) {
                    // These two tags also set the sender name and address, so whichever of them or
                    // the From mailbox closes last decides the stored value.
                    message.setFromName(text.toString());

                } else if (propertyTag.equals("0x5d01")) {
                    message.setFromAddress(text.toString());
                }

            } else if (depth == 0 && (name.equals("Start") || name.equals("t:Start"))) {
                //format we assume date will be in
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                // Start, End and Location only feed the meeting prefix built when a
                // Meeting.Request item closes; a parse failure keeps the time set at message
                // start.
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

                try {
                    Date date = formatter.parse(text.toString());
                    meetingStart = date;
                } catch (ParseException e) {
                    AppUtils.logError(TAG, e);
                }

            } else if (depth == 0 && (name.equals("End") || name.equals("t:End"))) {
                //format we assume date will be in
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

                try {
                    Date date = formatter.parse(text.toString());
                    meetingEnd = date;
                } catch (ParseException e) {
                    AppUtils.logError(TAG, e);
                }

            } else if (depth == 0 && (name.equals("Location") || name.equals("t:Location"))) {
                meetingLocation = text.toString();
            }
        }
    }

    /**
     * Looks up the stored row by the constructor's account id and this item id. A new item is
     * inserted with all-data false. A stored item first has its id taken off staleIds. A
     * sent-folder item then gets every listed column rewritten, while any other item gets only the
     * columns whose values differ, plus has_attachments and possibly all_data. Failures are logged
     * and rethrown with only the original message text.
     */
    private void saveMessage() throws Exception {
        try{
            Email existingMessage = EmailStore.findById(
                    folderId, message.getItemId());

            if (existingMessage == null) {
                message.setAllData(false); //mark as not all data
                EmailStore.insert(message);
                if (DebugFlags.enabled) {
                    AppUtils.logDebug(TAG, "add new with NOT ALL DATA for: " + message.getSubject());
                }
            } else {
                //remove this msgId from the list of stale (deleted) msgs
                //b/c we know that it still exists on the server
                if (staleIds != null) {
                    // Only the first matching id is removed. Ids are compared with equals, so the
                    // list must hold strings of the same form as stored item ids.
                    for (int _i=0; _i < staleIds.size(); _i++) {
                        if (existingMessage.getItemId().equals(staleIds.get(_i))) {
                            staleIds.remove(_i);
                            break;
                        }
                    }
                }

                if (isSentFolder) {
                    // Favorite is not among the parsed fields, so it is copied from the stored row
                    // onto the parsed Email, which is handed to updateWithValues along with the
                    // columns.
                    message.setFavorite(existingMessage.getFavorite());  //keep the favorite state of the stored msg
                    //update all values for sent folder messages
                    ContentValues cv = new ContentValues();
                    cv.put("change_key", message.getChangeKey());
                    cv.put("received_date", message.getReceivedDate().getTime());
                    cv.put("to_names", message.getToNames());
                    cv.put("to_recips", message.getToAddresses());
                    cv.put("copy_names", message.getCcNames());
                    cv.put("cc_recips", message.getCcAddresses());
                    cv.put("bcc_names", message.getBccNames());
                    cv.put("bcc_recips", message.getBccAddresses());
                    cv.put("from_names", message.getFromName());
                    cv.put("from_recips", message.getFromAddress());
                    cv.put("subject", message.getSubject());
                    cv.put("body", message.getBody());
                    cv.put("has_attachments", message.getHasAttachmentsValue());
                    cv.put("has_inline_attachments", message.getHasInlineAttachmentsValue());
                    cv.put("all_inline_attachments_fetched", message.getAllInlineAttachmentsFetchedValue());
                    cv.put("is_read", message.getIsReadValue());
                    cv.put("size", message.getSize());
                    cv.put("item_class", message.getItemClass());
                    cv.put("last_verb", message.getLastVerb());
                    cv.put("all_data", message.getAllDataValue());
                    cv.put("flag_state", message.getFlagState());
                    cv.put("flag_icon", message.getFlagIcon());
                    // Each flag date becomes epoch milliseconds or null; the conditional boxes it
                    // as Long, so a cleared flag writes null.
                    cv.put("flag_completed_date", ((message.getFlagCompletedDate() == null) ? null : message.getFlagCompletedDate().getTimeInMillis()));
                    cv.put("flag_start_date", ((message.getFlagStartDate() == null) ? null : message.getFlagStartDate().getTimeInMillis()));
                    cv.put("flag_end_date", ((message.getFlagEndDate() == null) ? null : message.getFlagEndDate().getTimeInMillis()));
                    cv.put("categories", message.getCategories());

                    // Here the parsed Email, not the stored one, is passed as the row to update.
                    EmailStore.updateWithValues(message, cv); //always update all values in the sent folder

                    if (DebugFlags.enabled) {
                        AppUtils.logDebug(TAG, "prefetch...saved with ALL DATA for: " + message.getSubject());
                    }
                } else {
                    //only update the values that changed
                    ContentValues cv = new ContentValues();
                    // A column is added only when the stored and parsed values differ, so an
                    // unchanged item produces an empty set and no write. These comparisons call
                    // equals on the stored values, so they expect non-null names, subject, change
                    // key and class on the stored row.
                    if (!existingMessage.getChangeKey().equals(message.getChangeKey())) {
                        cv.put("change_key", message.getChangeKey());
                    }
                    if (existingMessage.getReceivedDate().getTime() != message.getReceivedDate().getTime()) {
                        cv.put("received_date", message.getReceivedDate().getTime());
                    }
                    if (!existingMessage.getToNames().equals(message.getToNames()))  {
                        cv.put("to_names", message.getToNames());
                    }
                    if (!existingMessage.getCcNames().equals(message.getCcNames())) {
                        cv.put("copy_names", message.getCcNames());
                    }
                    if (!existingMessage.getBccNames().equals(message.getBccNames())) {
                        cv.put("bcc_names", message.getBccNames());
                    }
                    if (!existingMessage.getFromName().equals(message.getFromName())) {
                        cv.put("from_names", message.getFromName());
                    }
                    if (!existingMessage.getSubject().equals(message.getSubject())) {
                        cv.put("subject", message.getSubject());
                    }
                    if (existingMessage.isRead() != message.isRead()) {
                        cv.put("is_read", message.getIsReadValue());
                    }
                    if (!existingMessage.getItemClass().equals(message.getItemClass())) {
                        cv.put("item_class", message.getItemClass());
                    }
                    if (existingMessage.getLastVerb() != message.getLastVerb()) {
                        cv.put("last_verb", message.getLastVerb());
                    }
                    if (existingMessage.getFlagState() != message.getFlagState()) {
                        cv.put("flag_state", message.getFlagState());
                    }
                    if (existingMessage.getFlagIcon() != message.getFlagIcon()) {
                        cv.put("flag_icon", message.getFlagIcon());
                    }

                    // Each flag date has four cases. Newly set writes the new time, newly cleared
                    // writes null, and both set writes only if the times differ; when both are
                    // null, nothing is written.
                    if ((message.getFlagCompletedDate() != null) & (existingMessage.getFlagCompletedDate() == null)) {
                        cv.put("flag_completed_date",  message.getFlagCompletedDate().getTimeInMillis());
                    } else if ((message.getFlagCompletedDate() == null) & (existingMessage.getFlagCompletedDate() != null)) {
                        // A bare null would match several ContentValues.put overloads; the cast
                        // picks the Integer one, and the column is set to null.
                        cv.put("flag_completed_date",  ((Integer)null));
                    } else if ((message.getFlagCompletedDate() != null) & (existingMessage.getFlagCompletedDate() != null)) {
                        if (message.getFlagCompletedDate().getTimeInMillis() !=
                                existingMessage.getFlagCompletedDate().getTimeInMillis()) {
                            cv.put("flag_completed_date",  message.getFlagCompletedDate().getTimeInMillis());
                        }
                    }
                    if ((message.getFlagStartDate() != null) & (existingMessage.getFlagStartDate() == null)) {
                        cv.put("flag_start_date",  message.getFlagStartDate().getTimeInMillis());
                    } else if ((message.getFlagStartDate() == null) & (existingMessage.getFlagStartDate() != null)) {
                        cv.put("flag_start_date",  ((Integer)null));
                    } else if ((message.getFlagStartDate() != null) & (existingMessage.getFlagStartDate() != null)) {
                        if (message.getFlagStartDate().getTimeInMillis() !=
                                existingMessage.getFlagStartDate().getTimeInMillis()) {
                            cv.put("flag_start_date",  message.getFlagStartDate().getTimeInMillis());
                        }
                    }
                    if ((message.getFlagEndDate() != null) & (existingMessage.getFlagEndDate() == null)) {
                        cv.put("flag_end_date",  message.getFlagEndDate().getTimeInMillis());
                    } else if ((message.getFlagEndDate() == null) & (existingMessage.getFlagEndDate() != null)) {
                        cv.put("flag_end_date",  ((Integer)null));
                    } else if ((message.getFlagEndDate() != null) & (existingMessage.getFlagEndDate() != null)) {
                        if (message.getFlagEndDate().getTimeInMillis() !=
                                existingMessage.getFlagEndDate().getTimeInMillis()) {
                            cv.put("flag_end_date",  message.getFlagEndDate().getTimeInMillis());
                        }
                    }

                    // Categories follow the same cases. When the parsed value is null and the
                    // stored one is not, the null parsed value is written, clearing the column.
                    if ((message.getCategories() != null) & (existingMessage.getCategories() == null)) {
                        cv.put("categories",  message.getCategories());
                    } else if ((message.getCategories() == null) & (existingMessage.getCategories() != null)) {
                        cv.put("categories",  message.getCategories());
                    } else if ((message.getCategories() != null) & (existingMessage.getCategories() != null)) {
                        if (!message.getCategories().equals(existingMessage.getCategories())) {
                            cv.put("categories", message.getCategories());
                        }
                    }

                    //we have at least set one new value
                    if (cv.size() > 0){
                        // This log line is written whether or not DebugFlags is on.
                        AppUtils.logDebug(TAG,
                                "'header' data changed: " +
                                        existingMessage.getSubject());

                        // has_attachments is only written along with some other change. Once the
                        // stored row says it has attachments, it keeps 1 even if the server now
                        // reports none.
                        if (existingMessage.hasAttachments()) {
                            //keep the stored attachment flag
                            cv.put("has_attachments", 1);
                        } else {
                            //go with whatever the server told us
                            cv.put("has_attachments", message.getHasAttachmentsValue());
                        }

                        // A new change key means the server item changed, so the stored full
                        // data may be stale; the names alone differ in form after a full fetch.
                        if (cv.containsKey("change_key")) {
                            cv.put("all_data", false);
                        }

                        // Unlike the sent-folder path, the stored Email is passed as the row to
                        // update.
                        EmailStore.updateWithValues(existingMessage, cv);
                    } else {
                        if (DebugFlags.enabled) {
                            AppUtils.logDebug(TAG, "no 'header' data changed: " + existingMessage.getSubject());
                        }
                    }
                }
            }
        }catch (Exception e) {
            // The new Exception carries only the message text; endElement catches it and logs it
            // again.
            AppUtils.logError(TAG, e);
            //rethrow to the caller
            throw new Exception(e.getMessage());
        }
    }
}
