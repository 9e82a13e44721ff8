// Stand-in for an Exchange server: a small EWS (SOAP over HTTP) server for tests and manual runs
// of the app. It is not part of the app and uses only the JDK. This file: the mailbox and the
// EWS operations on it.
package ewsserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * One user's mailbox kept in memory: the folder tree, the items, out-of-office settings. Each
 * operation method takes the request element of the SOAP body and returns the response element's
 * inner XML (its ResponseMessages, or for the out-of-office operations the whole content).
 */
final class Mailbox
{
	/** A mail folder. */
	static final class Folder
	{
		String id;
		/**
		 * A folder's version is never raised here, so its change key stays the same for the whole
		 * run. Exchange, unlike this stub, gives a folder a new change key when the folder is
		 * changed.
		 */
		int version = 1;
		String parentId;
		String displayName;
		String folderClass;
		String element;
		String distinguished;

		String changeKey()
		{
			return "FK" + id + "v" + version;
		}
	}

	final String user;
	final String address;
	final String displayName;
	private final Map<String, Folder> folders = new LinkedHashMap<String, Folder>();
	private final Map<String, StoredItem> items = new LinkedHashMap<String, StoredItem>();
	private long nextId = 1;

	private String oofState = "Disabled";
	private String oofAudience = "None";
	private String oofStart = null;
	private String oofEnd = null;
	private String oofInternal = "";
	private String oofExternal = "";

	Mailbox(String user, String address, String displayName)
	{
		this.user = user;
		this.address = address;
		this.displayName = displayName;
		Folder root = addFolder(null, "root", "", null, "Folder");
		Folder top = addFolder(root.id, "msgfolderroot", "Top of Information Store", null, "Folder");
		addFolder(top.id, "inbox", "Inbox", "IPF.Note", "Folder");
		addFolder(top.id, "drafts", "Drafts", "IPF.Note", "Folder");
		addFolder(top.id, "sentitems", "Sent Items", "IPF.Note", "Folder");
		addFolder(top.id, "deleteditems", "Deleted Items", "IPF.Note", "Folder");
		addFolder(top.id, "outbox", "Outbox", "IPF.Note", "Folder");
		addFolder(top.id, "junkemail", "Junk E-Mail", "IPF.Note", "Folder");
		addFolder(top.id, "calendar", "Calendar", "IPF.Appointment", "CalendarFolder");
		addFolder(top.id, "contacts", "Contacts", "IPF.Contact", "ContactsFolder");
		addFolder(top.id, "tasks", "Tasks", "IPF.Task", "TasksFolder");
		addFolder(top.id, "notes", "Notes", "IPF.StickyNote", "Folder");
	}

	private String newId(String prefix)
	{
		return prefix + String.format(Locale.US, "%08d", nextId++);
	}

	private Folder addFolder(String parentId, String distinguished, String name, String folderClass, String element)
	{
		Folder f = new Folder();
		f.id = newId("F");
		f.parentId = parentId;
		f.distinguished = distinguished;
		f.displayName = name;
		f.folderClass = folderClass;
		f.element = element;
		folders.put(f.id, f);
		return f;
	}

	/** A folder by its id or distinguished name. */
	Folder folder(String idOrName)
	{
		if (idOrName == null)
		{
			return null;
		}
		Folder f = folders.get(idOrName);
		if (f != null)
		{
			return f;
		}
		for (Folder each : folders.values())
		{
			if (idOrName.equals(each.distinguished))
			{
				return each;
			}
		}
		return null;
	}

	/** The folder named by a FolderId or DistinguishedFolderId element under the given parent. */
	private Folder folderOf(Element parent)
	{
		for (Element e : Xml.children(parent))
		{
			if (Xml.name(e).equals("FolderId") || Xml.name(e).equals("DistinguishedFolderId"))
			{
				return folder(e.getAttribute("Id"));
			}
		}
		return null;
	}

	static String extendedKey(Element uri)
	{
		String tag = Xml.attr(uri, "PropertyTag");
		if (tag != null && tag.length() > 0)
		{
			try
			{
				return "tag:" + Integer.decode(tag.trim().toLowerCase(Locale.US));
			}
			catch (NumberFormatException e)
			{
				return "tag:" + tag;
			}
		}
		String id = Xml.attr(uri, "PropertyId");
		return "id:" + (id != null ? id : Xml.attr(uri, "PropertyName"));
	}

	/***************************************************************************************************************
	 ** Test hooks
	 **************************************************************************************************************/

	synchronized StoredItem addMail(String folderName, String fromAddress, String toAddress, String subject, String body)
	{
		Folder f = folder(folderName);
		StoredItem item = new StoredItem();
		item.id = newId("I");
		item.element = "Message";
		item.folderId = f.id;
		item.set("ItemClass", "IPM.Note");
		item.set("Subject", subject);
		item.xml.put("Body", "<t:Body BodyType=\"HTML\">" + Xml.esc(body) + "</t:Body>");
		item.text.put("Body", body);
		item.set("DateTimeReceived", Xml.utc(System.currentTimeMillis()));
		item.set("DateTimeSent", Xml.utc(System.currentTimeMillis()));
		item.xml.put("From", "<t:From><t:Mailbox><t:Name>" + Xml.esc(fromAddress) + "</t:Name><t:EmailAddress>" + Xml.esc(fromAddress) + "</t:EmailAddress><t:RoutingType>SMTP</t:RoutingType></t:Mailbox></t:From>");
		item.text.put("From", fromAddress);
		item.xml.put("ToRecipients", "<t:ToRecipients><t:Mailbox><t:EmailAddress>" + Xml.esc(toAddress) + "</t:EmailAddress></t:Mailbox></t:ToRecipients>");
		item.set("ConversationTopic", subject);
		items.put(item.id, item);
		return item;
	}

	synchronized StoredItem.Attachment addAttachment(String itemId, String name, String contentType, String contentId, byte[] content)
	{
		StoredItem item = items.get(itemId);
		StoredItem.Attachment a = new StoredItem.Attachment();
		a.id = newId("A");
		a.name = name;
		a.contentType = contentType;
		a.contentId = contentId;
		a.content = Base64.getEncoder().encodeToString(content);
		item.attachments.add(a);
		item.touch();
		return a;
	}

	synchronized StoredItem addCalendarItem(String subject, String location, long start, long end)
	{
		StoredItem item = new StoredItem();
		item.id = newId("I");
		item.element = "CalendarItem";
		item.folderId = folder("calendar").id;
		item.set("ItemClass", "IPM.Appointment");
		item.set("Subject", subject);
		item.set("Location", location);
		item.set("Start", Xml.utc(start));
		item.set("End", Xml.utc(end));
		item.set("IsAllDayEvent", "false");
		item.set("LegacyFreeBusyStatus", "Busy");
		// the reminder Exchange gives a new appointment by default
		item.set("ReminderIsSet", "true");
		item.set("ReminderMinutesBeforeStart", "15");
		item.organizerName = displayName;
		item.organizerAddress = address;
		item.myResponse = "Organizer";
		items.put(item.id, item);
		return item;
	}

	/** An appointment organized by someone else with the mailbox owner invited: the calendar item and its meeting request in the inbox. */
	synchronized StoredItem addMeetingRequest(String subject, String location, long start, long end, String organizer)
	{
		StoredItem item = addCalendarItem(subject, location, start, end);
		item.organizerName = organizer;
		item.organizerAddress = organizer;
		item.myResponse = "NoResponseReceived";
		StoredItem.Attendee me = new StoredItem.Attendee();
		me.name = displayName;
		me.address = address;
		item.required.add(me);
		invite(item, "IPM.Schedule.Meeting.Request");
		return item;
	}

