/*
 * Turns a streamed XML sync response into lists of folder, message, attachment and
 * contact-resolution objects. The parser drives it through startDocument, then
 * startElement/characters/endElement for each element. startElement pushes the local name onto a
 * stack, clears the text buffer and opens a new object or sets a flag. endElement reads the
 * buffered text into whichever object the flags mark as open, then files that object into its
 * list. Callers read the public lists and fields once parsing ends; startDocument must run first
 * because it creates most of the lists.
 */
package app.Lordelix.MobiMail.exchange;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.Contacts.ContactSummary;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ExchangeSyncHandler extends DefaultHandler {
	// ===========================================================
	// Fields
	// ===========================================================

	private ArrayList elementStack; // track element calls
    private boolean inFolder = false; // used to indicate if folder info is being parsed
    /**
     * Public results: each list is filled as the matching closing tag is seen and is read by the
     * caller after parsing.
     */
    public ArrayList folders;
    public ArrayList messages;
    public ArrayList attachments;
    public ArrayList resolutions;
    private EmailSync currentFolder;
    private Email currentMessage;
    private EmailAttachment currentAttachment;
    private ContactSummary currentResolution;
    private boolean inAttachment = false;
    private boolean inCreateAttachmentResponse = false;
    private boolean inToRecipients = false;
    private boolean inCcRecipients = false;
    private boolean inBccRecipients = false;
    private boolean inResolution = false;
    private boolean inFrom = false;
    private boolean inMessage = false;
    /**
     * Stays null until a RootFolder element is seen, so callers can tell "not reported" from true
     * or false.
     */
    public Boolean includesLastItemInRange = null;
    /**
     * Holds only the text seen since the most recent start tag, so it is reliable for leaf
     * elements.
     */
    private StringBuilder textBuffer = new StringBuilder();
    /**
     * Local name of the current message-like element, such as "Message" or "MeetingRequest", used
     * for the parent check.
     */
    private String messageElementName;
    /**
     * These four hold a single value, not one per message, so each message that supplies them
     * overwrites the last.
     */
    public String body;
    private long accountId;
    public Date startTime;
    public Date endTime;
    public String location;
    
    private static final String TAG = ExchangeSyncHandler.class.getName();


	// ===========================================================
	// Constructors
	// ===========================================================
	
    public ExchangeSyncHandler(long accountId)
    {
    	// Stored only to be handed to every EmailAttachment built during the parse.
    	this.accountId = accountId;
    }

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

    @Override
    public void startDocument() {
        // attachments is not created here; it is made at each message start, and the
        // FileAttachment branches require inMessage, so they always find a list.
        this.folders = new ArrayList();
        this.messages = new ArrayList();
        this.resolutions = new ArrayList();
        this.elementStack = new ArrayList();
        messageElementName = "";
    }
    
    @Override
    public void endDocument() {
    }
    
    /** Gets be called on opening tags like:
     * <tag>
     * Can provide attribute(s), when xml was like:
     * <tag attribute="attributeValue">*/
    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
    	boolean parentMatchesKey;

    	// Clearing on every start tag means a parent's closing tag sees only the text after its
    	// last child, not the text of the whole subtree.
    	textBuffer.setLength(0);//start new buffer
        
        // The name is pushed before the parent check, so the parent sits at size-2; for the stack
        // [Message, ItemId], the parent is "Message", which matches.
        this.elementStack.add(localName);
        // true when the parent element is the current message element
        if (this.elementStack.size() > 1 && messageElementName.equals(this.elementStack.get(this.elementStack.size() - 2))) {
        	parentMatchesKey = true;
        }
        else {
        	parentMatchesKey = false;
        }

        
        if (localName.equals("Folder") | localName.equals("TasksFolder") | localName.equals("ContactsFolder") | localName.equals("CalendarFolder")) {
        	// Start of a folder entry of any type.
        	
        	this.inFolder = true;
        	// FolderId, ParentFolderId, FolderClass, DisplayName and ChildFolderCount fill this
        	// object only while inFolder is set.
        	this.currentFolder = new EmailSync();
        }
        else if (localName.equals("FolderId")) {
        	if (this.inFolder) {
            	this.currentFolder.setId(atts.getValue("Id"));
            	this.currentFolder.setChangeKey(atts.getValue("ChangeKey"));
        	}
        }
        else if (localName.equals("ParentFolderId")) {
        	if (this.inFolder) {
            	this.currentFolder.setParentId(atts.getValue("Id"));
        	}        	
        }
        
        if (localName.equals("RootFolder")) {
        	/* 
        	 *  check to see if this command returned all the folders in the range.
        	 */
        	if (atts.getValue("IncludesLastItemInRange").equals("true")) {
        		includesLastItemInRange = true;
        	} else {
        		includesLastItemInRange = false;
        	} 
        }
        
        if (localName.equals("Message") || localName.equals("MeetingRequest") || localName.equals("MeetingResponse") || localName.equals("MeetingCancellation")) {
        	// Each of these four element names starts a fresh Email and a fresh attachments list,
        	// so after parsing, attachments holds only the last message's entries.
        	inMessage = true;
        	messageElementName = localName;
        	attachments = new ArrayList();
        	currentMessage = new Email();
        }
        
        if (localName.equals("ItemId")) {
        	// Only the ItemId directly under the message element belongs to the message.
        	if (inMessage & parentMatchesKey) {
        		currentMessage.setItemId(atts.getValue("Id"));
        		currentMessage.setChangeKey(atts.getValue("ChangeKey"));
        	}
        }
        
        if (localName.equals("From")) {
        	if (inMessage & parentMatchesKey) {
                // While set, the closing EmailAddress and Name tags fill the sender fields instead
                // of a recipient list.
                this.inFrom = true;
        	}
        }
        
        if (localName.equals("FileAttachment")) {
        	if (inMessage) {
        		inAttachment = true;
                // FileAttachment is tracked only inside a message; its Name, ContentId and
                // AttachmentId fill this object until its end tag.
                currentAttachment = new EmailAttachment(accountId);
        	}
        }
        
        if (localName.equals("AttachmentId")) {
        	if (inAttachment) {
        		currentAttachment.setAttachmentId(atts.getValue("Id"));
        	}
        }
        
        if (localName.equals("CreateAttachmentResponseMessage")) {
        	// This reply uses its own placeholder Email, which carries only a change key and is
        	// added to messages when the element closes.
        	currentMessage = new Email();
            inCreateAttachmentResponse = true;
        }
        
        // This second AttachmentId check can run alongside the first: inside a create-attachment
        // reply, the tag's RootItemChangeKey goes onto the placeholder message.
        if (localName.equals("AttachmentId")) {
        	if (inCreateAttachmentResponse) {
        		currentMessage.setChangeKey(atts.getValue("RootItemChangeKey"));
        	}
        }
        
        if (localName.equals("ToRecipients")) {
        	if (inMessage & parentMatchesKey) {
        		inToRecipients = true;
        		// Starting from an empty string lets the EmailAddress branch tell the first
        		// address apart from later ones.
        		currentMessage.setToAddresses("");  //init variable
        	}
        }
        
        if (localName.equals("CcRecipients")) {
        	if (inMessage & parentMatchesKey) {
        		inCcRecipients = true;
        		currentMessage.setCcAddresses("");  //init variable
        	}
        }
        
        if (localName.equals("BccRecipients")) {
        	if (inMessage & parentMatchesKey) {
        		inBccRecipients = true;
        		currentMessage.setBccAddresses(""); //init variable
        	}
        }
        
        if (localName.equals("Resolution")) {
        	inResolution = true;
        	// Resolution is not tied to a message; each one becomes a ContactSummary filled by the
        	// Name, DisplayName and EmailAddress end tags.
        	currentResolution = new ContactSummary();
        }
        
        if (localName.equals("ExtendedFieldURI")) {
        	if (parentMatchesKey & inMessage) {
        		String propertyID = atts.getValue("PropertyTag");
        		if (propertyID != null) {
        			if (propertyID.equals("0x1081")) {
        			}
        		}
        	}
        }
        
    }
    
    /** Gets be called on closing tags like:
     * </tag> */
    @Override
    public void endElement(String namespaceURI, String localName, String qName){
    	boolean parentMatchesKey;
    	
    	// The stack is popped only when its top matches the closing name; otherwise it is left
    	// unchanged.
    	if (((String) this.elementStack.get(this.elementStack.size() - 1)).equals(localName)) {
    		this.elementStack.remove(this.elementStack.size() - 1);
    	}
    	
    	// After the pop the top is this element's parent; closing Subject under [Message] gives
    	// true, while closing Name under [Message, From] gives false.
    	if (this.elementStack.size() > 0 && messageElementName.equals(this.elementStack.get(this.elementStack.size() - 1))) {
    		parentMatchesKey = true;
    	}
    	else {
    		parentMatchesKey = false;
    	}
        
        if (localName.equals("Folder") | localName.equals("TasksFolder") | localName.equals("ContactsFolder") | localName.equals("CalendarFolder")) {
        	// Since we have finished creating for this folder we can add to the list.
        	this.inFolder = false;
        	// The folder is added only when its own end tag closes, after all child fields have
        	// been set.
        	folders.add(currentFolder);
        }
        
        if (localName.equals("FolderClass")) {
        	if (this.inFolder) {
        		this.currentFolder.setFolderClass(this.textBuffer.toString());
        	}
        }
        
        if (localName.equals("DisplayName")) {
        	if (this.inFolder) {
        		this.currentFolder.setDisplayName(this.textBuffer.toString());
        	}
        }
        
        if (localName.equals("ChildFolderCount")) {
        	if (inFolder) {
        		// parseInt is not caught here, so non-numeric text makes the exception propagate
        		// out of the handler and out of the parse.
        		Integer temp = Integer.parseInt(this.textBuffer.toString());
        		this.currentFolder.setChildFolderCount(temp);
        	}
        }
        
        if (localName.equals("Message") || localName.equals("MeetingRequest") || localName.equals("MeetingResponse") || localName.equals("MeetingCancellation")) {
        	inMessage = false;
        	// The message is added even if some fields never appeared; fields without a matching
        	// child keep whatever Email starts with.
        	messages.add(currentMessage);
        }
        
        if (localName.equals("Subject")) {
        	if (inMessage & parentMatchesKey) {
            	// Add subject to the current message
            	currentMessage.setSubject(textBuffer.toString());
        	}
        }
        
        if (localName.equals("From")) {
        	if (inMessage & parentMatchesKey) {
                this.inFrom = false;
        	}
        }
        
        if (localName.equals("DisplayTo")) {
        	if (inMessage & parentMatchesKey) {
	            // to is just a field which combines all the values in to:
	            currentMessage.setDisplayTo(this.textBuffer.toString());
        	}
        }
        
        if (localName.equals("DisplayCc")) {
        	if (inMessage & parentMatchesKey) {
	            // cc is just a field which combines all the values in cc:
	            currentMessage.setDisplayCc(this.textBuffer.toString());
        	}
        }
        
        if (localName.equals("ItemClass")) {
        	if (inMessage & parentMatchesKey) {
            	currentMessage.setItemClass(this.textBuffer.toString());
           	}
        }
        
        if (localName.equals("DateTimeReceived")) {
        	if (inMessage & parentMatchesKey) {
		        // The pattern expects whole seconds followed by a literal Z, read as UTC; text
		        // that fails to parse is logged and the date stays unset.
		        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		        parser.setTimeZone(TimeZone.getTimeZone("UTC"));
		        try {
		        	java.util.Date temp = parser.parse(textBuffer.toString());
					currentMessage.setDateReceived(temp);
				} catch (ParseException e) {
					AppUtils.logException(TAG, e);
				}
        	}
        }
        
        if (localName.equals("HasAttachments")) {
        	if (inMessage & parentMatchesKey) {
		        // Only the exact text "true" sets the flag; "True" or empty text gives false.
		        if (this.textBuffer.toString().equals("true")) {
		        	currentMessage.setHasAttachments(true);
		        } else {
		        	currentMessage.setHasAttachments(false);
		        }
        	}
        }
        
        if (localName.equals("IsRead")) {
        	if (inMessage & parentMatchesKey) {
		        if (this.textBuffer.toString().equals("true")) {
		        	currentMessage.setRead(true);
		        } else {
		        	currentMessage.setRead(false);
		        }
        	}
        }
        
        if (localName.equals("Size")) {
        	if (inMessage & parentMatchesKey) {
	        	String temp1 = this.textBuffer.toString();
	        	try {
					// Empty or non-numeric text throws here; for example, "" ends in the catch and
					// the size becomes -1.
					currentMessage.setSize(Integer.valueOf(temp1));
				} catch (Exception e) {
					AppUtils.logException(TAG, e);
					currentMessage.setSize(-1); //set to indicate error
				}
        	}
        }
        
        if (localName.equals("Body")) {
        	if (inMessage & parentMatchesKey) {
	        	// The body text is stored on the handler rather than on the message, so only the
	        	// last message's body remains.
	        	this.body = this.textBuffer.toString();
	        }
        }
        
        if (localName.equals("Start")) {
        	if (inMessage & parentMatchesKey) {
	            // The same UTC pattern as DateTimeReceived; on failure the previous startTime is
	            // kept.
	            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
	            parser.setTimeZone(TimeZone.getTimeZone("UTC"));
	            try {
	            	this.startTime = parser.parse(this.textBuffer.toString());
				} catch (ParseException e) {
					AppUtils.logException(TAG, e);
				}
        	}
        }
        
        if (localName.equals("End")) {
        	if (inMessage & parentMatchesKey) {
	            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
	            parser.setTimeZone(TimeZone.getTimeZone("UTC"));
	            try {
	            	this.endTime = parser.parse(this.textBuffer.toString());
				} catch (ParseException e) {
					AppUtils.logException(TAG, e);
				}
        	}
        }
        
        if (localName.equals("Location")) {
        	if (inMessage & parentMatchesKey) {
	        	this.location = this.textBuffer.toString();
        	}
        }
        
        if (localName.equals("FileAttachment")) {
        	if (inMessage) {
	        	// The attachment is added to the list of the message currently open, then the flag
	        	// is cleared so later Name tags are not taken as the attachment's.
	        	attachments.add(currentAttachment);
	            inAttachment = false; 
        	}
        }
        
        if (localName.equals("Name")) {
        	if (inAttachment) {
	        	this.currentAttachment.setName(this.textBuffer.toString());
	        }
        }
        
        if (localName.equals("ContentId")) {
        	if (inAttachment) {
	        	this.currentAttachment.setContentId(this.textBuffer.toString());
	        }
        }
        
        if (localName.equals("CreateAttachmentResponseMessage")) {
        	inCreateAttachmentResponse = false;
        	// Added to messages like a normal message, so callers find the returned change key in
        	// the same list.
        	messages.add(currentMessage);
        }
        
        if (localName.equals("ToRecipients")) {
        	inToRecipients = false;
        }
        
        if (localName.equals("CcRecipients")) {
        	inCcRecipients = false;
        }
        
        if (localName.equals("BccRecipients")) {
        	this.inBccRecipients = false;
        }
        
        if (localName.equals("EmailAddress")) {
            /* Add to or newly constructed To/Cc/Bcc fields */ 
        	if (inToRecipients) {
        		// Addresses are joined with ";"; two EmailAddress tags a@x and b@x give "a@x;b@x".
        		if (currentMessage.getToAddresses().equals("")) {
        			currentMessage.setToAddresses(this.textBuffer.toString());
        		} else {
        			currentMessage.setToAddresses(currentMessage.getToAddresses() + ";" + this.textBuffer.toString());
        		}
        	}
        	if (inCcRecipients) {
        		if (currentMessage.getCcAddresses().equals("")) {
            		currentMessage.setCcAddresses(this.textBuffer.toString());
        		} else {
            		currentMessage.setCcAddresses(currentMessage.getCcAddresses() + ";" + this.textBuffer.toString());
        		}
        	}
        	if (this.inBccRecipients) {
        		if (currentMessage.getBccAddresses().equals("")) {
            		currentMessage.setBccAddresses(this.textBuffer.toString());
        		} else {
            		currentMessage.setBccAddresses(currentMessage.getBccAddresses() + ";" + this.textBuffer.toString());
        		}
        	}
       		// This is independent of the recipient flags, so an EmailAddress inside From sets the
       		// sender address.
       		if (inFrom) {
        		currentMessage.setFromAddress(this.textBuffer.toString());
        	}
        }
        
        if (localName.equals("Name")) {
        	if (inFrom) {
        		currentMessage.setFromName(this.textBuffer.toString());
        	}
        }
        
        if (localName.equals("Resolution")) {
        	inResolution = false;
        	// The ContactSummary is added when Resolution closes, after its child Name,
        	// DisplayName and EmailAddress tags have filled it.
        	this.resolutions.add(currentResolution);
        }
        
        if (localName.equals("Name")) {
        	if (this.inResolution) {
        		// Name and DisplayName both write displayName, so whichever closes later within a
        		// Resolution wins.
        		currentResolution.displayName = this.textBuffer.toString();
        	}
        }
        
        if (localName.equals("DisplayName")) {
        	if (this.inResolution) {
        		currentResolution.displayName = this.textBuffer.toString();
        	}
        }
        
        if (localName.equals("EmailAddress")) {
        	if (inResolution) {
        		currentResolution.emailAddress = this.textBuffer.toString();
        	}
        }
        
        if (localName.equals("ExtendedFieldURI")) {
        	if (parentMatchesKey & inMessage) {
        	}
        }
        
        if (localName.equals("Value")) {
        	// Any Value inside a message counts, at any depth; non-numeric text is logged and the
        	// earlier value is kept.
        	if (inMessage) {
        		try {
        			currentMessage.setExtendedPropertyValue(Integer.parseInt(this.textBuffer.toString()));
        		} catch (NumberFormatException e) {
        			AppUtils.logException(TAG, e);
        		}
        	}
        }
        
        
    }

    /** Gets be called on the following structure:
     * <tag>characters</tag> */
    @Override
    public void characters(char ch[], int start, int length){
        // The parser may split one text node across several calls, so the chunks are appended
        // rather than replacing the buffer.
        this.textBuffer.append(ch, start, length);
    }
}
