// Stand-in for an Exchange server: a small EWS (SOAP over HTTP) server for tests and manual runs
// of the app. It is not part of the app and uses only the JDK. This file: one stored item.
package ewsserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * A mail, meeting message, calendar item, contact or task kept in memory. Properties are kept as
 * the XML element they are written with (by local name) plus their text; attendees, attachments
 * and extended properties are kept apart because the server changes them.
 */
final class StoredItem
{
	/** Order of the item elements in the EWS types schema (Item, then Message/CalendarItem/Contact/Task). */
	static final List<String> ORDER = Arrays.asList("MimeContent", "ItemId", "ParentFolderId", "ItemClass", "Subject", "Sensitivity", "Body", "Attachments",
			"DateTimeReceived", "Size", "Categories", "Importance", "InReplyTo", "IsSubmitted", "IsDraft", "IsFromMe", "IsResend", "IsUnmodified",
			"InternetMessageHeaders", "DateTimeSent", "DateTimeCreated", "ResponseObjects", "ReminderDueBy", "ReminderIsSet", "ReminderMinutesBeforeStart",
			"DisplayCc", "DisplayTo", "HasAttachments", "ExtendedProperty", "Culture",
			// Message and meeting messages
			"Sender", "ToRecipients", "CcRecipients", "BccRecipients", "IsReadReceiptRequested", "IsDeliveryReceiptRequested", "ConversationIndex",
			"ConversationTopic", "From", "InternetMessageId", "IsRead", "IsResponseRequested", "References", "ReplyTo", "AssociatedCalendarItemId",
			"IsDelegated", "IsOutOfDate", "HasBeenProcessed", "ResponseType", "MeetingRequestType", "IntendedFreeBusyStatus",
			// CalendarItem (and the calendar part of a meeting request)
			"UID", "RecurrenceId", "DateTimeStamp", "Start", "End", "OriginalStart", "IsAllDayEvent", "LegacyFreeBusyStatus", "Location", "When", "IsMeeting",
			"IsCancelled", "IsRecurring", "MeetingRequestWasSent", "CalendarItemType", "MyResponseType", "Organizer", "RequiredAttendees", "OptionalAttendees",
			"Resources",
			// Contact
			"FileAs", "FileAsMapping", "DisplayName", "GivenName", "Initials", "MiddleName", "Nickname", "CompleteName", "CompanyName", "EmailAddresses",
			"PhysicalAddresses", "PhoneNumbers", "AssistantName", "Birthday", "BusinessHomePage", "Children", "Companies", "ContactSource", "Department",
			"Generation", "ImAddresses", "JobTitle", "Manager", "Mileage", "OfficeLocation", "PostalAddressIndex", "Profession", "SpouseName", "Surname",
			"WeddingAnniversary",
			// Task
			"ActualWork", "AssignedTime", "BillingInformation", "ChangeCount", "CompleteDate", "Contacts", "DelegationState", "Delegator", "DueDate",
			"IsAssignmentEditable", "IsComplete", "IsTeamTask", "Owner", "PercentComplete", "Recurrence", "StartDate", "Status", "StatusDescription", "TotalWork");

	/** Properties the server computes; a request cannot set them. */
	static final List<String> COMPUTED = Arrays.asList("ItemId", "ParentFolderId", "Attachments", "Size", "DisplayTo", "DisplayCc", "HasAttachments",
			"ExtendedProperty", "RequiredAttendees", "OptionalAttendees", "IsRead", "DateTimeCreated", "IsComplete", "MyResponseType", "Organizer", "IsMeeting");

	/** An attendee of a meeting and the response recorded for it. */
	static final class Attendee
	{
		String name;
		String address;
		String response = "Unknown";
	}

	/** A file attached to an item. */
	static final class Attachment
	{
		String id;
		String name;
		String contentType;
		String contentId;
		String content;
	}