	synchronized StoredItem addContact(String givenName, String surname, String email)
	{
		StoredItem item = new StoredItem();
		item.id = newId("I");
		item.element = "Contact";
		item.folderId = folder("contacts").id;
		item.set("ItemClass", "IPM.Contact");
		String name = (givenName + " " + surname).trim();
		item.set("Subject", name);
		item.set("DisplayName", name);
		item.set("GivenName", givenName);
		item.set("Surname", surname);
		item.xml.put("EmailAddresses", "<t:EmailAddresses><t:Entry Key=\"EmailAddress1\">" + Xml.esc(email) + "</t:Entry></t:EmailAddresses>");
		item.text.put("EmailAddresses", email);
		items.put(item.id, item);
		return item;
	}

	synchronized void setBusinessDetails(String id, String phone, String street, String city)
	{
		StoredItem item = items.get(id);
		item.xml.put("PhoneNumbers", "<t:PhoneNumbers><t:Entry Key=\"BusinessPhone\">" + Xml.esc(phone) + "</t:Entry></t:PhoneNumbers>");
		item.text.put("PhoneNumbers", phone);
		item.xml.put("PhysicalAddresses", "<t:PhysicalAddresses><t:Entry Key=\"Business\">" + Xml.element("Street", street) + Xml.element("City", city)
				+ "</t:Entry></t:PhysicalAddresses>");
		item.text.put("PhysicalAddresses", street + " " + city);
	}

	synchronized StoredItem addNote(String subject, String body)
	{
		StoredItem item = new StoredItem();
		item.id = newId("I");
		item.element = "Message";
		item.folderId = folder("notes").id;
		item.set("ItemClass", "IPM.StickyNote");
		item.set("Subject", subject);
		item.xml.put("Body", "<t:Body BodyType=\"Text\">" + Xml.esc(body) + "</t:Body>");
		item.text.put("Body", body);
		item.read = true;
		items.put(item.id, item);
		return item;
	}

	synchronized StoredItem addTask(String subject, String body, long due)
	{
		StoredItem item = new StoredItem();
		item.id = newId("I");
		item.element = "Task";
		item.folderId = folder("tasks").id;
		item.set("ItemClass", "IPM.Task");
		item.set("Subject", subject);
		item.xml.put("Body", "<t:Body BodyType=\"Text\">" + Xml.esc(body) + "</t:Body>");
		item.text.put("Body", body);
		item.set("DueDate", Xml.utc(due));
		item.set("PercentComplete", "0");
		item.set("Status", "NotStarted");
		items.put(item.id, item);
		return item;
	}

	synchronized List<StoredItem> itemsIn(String folderName)
	{
		Folder f = folder(folderName);
		List<StoredItem> list = new ArrayList<StoredItem>();
		for (StoredItem item : items.values())
		{
			if (f != null && item.folderId.equals(f.id))
			{
				list.add(item);
			}
		}
		return list;
	}

	/***************************************************************************************************************
	 ** Responses
	 **************************************************************************************************************/

	private static String success(String operation, String content)
	{
		return "<m:" + operation + "ResponseMessage ResponseClass=\"Success\"><m:ResponseCode>NoError</m:ResponseCode>" + content + "</m:" + operation + "ResponseMessage>";
	}

	static String error(String operation, String code, String text)
	{
		return "<m:" + operation + "ResponseMessage ResponseClass=\"Error\"><m:MessageText>" + Xml.esc(text) + "</m:MessageText><m:ResponseCode>" + code
				+ "</m:ResponseCode><m:DescriptiveLinkKey>0</m:DescriptiveLinkKey></m:" + operation + "ResponseMessage>";
	}

	private static String notFound(String operation)
	{
		return error(operation, "ErrorItemNotFound", "The specified object was not found in the store.");
	}

	private String folderXml(Folder f)
	{
		int total = 0;
		int unread = 0;
		for (StoredItem item : items.values())
		{
			if (item.folderId.equals(f.id))
			{
				total++;
				if (!item.read && item.element.startsWith("M"))
				{
					unread++;
				}
			}
		}
		int children = 0;
		for (Folder each : folders.values())
		{
			if (f.id.equals(each.parentId))
			{
				children++;
			}
		}
		Folder parent = f.parentId == null ? null : folders.get(f.parentId);
		return "<t:" + f.element + "><t:FolderId Id=\"" + f.id + "\" ChangeKey=\"" + f.changeKey() + "\"/>"
				+ (parent == null ? "" : "<t:ParentFolderId Id=\"" + parent.id + "\" ChangeKey=\"" + parent.changeKey() + "\"/>")
				+ (f.folderClass == null ? "" : Xml.element("FolderClass", f.folderClass))
				+ Xml.element("DisplayName", f.displayName) + Xml.element("TotalCount", String.valueOf(total))
				+ Xml.element("ChildFolderCount", String.valueOf(children))
				+ (f.element.equals("Folder") ? Xml.element("UnreadCount", String.valueOf(unread)) : "")
				+ "</t:" + f.element + ">";
	}

	/** What an ItemShape asks for. */
	private static final class Shape
	{
		boolean idOnly;
		boolean withBody;
		boolean textBody;
		final List<String> fields = new ArrayList<String>();
		final List<Element> extended = new ArrayList<Element>();
	}

	private static Shape shapeOf(Element shapeElement, boolean getItem)
	{
		Shape shape = new Shape();
		// Any BaseShape other than IdOnly, whether Default or AllProperties, gets every stored
		// property from itemXml. Exchange, unlike this stub, returns a smaller set for Default
		// than for AllProperties.
		shape.idOnly = "IdOnly".equals(Xml.text(shapeElement, "BaseShape"));
		shape.withBody = getItem && !shape.idOnly;
		shape.textBody = "Text".equals(Xml.text(shapeElement, "BodyType"));
		for (Element e : Xml.children(Xml.child(shapeElement, "AdditionalProperties")))
		{
			if (Xml.name(e).equals("FieldURI"))
			{
				String uri = e.getAttribute("FieldURI");
				String field = uri.substring(uri.indexOf(':') + 1);
				shape.fields.add(field);
				if (field.equals("Body") && getItem)
				{
					shape.withBody = true;
				}
			}
			else if (Xml.name(e).equals("ExtendedFieldURI"))
			{
				shape.extended.add(e);
			}
		}
		return shape;
	}

	private static boolean sendsMail(String disposition)
	{
		return "SendOnly".equals(disposition) || "SendAndSaveCopy".equals(disposition);
	}

	/** The value of a computed or stored extended property, or null. */
	private String extendedValue(StoredItem item, String key)
	{
		if (key.equals("tag:" + 0xe69))
		{
			return String.valueOf(item.read);
		}
		if (key.equals("tag:" + 0x3008))
		{
			return Xml.utc(item.modified);
		}
		if (key.equals("tag:" + 0x3007))
		{
			return Xml.utc(item.created);
		}
		if (key.equals("tag:" + 0xc1a) || key.equals("tag:" + 0x5d01))
		{
			List<String[]> from = item.mailboxes("From");
			if (from.isEmpty())
			{
				return null;
			}
			return key.equals("tag:" + 0xc1a) ? (from.get(0)[0] != null ? from.get(0)[0] : from.get(0)[1]) : from.get(0)[1];
		}
		return item.extended.get(key);
	}

	private String attendeesXml(List<StoredItem.Attendee> list)
	{
		StringBuilder sb = new StringBuilder();
		for (StoredItem.Attendee a : list)
		{
			sb.append("<t:Attendee><t:Mailbox>" + (a.name == null ? "" : Xml.element("Name", a.name)) + Xml.element("EmailAddress", a.address)
					+ "<t:RoutingType>SMTP</t:RoutingType></t:Mailbox>" + Xml.element("ResponseType", a.response) + "</t:Attendee>");
		}
		return sb.toString();
	}

	/** Writes one item with the properties the shape asks for, in schema order. */
	private String itemXml(StoredItem item, Shape shape)
	{
		Map<String, String> props = new LinkedHashMap<String, String>();
		props.put("ItemId", "<t:ItemId Id=\"" + item.id + "\" ChangeKey=\"" + item.changeKey() + "\"/>");
		Folder folder = folders.get(item.folderId);
		props.put("ParentFolderId", "<t:ParentFolderId Id=\"" + folder.id + "\" ChangeKey=\"" + folder.changeKey() + "\"/>");
		for (Map.Entry<String, String> e : item.xml.entrySet())
		{
			if (e.getKey().equals("Body"))
			{
				if (shape.withBody)
				{
					String body = item.get("Body") == null ? "" : item.get("Body");
					boolean storedText = e.getValue().contains("BodyType=\"Text\"");
					if (shape.textBody && !storedText)
					{
						props.put("Body", "<t:Body BodyType=\"Text\">" + Xml.esc(Xml.htmlToText(body)) + "</t:Body>");
					}
					else
					{
						props.put("Body", e.getValue());
					}
				}
			}
			else
			{
				props.put(e.getKey(), e.getValue());
			}
		}
		if (shape.withBody && !item.attachments.isEmpty())
		{
			StringBuilder sb = new StringBuilder("<t:Attachments>");
			for (StoredItem.Attachment a : item.attachments)
			{
				// The size is estimated from the base64 text as its length times 3/4, with no
				// regard to padding, so a four-character encoding of one byte reports 3. Exchange,
				// unlike this stub, reports the real byte count.
				sb.append("<t:FileAttachment><t:AttachmentId Id=\"" + a.id + "\"/>" + Xml.element("Name", a.name)
						+ (a.contentType == null ? "" : Xml.element("ContentType", a.contentType)) + (a.contentId == null ? "" : Xml.element("ContentId", a.contentId))
						+ Xml.element("Size", String.valueOf(a.content == null ? 0 : a.content.length() * 3 / 4)) + "</t:FileAttachment>");
			}
			props.put("Attachments", sb.append("</t:Attachments>").toString());
		}
		props.put("Size", Xml.element("Size", String.valueOf(item.size())));
		props.put("DateTimeCreated", Xml.element("DateTimeCreated", Xml.utc(item.created)));
		props.put("HasAttachments", Xml.element("HasAttachments", String.valueOf(!item.attachments.isEmpty())));
		boolean message = !item.element.equals("CalendarItem") && !item.element.equals("Contact") && !item.element.equals("Task");
		if (message)
		{
			props.put("IsRead", Xml.element("IsRead", String.valueOf(item.read)));
			props.put("DisplayTo", Xml.element("DisplayTo", item.displayOf("ToRecipients", new ArrayList<StoredItem.Attendee>())));
			props.put("DisplayCc", Xml.element("DisplayCc", item.displayOf("CcRecipients", new ArrayList<StoredItem.Attendee>())));
		}
		if (item.element.equals("CalendarItem") || item.element.equals("MeetingRequest"))
		{
			props.put("DisplayTo", Xml.element("DisplayTo", item.displayOf("", item.required)));
			props.put("DisplayCc", Xml.element("DisplayCc", item.displayOf("", item.optional)));
			props.put("IsMeeting", Xml.element("IsMeeting", String.valueOf(!item.required.isEmpty() || !item.optional.isEmpty())));
			if (item.myResponse != null)
			{
				props.put("MyResponseType", Xml.element("MyResponseType", item.myResponse));
			}
			if (item.organizerAddress != null)
			{
				props.put("Organizer", "<t:Organizer><t:Mailbox>" + Xml.element("Name", item.organizerName) + Xml.element("EmailAddress", item.organizerAddress)
						+ "<t:RoutingType>SMTP</t:RoutingType></t:Mailbox></t:Organizer>");
			}
			if (!item.required.isEmpty())
			{
				props.put("RequiredAttendees", "<t:RequiredAttendees>" + attendeesXml(item.required) + "</t:RequiredAttendees>");
			}
			if (!item.optional.isEmpty())
			{
				props.put("OptionalAttendees", "<t:OptionalAttendees>" + attendeesXml(item.optional) + "</t:OptionalAttendees>");
			}
			if (item.calendarItemId != null)
			{
				StoredItem calendarItem = items.get(item.calendarItemId);
				if (calendarItem != null)
				{
					props.put("AssociatedCalendarItemId", "<t:AssociatedCalendarItemId Id=\"" + calendarItem.id + "\" ChangeKey=\"" + calendarItem.changeKey() + "\"/>");
				}
			}
		}
		if (item.element.equals("Task"))
		{
			props.put("IsComplete", Xml.element("IsComplete", String.valueOf("Completed".equals(item.get("Status")))));
		}
		StringBuilder extended = new StringBuilder();
		for (Element uri : shape.extended)
		{
			String value = extendedValue(item, extendedKey(uri));
			if (value != null)
			{
				extended.append("<t:ExtendedProperty>" + Xml.write(uri) + Xml.element("Value", value) + "</t:ExtendedProperty>");
			}
		}
		if (extended.length() > 0)
		{
			props.put("ExtendedProperty", extended.toString());
		}

		StringBuilder sb = new StringBuilder("<t:" + item.element + ">");
		for (String name : StoredItem.ORDER)
		{
			String value = props.remove(name);
			if (value != null && (!shape.idOnly || name.equals("ItemId") || name.equals("ExtendedProperty") || shape.fields.contains(name)))
			{
				sb.append(value);
			}
		}
		if (!shape.idOnly)
		{
			for (String value : props.values())
			{
				sb.append(value);
			}
		}
		return sb.append("</t:" + item.element + ">").toString();
	}

	private String itemIdXml(StoredItem item)
	{
		return "<t:" + item.element + "><t:ItemId Id=\"" + item.id + "\" ChangeKey=\"" + item.changeKey() + "\"/></t:" + item.element + ">";
	}

	/***************************************************************************************************************
	 ** Folders
	 **************************************************************************************************************/

	synchronized String findFolder(Element request)
	{
		boolean deep = "Deep".equals(Xml.attr(request, "Traversal"));
		StringBuilder sb = new StringBuilder();
		for (Element idElement : Xml.children(Xml.child(request, "ParentFolderIds")))
		{
			Folder parent = folder(idElement.getAttribute("Id"));
			if (parent == null)
			{
				sb.append(error("FindFolder", "ErrorFolderNotFound", "The specified folder could not be found in the store."));
				continue;
			}
			List<Folder> found = new ArrayList<Folder>();
			collect(parent, deep, found);
			StringBuilder inner = new StringBuilder();
			for (Folder f : found)
			{
				inner.append(folderXml(f));
			}
			sb.append(success("FindFolder", "<m:RootFolder TotalItemsInView=\"" + found.size() + "\" IncludesLastItemInRange=\"true\"><t:Folders>" + inner + "</t:Folders></m:RootFolder>"));
		}
		return sb.toString();
	}