	String id;
	int version = 1;
	String folderId;
	/** Message, MeetingRequest, MeetingResponse, MeetingCancellation, CalendarItem, Contact or Task. */
	String element;
	final Map<String, String> xml = new LinkedHashMap<String, String>();
	final Map<String, String> text = new LinkedHashMap<String, String>();
	/** Extended properties by "tag:NNN" or "id:NNN" key. */
	final Map<String, String> extended = new LinkedHashMap<String, String>();
	final List<Attendee> required = new ArrayList<Attendee>();
	final List<Attendee> optional = new ArrayList<Attendee>();
	final List<Attachment> attachments = new ArrayList<Attachment>();
	boolean read;
	long created = System.currentTimeMillis();
	long modified = created;
	String organizerName;
	String organizerAddress;
	String myResponse;
	/** For a meeting request: the calendar item it invites to. */
	String calendarItemId;

	String changeKey()
	{
		return "CK" + id + "v" + version;
	}

	void touch()
	{
		version++;
		modified = System.currentTimeMillis();
	}

	String get(String name)
	{
		return text.get(name);
	}

	void set(String name, String value)
	{
		xml.put(name, Xml.element(name, value));
		text.put(name, value);
	}

	void remove(String name)
	{
		xml.remove(name);
		text.remove(name);
		if (name.equals("RequiredAttendees"))
		{
			required.clear();
		}
		else if (name.equals("OptionalAttendees"))
		{
			optional.clear();
		}
	}

	/** Takes a property from a request element; attendees and the read state are kept apart. */
	void setFrom(Element e)
	{
		String name = Xml.name(e);
		if (name.equals("RequiredAttendees") || name.equals("OptionalAttendees"))
		{
			List<Attendee> list = name.equals("RequiredAttendees") ? required : optional;
			list.clear();
			for (Element mailbox : Xml.descendants(e, "Mailbox"))
			{
				Attendee a = new Attendee();
				a.name = Xml.text(mailbox, "Name");
				a.address = Xml.text(mailbox, "EmailAddress");
				if (a.address != null)
				{
					list.add(a);
				}
			}
		}
		else if (name.equals("IsRead"))
		{
			read = Boolean.parseBoolean(e.getTextContent().trim());
		}
		else if (name.equals("ExtendedProperty"))
		{
			Element uri = Xml.child(e, "ExtendedFieldURI");
			if (uri != null)
			{
				extended.put(Mailbox.extendedKey(uri), Xml.text(e, "Value"));
			}
		}
		else if (!COMPUTED.contains(name))
		{
			xml.put(name, Xml.write(e));
			text.put(name, e.getTextContent());
		}
	}

	/** Names, else addresses, of the recipients in a To/Cc property or an attendee list, joined by "; ". */
	String displayOf(String recipients, List<Attendee> attendees)
	{
		StringBuilder sb = new StringBuilder();
		for (String[] box : mailboxes(recipients))
		{
			sb.append(sb.length() > 0 ? "; " : "").append(box[0] != null && box[0].length() > 0 ? box[0] : box[1]);
		}
		for (Attendee a : attendees)
		{
			sb.append(sb.length() > 0 ? "; " : "").append(a.name != null && a.name.length() > 0 ? a.name : a.address);
		}
		return sb.toString();
	}

	/** (name, address) pairs of a stored recipients property. */
	List<String[]> mailboxes(String property)
	{
		List<String[]> list = new ArrayList<String[]>();
		String value = xml.get(property);
		if (value == null)
		{
			return list;
		}
		try
		{
			Element root = Xml.parse(Xml.bytes("<r xmlns:t=\"" + Xml.TYPES + "\">" + value + "</r>")).getDocumentElement();
			for (Element mailbox : Xml.descendants(root, "Mailbox"))
			{
				list.add(new String[] { Xml.text(mailbox, "Name"), Xml.text(mailbox, "EmailAddress") });
			}
		}
		catch (Exception e)
		{
			// a property that does not parse has no mailboxes
		}
		return list;
	}

	int size()
	{
		int size = 0;
		for (String value : xml.values())
		{
			size += value.length();
		}
		for (Attachment a : attachments)
		{
			size += a.content == null ? 0 : a.content.length() * 3 / 4;
		}
		return size;
	}
}