	private void collect(Folder parent, boolean deep, List<Folder> found)
	{
		for (Folder f : folders.values())
		{
			if (parent.id.equals(f.parentId))
			{
				found.add(f);
				if (deep)
				{
					collect(f, true, found);
				}
			}
		}
	}

	/**
	 * FolderShape is not read, so each folder comes back with the fixed set of properties that
	 * folderXml writes. Exchange, unlike this stub, returns what the shape asks for.
	 */
	synchronized String getFolder(Element request)
	{
		StringBuilder sb = new StringBuilder();
		for (Element idElement : Xml.children(Xml.child(request, "FolderIds")))
		{
			Folder f = folder(idElement.getAttribute("Id"));
			if (f == null)
			{
				sb.append(error("GetFolder", "ErrorFolderNotFound", "The specified folder could not be found in the store."));
			}
			else
			{
				sb.append(success("GetFolder", "<m:Folders>" + folderXml(f) + "</m:Folders>"));
			}
		}
		return sb.toString();
	}

	/***************************************************************************************************************
	 ** Finding and reading items
	 **************************************************************************************************************/

	/** The text a FieldURI names on an item, for restrictions and sorting. */
	private String fieldValue(StoredItem item, String fieldUri)
	{
		String field = fieldUri.substring(fieldUri.indexOf(':') + 1);
		if (field.equals("IsRead"))
		{
			return String.valueOf(item.read);
		}
		if (field.equals("DateTimeCreated"))
		{
			return Xml.utc(item.created);
		}
		if (field.equals("ItemClass") && item.get("ItemClass") == null)
		{
			return "";
		}
		String value = item.get(field);
		return value == null ? "" : value;
	}

	private boolean matches(StoredItem item, Element restriction)
	{
		String op = Xml.name(restriction);
		List<Element> parts = Xml.children(restriction);
		if (op.equals("And") || op.equals("Or"))
		{
			for (Element part : parts)
			{
				boolean m = matches(item, part);
				if (op.equals("And") && !m)
				{
					return false;
				}
				if (op.equals("Or") && m)
				{
					return true;
				}
			}
			return op.equals("And");
		}
		if (op.equals("Not"))
		{
			return !matches(item, parts.get(0));
		}
		Element field = Xml.child(restriction, "FieldURI");
		String value = field == null ? "" : fieldValue(item, field.getAttribute("FieldURI"));
		if (op.equals("Exists"))
		{
			return value.length() > 0;
		}
		Element constant = op.equals("Contains") ? Xml.child(restriction, "Constant") : Xml.child(Xml.child(restriction, "FieldURIOrConstant"), "Constant");
		String other = constant == null ? "" : constant.getAttribute("Value");
		// ContainmentMode and ContainmentComparison are not read, so Contains is always a
		// case-insensitive substring test. Exchange, unlike this stub, can also match only whole
		// strings or prefixes and can compare exactly.
		if (op.equals("Contains"))
		{
			return value.toLowerCase(Locale.ROOT).contains(other.toLowerCase(Locale.ROOT));
		}
		// Ordering compares the field texts character by character, so for a numeric field "9"
		// counts as greater than "10". Exchange, unlike this stub, compares by the property's
		// type.
		int c = value.compareTo(other);
		if (op.equals("IsEqualTo")) return value.equalsIgnoreCase(other);
		if (op.equals("IsNotEqualTo")) return !value.equalsIgnoreCase(other);
		if (op.equals("IsGreaterThan")) return c > 0;
		if (op.equals("IsGreaterThanOrEqualTo")) return c >= 0;
		if (op.equals("IsLessThan")) return c < 0;
		if (op.equals("IsLessThanOrEqualTo")) return c <= 0;
		// An operator not handled above, such as Excludes, matches every item in this stub.
		// Exchange, unlike this stub, evaluates it.
		return true;
	}

	synchronized String findItem(Element request)
	{
		Shape shape = shapeOf(Xml.child(request, "ItemShape"), false);
		Element restriction = Xml.child(request, "Restriction");
		Element calendarView = Xml.child(request, "CalendarView");
		Element pageView = Xml.child(request, "IndexedPageItemView");
		Element sortOrder = Xml.child(request, "SortOrder");
		StringBuilder sb = new StringBuilder();
		for (Element idElement : Xml.children(Xml.child(request, "ParentFolderIds")))
		{
			Folder f = folder(idElement.getAttribute("Id"));
			if (f == null)
			{
				sb.append(error("FindItem", "ErrorFolderNotFound", "The specified folder could not be found in the store."));
				continue;
			}
			List<StoredItem> found = new ArrayList<StoredItem>();
			for (StoredItem item : items.values())
			{
				if (!item.folderId.equals(f.id))
				{
					continue;
				}
				if (restriction != null && !Xml.children(restriction).isEmpty() && !matches(item, Xml.children(restriction).get(0)))
				{
					continue;
				}
				if (calendarView != null)
				{
					long viewStart = Xml.parseUtc(calendarView.getAttribute("StartDate"));
					long viewEnd = Xml.parseUtc(calendarView.getAttribute("EndDate"));
					long start = Xml.parseUtc(item.get("Start"));
					long end = Xml.parseUtc(item.get("End"));
					if (!item.element.equals("CalendarItem") || start >= viewEnd || end <= viewStart)
					{
						continue;
					}
				}
				found.add(item);
			}
			final String sortField;
			final boolean descending;
			if (sortOrder != null && Xml.child(sortOrder, "FieldOrder") != null && Xml.child(Xml.child(sortOrder, "FieldOrder"), "FieldURI") != null)
			{
				Element order = Xml.child(sortOrder, "FieldOrder");
				sortField = Xml.child(order, "FieldURI").getAttribute("FieldURI");
				descending = !"Ascending".equals(order.getAttribute("Order"));
			}
			else if (calendarView != null)
			{
				sortField = "calendar:Start";
				descending = false;
			}
			else
			{
				sortField = "item:DateTimeReceived";
				descending = true;
			}
			Collections.sort(found, new Comparator<StoredItem>()
			{
				@Override
				public int compare(StoredItem a, StoredItem b)
				{
					int c = fieldValue(a, sortField).compareTo(fieldValue(b, sortField));
					if (c == 0)
					{
						c = a.id.compareTo(b.id);
					}
					return descending ? -c : c;
				}
			});
			int total = found.size();
			int offset = 0;
			int max = Integer.MAX_VALUE;
			if (pageView != null)
			{
				offset = Integer.parseInt(pageView.getAttribute("Offset").length() == 0 ? "0" : pageView.getAttribute("Offset"));
				if ("End".equals(pageView.getAttribute("BasePoint")))
				{
					offset = Math.max(0, total - offset - 1);
				}
			}
			Element view = pageView != null ? pageView : calendarView;
			if (view != null && view.getAttribute("MaxEntriesReturned").length() > 0)
			{
				max = Integer.parseInt(view.getAttribute("MaxEntriesReturned"));
			}
			int to = (int) Math.min((long) total, (long) offset + max);
			StringBuilder inner = new StringBuilder();
			for (int i = Math.min(offset, total); i < to; i++)
			{
				inner.append(itemXml(found.get(i), shape));
			}
			boolean last = to >= total;
			String paging = calendarView != null ? "" : " IndexedPagingOffset=\"" + to + "\"";
			sb.append(success("FindItem", "<m:RootFolder" + paging + " TotalItemsInView=\"" + total + "\" IncludesLastItemInRange=\"" + last + "\">"
					+ (inner.length() == 0 ? "<t:Items/>" : "<t:Items>" + inner + "</t:Items>") + "</m:RootFolder>"));
		}
		return sb.toString();
	}

	synchronized String getItem(Element request)
	{
		Shape shape = shapeOf(Xml.child(request, "ItemShape"), true);
		StringBuilder sb = new StringBuilder();
		for (Element idElement : Xml.children(Xml.child(request, "ItemIds")))
		{
			// items do not recur here, so an item is its own recurring master and only occurrence
			String id = idElement.hasAttribute("Id") ? idElement.getAttribute("Id") : idElement.getAttribute("OccurrenceId");
			StoredItem item = items.get(id);
			if (item == null)
			{
				sb.append(notFound("GetItem"));
			}
			else
			{
				sb.append(success("GetItem", "<m:Items>" + itemXml(item, shape) + "</m:Items>"));
			}
		}
		return sb.toString();
	}

	/***************************************************************************************************************
	 ** Creating items, sending and answering
	 **************************************************************************************************************/

	private StoredItem newItem(String element, Folder folder)
	{
		StoredItem item = new StoredItem();
		item.id = newId("I");
		item.element = element;
		item.folderId = folder.id;
		return item;
	}

	private StoredItem fromRequest(Element itemElement, Folder folder)
	{
		StoredItem item = newItem(Xml.name(itemElement), folder);
		for (Element e : Xml.children(itemElement))
		{
			if (Xml.name(e).equals("Attachments"))
			{
				for (Element file : Xml.children(e))
				{
					StoredItem.Attachment a = new StoredItem.Attachment();
					a.id = newId("A");
					a.name = Xml.text(file, "Name");
					a.contentType = Xml.text(file, "ContentType");
					a.contentId = Xml.text(file, "ContentId");
					a.content = Xml.text(file, "Content");
					item.attachments.add(a);
				}
			}
			else
			{
				item.setFrom(e);
			}
		}
		if (item.get("ItemClass") == null)
		{
			String itemClass = item.element.equals("CalendarItem") ? "IPM.Appointment" : item.element.equals("Contact") ? "IPM.Contact"
					: item.element.equals("Task") ? "IPM.Task" : folder.folderClass != null && folder.folderClass.equals("IPF.StickyNote") ? "IPM.StickyNote" : "IPM.Note";
			item.set("ItemClass", itemClass);
		}
		return item;
	}

	private String fromXml()
	{
		return "<t:From><t:Mailbox>" + Xml.element("Name", displayName) + Xml.element("EmailAddress", address) + "<t:RoutingType>SMTP</t:RoutingType></t:Mailbox></t:From>";
	}

	private boolean isMe(String emailAddress)
	{
		return emailAddress != null && (emailAddress.trim().equalsIgnoreCase(address) || emailAddress.trim().equalsIgnoreCase(user));
	}

	/** Sends a message: a copy goes to the inbox when the user is among its recipients. */
	private void deliver(StoredItem message)
	{
		boolean toMe = false;
		for (String property : new String[] { "ToRecipients", "CcRecipients", "BccRecipients" })
		{
			for (String[] box : message.mailboxes(property))
			{
				toMe |= isMe(box[1]);
			}
		}
		if (toMe)
		{
			StoredItem copy = copyOf(message, folder("inbox"));
			copy.xml.remove("BccRecipients");
			copy.text.remove("BccRecipients");
			copy.read = false;
		}
	}

	private StoredItem copyOf(StoredItem source, Folder folder)
	{
		StoredItem copy = newItem(source.element, folder);
		copy.xml.putAll(source.xml);
		copy.text.putAll(source.text);
		copy.extended.putAll(source.extended);
		copy.read = source.read;
		copy.organizerName = source.organizerName;
		copy.organizerAddress = source.organizerAddress;
		copy.myResponse = source.myResponse;
		copy.calendarItemId = source.calendarItemId;
		for (StoredItem.Attendee a : source.required)
		{
			copy.required.add(a);
		}
		for (StoredItem.Attendee a : source.optional)
		{
			copy.optional.add(a);
		}
		for (StoredItem.Attachment a : source.attachments)
		{
			StoredItem.Attachment c = new StoredItem.Attachment();
			c.id = newId("A");
			c.name = a.name;
			c.contentType = a.contentType;
			c.contentId = a.contentId;
			c.content = a.content;
			copy.attachments.add(c);
		}
		items.put(copy.id, copy);
		return copy;
	}

	/** Stamps a message as sent by the user now. */
	private void stampSent(StoredItem message)
	{
		long now = System.currentTimeMillis();
		message.xml.put("From", fromXml());
		message.text.put("From", address);
		message.set("DateTimeSent", Xml.utc(now));
		message.set("DateTimeReceived", Xml.utc(now));
		if (message.get("ConversationTopic") == null)
		{
			message.set("ConversationTopic", message.get("Subject") == null ? "" : message.get("Subject"));
		}
		message.read = true;
	}

	/** Sends invitations: a meeting request reaches the inbox when the user is an attendee. */
	private void invite(StoredItem calendarItem, String itemClass)
	{
		boolean toMe = false;
		for (StoredItem.Attendee a : calendarItem.required)
		{
			toMe |= isMe(a.address);
		}
		for (StoredItem.Attendee a : calendarItem.optional)
		{
			toMe |= isMe(a.address);
		}
		if (!toMe)
		{
			return;
		}
		StoredItem request = copyOf(calendarItem, folder("inbox"));
		request.element = itemClass.endsWith("Canceled") ? "MeetingCancellation" : "MeetingRequest";
		request.set("ItemClass", itemClass);
		request.calendarItemId = calendarItem.id;
		request.myResponse = null;
		request.read = false;
		request.xml.put("From", "<t:From><t:Mailbox>" + Xml.element("Name", calendarItem.organizerName) + Xml.element("EmailAddress", calendarItem.organizerAddress)
				+ "</t:Mailbox></t:From>");
		request.text.put("From", calendarItem.organizerAddress);
		request.set("DateTimeReceived", Xml.utc(System.currentTimeMillis()));
		StringBuilder to = new StringBuilder("<t:ToRecipients>");
		for (StoredItem.Attendee a : calendarItem.required)
		{
			to.append("<t:Mailbox>" + (a.name == null ? "" : Xml.element("Name", a.name)) + Xml.element("EmailAddress", a.address) + "</t:Mailbox>");
		}
		request.xml.put("ToRecipients", to.append("</t:ToRecipients>").toString());
		request.text.put("ToRecipients", "");
	}

	synchronized String createItem(Element request)
	{
		String disposition = Xml.attr(request, "MessageDisposition");
		String invitations = Xml.attr(request, "SendMeetingInvitations");
		Folder saved = folderOf(Xml.child(request, "SavedItemFolderId"));
		StringBuilder sb = new StringBuilder();
		for (Element itemElement : Xml.children(Xml.child(request, "Items")))
		{
			String kind = Xml.name(itemElement);
			if (kind.equals("Message"))
			{
				if (sendsMail(disposition))
				{
					StoredItem message = fromRequest(itemElement, folder("sentitems"));
					stampSent(message);
					deliver(message);
					if ("SendAndSaveCopy".equals(disposition))
					{
						message.folderId = (saved != null ? saved : folder("sentitems")).id;
						items.put(message.id, message);
					}
					sb.append(success("CreateItem", "<m:Items/>"));
				}
				else
				{
					Folder target = saved != null ? saved : folder("drafts");
					StoredItem message = fromRequest(itemElement, target);
					message.read = true;
					if (target.distinguished != null && target.distinguished.equals("drafts"))
					{
						message.set("IsDraft", "true");
					}
					message.set("DateTimeReceived", Xml.utc(System.currentTimeMillis()));
					items.put(message.id, message);
					sb.append(success("CreateItem", "<m:Items>" + itemIdXml(message) + "</m:Items>"));
				}
			}
			else if (kind.equals("CalendarItem") || kind.equals("Contact") || kind.equals("Task"))
			{
				String defaultFolder = kind.equals("CalendarItem") ? "calendar" : kind.equals("Contact") ? "contacts" : "tasks";
				StoredItem item = fromRequest(itemElement, saved != null ? saved : folder(defaultFolder));
				if (kind.equals("CalendarItem"))
				{
					item.organizerName = displayName;
					item.organizerAddress = address;
					item.myResponse = "Organizer";
					if (invitations != null && !invitations.equals("SendToNone") && (!item.required.isEmpty() || !item.optional.isEmpty()))
					{
						item.set("MeetingRequestWasSent", "true");
						items.put(item.id, item);
						invite(item, "IPM.Schedule.Meeting.Request");
					}
				}
				items.put(item.id, item);
				sb.append(success("CreateItem", "<m:Items>" + itemIdXml(item) + "</m:Items>"));
			}
			else if (kind.equals("AcceptItem") || kind.equals("TentativelyAcceptItem") || kind.equals("DeclineItem"))
			{
				sb.append(respondToMeeting(itemElement, kind, disposition));
			}
			else if (kind.equals("CancelCalendarItem"))
			{
				StoredItem item = items.get(referenceOf(itemElement));
				if (item == null)
				{
					sb.append(notFound("CreateItem"));
					continue;
				}
				item.set("IsCancelled", "true");
				invite(item, "IPM.Schedule.Meeting.Canceled");
				items.remove(item.id);
				sb.append(success("CreateItem", "<m:Items/>"));
			}
			else if (kind.equals("ReplyToItem") || kind.equals("ReplyAllToItem") || kind.equals("ForwardItem"))
			{
				sb.append(respondToMail(itemElement, kind, disposition, saved));
			}
			else
			{
				sb.append(error("CreateItem", "ErrorInvalidRequest", "The item type " + kind + " is not supported by this server."));
			}
		}
		return sb.toString();
	}

	private static String referenceOf(Element itemElement)
	{
		Element reference = Xml.child(itemElement, "ReferenceItemId");
		return reference == null ? null : reference.getAttribute("Id");
	}

	private String respondToMeeting(Element itemElement, String kind, String disposition)
	{
		StoredItem referenced = items.get(referenceOf(itemElement));
		if (referenced == null)
		{
			return notFound("CreateItem");
		}
		StoredItem calendarItem = referenced.element.equals("CalendarItem") ? referenced : items.get(referenced.calendarItemId);
		String response = kind.equals("AcceptItem") ? "Accept" : kind.equals("TentativelyAcceptItem") ? "Tentative" : "Decline";
		if (calendarItem != null)
		{
			calendarItem.myResponse = calendarItem.myResponse != null && calendarItem.myResponse.equals("Organizer") ? "Organizer" : response;
			List<StoredItem.Attendee> attendees = new ArrayList<StoredItem.Attendee>(calendarItem.required);
			attendees.addAll(calendarItem.optional);
			for (StoredItem.Attendee a : attendees)
			{
				if (isMe(a.address))
				{
					a.response = response;
				}
			}
			calendarItem.touch();
			if (response.equals("Decline") && !"Organizer".equals(calendarItem.myResponse))
			{
				calendarItem.folderId = folder("deleteditems").id;
			}
		}
		if (!referenced.element.equals("CalendarItem"))
		{
			// the answered meeting request goes to Deleted Items
			referenced.folderId = folder("deleteditems").id;
			referenced.touch();
		}
		if (sendsMail(disposition) && calendarItem != null)
		{
			StoredItem answer = newItem("MeetingResponse", folder("sentitems"));
			answer.set("ItemClass", "IPM.Schedule.Meeting.Resp." + (response.equals("Accept") ? "Pos" : response.equals("Tentative") ? "Tent" : "Neg"));
			answer.set("Subject", response + ": " + (calendarItem.get("Subject") == null ? "" : calendarItem.get("Subject")));
			Element body = Xml.child(itemElement, "Body");
			if (body != null)
			{
				answer.setFrom(body);
			}
			answer.xml.put("ToRecipients", "<t:ToRecipients><t:Mailbox>" + Xml.element("EmailAddress", calendarItem.organizerAddress) + "</t:Mailbox></t:ToRecipients>");
			stampSent(answer);
			items.put(answer.id, answer);
		}
		return success("CreateItem", "<m:Items/>");
	}

	private String respondToMail(Element itemElement, String kind, String disposition, Folder saved)
	{
		StoredItem original = items.get(referenceOf(itemElement));
		if (original == null)
		{
			return notFound("CreateItem");
		}
		StoredItem message = newItem("Message", folder("sentitems"));
		for (Element e : Xml.children(itemElement))
		{
			String name = Xml.name(e);
			if (!name.equals("ReferenceItemId") && !name.equals("NewBodyContent"))
			{
				message.setFrom(e);
			}
		}
		message.set("ItemClass", "IPM.Note");
		String originalSubject = original.get("Subject") == null ? "" : original.get("Subject");
		if (message.get("Subject") == null || message.get("Subject").length() == 0)
		{
			message.set("Subject", (kind.equals("ForwardItem") ? "FW: " : "RE: ") + originalSubject);
		}
		if (message.xml.get("ToRecipients") == null && !kind.equals("ForwardItem"))
		{
			StringBuilder to = new StringBuilder("<t:ToRecipients>");
			for (String[] box : original.mailboxes("From"))
			{
				to.append("<t:Mailbox>" + (box[0] == null ? "" : Xml.element("Name", box[0])) + Xml.element("EmailAddress", box[1]) + "</t:Mailbox>");
			}
			if (kind.equals("ReplyAllToItem"))
			{
				for (String property : new String[] { "ToRecipients", "CcRecipients" })
				{
					for (String[] box : original.mailboxes(property))
					{
						if (!isMe(box[1]))
						{
							to.append("<t:Mailbox>" + (box[0] == null ? "" : Xml.element("Name", box[0])) + Xml.element("EmailAddress", box[1]) + "</t:Mailbox>");
						}
					}
				}
			}
			message.xml.put("ToRecipients", to.append("</t:ToRecipients>").toString());
		}
		Element newBody = Xml.child(itemElement, "NewBodyContent");
		String added = newBody == null ? "" : newBody.getTextContent();
		String quoted = original.get("Body") == null ? "" : original.get("Body");
		String body = added + "<hr/>" + quoted;
		message.xml.put("Body", "<t:Body BodyType=\"HTML\">" + Xml.esc(body) + "</t:Body>");
		message.text.put("Body", body);
		if (kind.equals("ForwardItem"))
		{
			for (StoredItem.Attachment a : original.attachments)
			{
				StoredItem.Attachment c = new StoredItem.Attachment();
				c.id = newId("A");
				c.name = a.name;
				c.contentType = a.contentType;
				c.contentId = a.contentId;
				c.content = a.content;
				message.attachments.add(c);
			}
		}
		// last verb executed: 102 reply, 103 reply all, 104 forward
		original.extended.put("tag:" + 0x1081, kind.equals("ReplyToItem") ? "102" : kind.equals("ReplyAllToItem") ? "103" : "104");
		original.touch();
		if (sendsMail(disposition))
		{
			stampSent(message);
			deliver(message);
			if ("SendAndSaveCopy".equals(disposition))
			{
				message.folderId = (saved != null ? saved : folder("sentitems")).id;
				items.put(message.id, message);
			}
			return success("CreateItem", "<m:Items/>");
		}
		message.folderId = (saved != null ? saved : folder("drafts")).id;
		message.read = true;
		items.put(message.id, message);
		return success("CreateItem", "<m:Items>" + itemIdXml(message) + "</m:Items>");
	}

	synchronized String sendItem(Element request)
	{
		boolean save = !"false".equals(Xml.attr(request, "SaveItemToFolder"));
		Folder saved = folderOf(Xml.child(request, "SavedItemFolderId"));
		StringBuilder sb = new StringBuilder();
		for (Element idElement : Xml.children(Xml.child(request, "ItemIds")))
		{
			StoredItem message = items.get(idElement.getAttribute("Id"));
			if (message == null)
			{
				sb.append(notFound("SendItem"));
				continue;
			}
			message.remove("IsDraft");
			stampSent(message);
			deliver(message);
			if (save)
			{
				message.folderId = (saved != null ? saved : folder("sentitems")).id;
				message.touch();
			}
			else
			{
				items.remove(message.id);
			}
			sb.append(success("SendItem", ""));
		}
		return sb.toString();
	}

	/***************************************************************************************************************
	 ** Changing, moving, copying and deleting items
	 **************************************************************************************************************/

	synchronized String updateItem(Element request)
	{
		// The ConflictResolution attribute and the ItemId's ChangeKey are not read, so an update
		// carrying a stale change key is still applied. Exchange, unlike this stub, can reject
		// such an update as a conflict.
		String invitations = Xml.attr(request, "SendMeetingInvitationsOrCancellations");
		StringBuilder sb = new StringBuilder();
		for (Element change : Xml.children(Xml.child(request, "ItemChanges")))
		{
			Element idElement = Xml.child(change, "ItemId");
			StoredItem item = idElement == null ? null : items.get(idElement.getAttribute("Id"));
			if (item == null)
			{
				sb.append(notFound("UpdateItem"));
				continue;
			}
			for (Element update : Xml.children(Xml.child(change, "Updates")))
			{
				String op = Xml.name(update);
				Element extendedUri = Xml.child(update, "ExtendedFieldURI");
				Element fieldUri = Xml.child(update, "FieldURI");
				if (op.equals("DeleteItemField"))
				{
					if (extendedUri != null)
					{
						item.extended.remove(extendedKey(extendedUri));
					}
					else if (fieldUri != null)
					{
						String uri = fieldUri.getAttribute("FieldURI");
						item.remove(uri.substring(uri.indexOf(':') + 1));
					}
					continue;
				}
				// SetItemField and AppendToItemField carry the new value inside an item element
				for (Element holder : Xml.children(update))
				{
					String holderName = Xml.name(holder);
					if (holderName.equals("FieldURI") || holderName.equals("ExtendedFieldURI") || holderName.equals("IndexedFieldURI"))
					{
						continue;
					}
					for (Element value : Xml.children(holder))
					{
						item.setFrom(value);
					}
				}
			}
			item.touch();
			if (item.element.equals("CalendarItem") && invitations != null && !invitations.startsWith("SendToNone")
					&& (!item.required.isEmpty() || !item.optional.isEmpty()))
			{
				invite(item, "IPM.Schedule.Meeting.Request");
			}
			sb.append(success("UpdateItem", "<m:Items>" + itemIdXml(item) + "</m:Items>"));
		}
		return sb.toString();
	}

	synchronized String moveOrCopyItem(Element request, boolean copy)
	{
		String operation = copy ? "CopyItem" : "MoveItem";
		Folder target = folderOf(Xml.child(request, "ToFolderId"));
		StringBuilder sb = new StringBuilder();
		for (Element idElement : Xml.children(Xml.child(request, "ItemIds")))
		{
			StoredItem item = items.get(idElement.getAttribute("Id"));
			if (item == null)
			{
				sb.append(notFound(operation));
				continue;
			}
			if (target == null)
			{
				sb.append(error(operation, "ErrorFolderNotFound", "The specified folder could not be found in the store."));
				continue;
			}
			StoredItem result;
			if (copy)
			{
				result = copyOf(item, target);
			}
			else
			{
				item.folderId = target.id;
				item.touch();
				result = item;
			}
			sb.append(success(operation, "<m:Items>" + itemIdXml(result) + "</m:Items>"));
		}
		return sb.toString();
	}

	synchronized String deleteItem(Element request)
	{
		String type = Xml.attr(request, "DeleteType");
		String cancellations = Xml.attr(request, "SendMeetingCancellations");
		Folder trash = folder("deleteditems");
		StringBuilder sb = new StringBuilder();
		for (Element idElement : Xml.children(Xml.child(request, "ItemIds")))
		{
			StoredItem item = items.get(idElement.getAttribute("Id"));
			if (item == null)
			{
				sb.append(notFound("DeleteItem"));
				continue;
			}
			if (item.element.equals("CalendarItem") && cancellations != null && !cancellations.equals("SendToNone") && "Organizer".equals(item.myResponse))
			{
				invite(item, "IPM.Schedule.Meeting.Canceled");
			}
			if ("MoveToDeletedItems".equals(type) && !item.folderId.equals(trash.id))
			{
				item.folderId = trash.id;
				item.touch();
			}
			else
			{
				items.remove(item.id);
			}
			sb.append(success("DeleteItem", ""));
		}
		return sb.toString();
	}

	/***************************************************************************************************************
	 ** Attachments
	 **************************************************************************************************************/

	synchronized String createAttachment(Element request)
	{
		Element parent = Xml.child(request, "ParentItemId");
		StoredItem item = parent == null ? null : items.get(parent.getAttribute("Id"));
		StringBuilder sb = new StringBuilder();
		for (Element file : Xml.children(Xml.child(request, "Attachments")))
		{
			if (item == null)
			{
				sb.append(notFound("CreateAttachment"));
				continue;
			}
			StoredItem.Attachment a = new StoredItem.Attachment();
			a.id = newId("A");
			a.name = Xml.text(file, "Name");
			a.contentType = Xml.text(file, "ContentType");
			a.contentId = Xml.text(file, "ContentId");
			a.content = Xml.text(file, "Content");
			item.attachments.add(a);
			item.touch();
			sb.append(success("CreateAttachment", "<m:Attachments><t:FileAttachment><t:AttachmentId Id=\"" + a.id + "\" RootItemId=\"" + item.id
					+ "\" RootItemChangeKey=\"" + item.changeKey() + "\"/></t:FileAttachment></m:Attachments>"));
		}
		return sb.toString();
	}

	synchronized String getAttachment(Element request)
	{
		StringBuilder sb = new StringBuilder();
		for (Element idElement : Xml.children(Xml.child(request, "AttachmentIds")))
		{
			String id = idElement.getAttribute("Id");
			StoredItem.Attachment found = null;
			for (StoredItem item : items.values())
			{
				for (StoredItem.Attachment a : item.attachments)
				{
					if (a.id.equals(id))
					{
						found = a;
					}
				}
			}
			if (found == null)
			{
				sb.append(error("GetAttachment", "ErrorInvalidIdNotAnItemAttachmentId", "The specified object was not found in the store."));
			}
			else
			{
				sb.append(success("GetAttachment", "<m:Attachments><t:FileAttachment><t:AttachmentId Id=\"" + found.id + "\"/>" + Xml.element("Name", found.name)
						+ (found.contentType == null ? "" : Xml.element("ContentType", found.contentType))
						+ (found.contentId == null ? "" : Xml.element("ContentId", found.contentId))
						+ Xml.element("Content", found.content == null ? "" : found.content) + "</t:FileAttachment></m:Attachments>"));
			}
		}
		return sb.toString();
	}

	/***************************************************************************************************************
	 ** Names and out-of-office
	 **************************************************************************************************************/

	synchronized String resolveNames(Element request)
	{
		// ReturnFullContactData is not read, so each resolution carries its Contact element even
		// when the request sets that flag to false. Exchange, unlike this stub, then returns only
		// the mailbox.
		String wanted = Xml.text(request, "UnresolvedEntry");
		wanted = wanted == null ? "" : wanted.trim().toLowerCase(Locale.ROOT);
		if (wanted.startsWith("smtp:"))
		{
			wanted = wanted.substring(5);
		}
		StringBuilder resolutions = new StringBuilder();
		int count = 0;
		if (wanted.length() > 0 && (displayName.toLowerCase(Locale.ROOT).contains(wanted) || address.toLowerCase(Locale.ROOT).contains(wanted)
				|| user.toLowerCase(Locale.ROOT).contains(wanted)))
		{
			count++;
			String[] parts = displayName.split(" ", 2);
			resolutions.append("<t:Resolution><t:Mailbox>" + Xml.element("Name", displayName) + Xml.element("EmailAddress", address)
					+ "<t:RoutingType>SMTP</t:RoutingType><t:MailboxType>Mailbox</t:MailboxType></t:Mailbox><t:Contact>" + Xml.element("DisplayName", displayName)
					+ Xml.element("GivenName", parts[0]) + "<t:EmailAddresses><t:Entry Key=\"EmailAddress1\">SMTP:" + Xml.esc(address) + "</t:Entry></t:EmailAddresses>"
					+ "<t:ContactSource>ActiveDirectory</t:ContactSource>" + Xml.element("Surname", parts.length > 1 ? parts[1] : "") + "</t:Contact></t:Resolution>");
		}
		for (StoredItem item : items.values())
		{
			if (!item.element.equals("Contact"))
			{
				continue;
			}
			String name = item.get("DisplayName") == null ? "" : item.get("DisplayName");
			String emails = item.get("EmailAddresses") == null ? "" : item.get("EmailAddresses");
			if (wanted.length() == 0 || !(name.toLowerCase(Locale.ROOT).contains(wanted) || emails.toLowerCase(Locale.ROOT).contains(wanted)))
			{
				continue;
			}
			count++;
			String first = "";
			try
			{
				Element root = Xml.parse(Xml.bytes("<r xmlns:t=\"" + Xml.TYPES + "\">" + item.xml.get("EmailAddresses") + "</r>")).getDocumentElement();
				List<Element> entries = Xml.descendants(root, "Entry");
				first = entries.isEmpty() ? "" : entries.get(0).getTextContent();
			}
			catch (Exception e)
			{
				// a contact without addresses
			}
			if (first.toUpperCase(Locale.ROOT).startsWith("SMTP:"))
			{
				first = first.substring(5);
			}
			StringBuilder contact = new StringBuilder("<t:Contact>");
			for (String property : new String[] { "DisplayName", "GivenName", "CompanyName", "EmailAddresses", "PhysicalAddresses", "PhoneNumbers", "JobTitle", "Surname" })
			{
				if (item.xml.get(property) != null)
				{
					contact.append(item.xml.get(property));
				}
			}
			contact.append("<t:ContactSource>Store</t:ContactSource></t:Contact>");
			resolutions.append("<t:Resolution><t:Mailbox>" + Xml.element("Name", name) + Xml.element("EmailAddress", first)
					+ "<t:RoutingType>SMTP</t:RoutingType><t:MailboxType>Contact</t:MailboxType><t:ItemId Id=\"" + item.id + "\" ChangeKey=\"" + item.changeKey()
					+ "\"/></t:Mailbox>" + contact + "</t:Resolution>");
		}
		if (count == 0)
		{
			return error("ResolveNames", "ErrorNameResolutionNoResults", "No results were found.");
		}
		return success("ResolveNames", "<m:ResolutionSet TotalItemsInView=\"" + count + "\" IncludesLastItemInRange=\"true\">" + resolutions + "</m:ResolutionSet>");
	}

	/**
	 * The request, including the mailbox it names, is not read, so this one mailbox's settings are
	 * always returned. Exchange, unlike this stub, answers for the mailbox the request names. With
	 * no duration stored, the window shown runs from now to 86400000 ms (24 hours) later and is
	 * recomputed on each call.
	 */
	synchronized String getUserOofSettings(Element request)
	{
		return "<ResponseMessage ResponseClass=\"Success\"><ResponseCode>NoError</ResponseCode></ResponseMessage>"
				+ "<OofSettings xmlns=\"" + Xml.TYPES + "\"><OofState>" + oofState + "</OofState><ExternalAudience>" + oofAudience + "</ExternalAudience>"
				+ "<Duration><StartTime>" + (oofStart == null ? Xml.utc(System.currentTimeMillis()) : oofStart) + "</StartTime><EndTime>"
				+ (oofEnd == null ? Xml.utc(System.currentTimeMillis() + 86400000L) : oofEnd) + "</EndTime></Duration>"
				+ "<InternalReply><Message>" + Xml.esc(oofInternal) + "</Message></InternalReply>"
				+ "<ExternalReply><Message>" + Xml.esc(oofExternal) + "</Message></ExternalReply></OofSettings>"
				+ "<AllowExternalOof>All</AllowExternalOof>";
	}

	synchronized String oofAudience()
	{
		return oofAudience;
	}

	synchronized String setUserOofSettings(Element request)
	{
		Element settings = Xml.child(request, "UserOofSettings");
		if (settings == null)
		{
			return "<ResponseMessage ResponseClass=\"Error\"><MessageText>UserOofSettings is missing.</MessageText><ResponseCode>ErrorInvalidRequest</ResponseCode></ResponseMessage>";
		}
		if (Xml.text(settings, "OofState") != null)
		{
			oofState = Xml.text(settings, "OofState");
		}
		if (Xml.text(settings, "ExternalAudience") != null)
		{
			oofAudience = Xml.text(settings, "ExternalAudience");
		}
		Element duration = Xml.child(settings, "Duration");
		if (duration != null)
		{
			oofStart = Xml.text(duration, "StartTime");
			oofEnd = Xml.text(duration, "EndTime");
		}
		Element internal = Xml.child(settings, "InternalReply");
		if (internal != null)
		{
			oofInternal = Xml.text(internal, "Message") == null ? "" : Xml.text(internal, "Message");
		}
		Element external = Xml.child(settings, "ExternalReply");
		if (external != null)
		{
			oofExternal = Xml.text(external, "Message") == null ? "" : Xml.text(external, "Message");
		}
		return "<ResponseMessage ResponseClass=\"Success\"><ResponseCode>NoError</ResponseCode></ResponseMessage>";
	}
}
