/*
 * SAX handler that turns a find-items XML response into CalendarItem objects. startElement clears
 * the text buffer and raises flags for the container being entered. characters appends text, and
 * endElement copies the buffered text into the current item according to the element just closed.
 * An item is added to items when its CalendarItem element closes. A CalendarItem opened inside
 * another suspends all field handling until it closes. Paging data comes from RootFolder
 * attributes, and the account id is only handed to each new attachment.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.exchange.EmailAttachment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads calendar items and their file attachments from an Exchange response.
 */
public class FindCalendarItemsHandler extends DefaultHandler {
    private static final String TAG = FindCalendarItemsHandler.class.getName();
    /**
     * Read from the TotalItemsInView attribute of RootFolder; it stays 0 if no RootFolder element
     * appears.
     */
    public int totalItems;
    /**
     * True only when IncludesLastItemInRange on RootFolder is exactly "true".
     */
    public boolean includesLastItem;
    /**
     * Created in startDocument, so it is null until parsing begins, and each parse replaces it
     * with a fresh list.
     */
    public ArrayList<CalendarItem> items;
    /**
     * Replaced with an empty list at the start of each top-level CalendarItem, so after parsing it
     * holds only the attachments of the last such item.
     */
    public ArrayList<EmailAttachment> attachments;
    private long accountId;
    /**
     * Cleared at every start tag, so at an end tag it holds only the text since the most recent
     * start tag, which for a leaf element is its content.
     */
    private StringBuilder text;
    private CalendarItem calendarItem;
    private EmailAttachment attachment;
    private boolean inCalendarItem = false;
    /**
     * These in-flags tell endElement which container a shared child such as Name or EmailAddress
     * belongs to.
     */
    private boolean inOrganizer = false;
    private boolean inRequiredAttendees = false;
    private boolean inOptionalAttendees = false;
    private boolean inAttachment = false;
    // false while inside a CalendarItem nested in the current one
    private boolean topLevel = false;

    public FindCalendarItemsHandler(long accountId) {
        this.accountId = accountId;
        this.text = new StringBuilder();
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startDocument() {
        this.items = new ArrayList<CalendarItem>();
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endDocument() {
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Clearing here keeps text that sits around a container's children from leaking into the
        // next leaf value.
        this.text.setLength(0);
        if (localName.equals("RootFolder")) {
            // Both attributes must be present: a missing TotalItemsInView makes parseInt throw,
            // and a missing IncludesLastItemInRange makes the equals call throw on null.
            this.totalItems = Integer.parseInt(attributes.getValue("TotalItemsInView"));
            if (attributes.getValue("IncludesLastItemInRange").equals("true")) {
                this.includesLastItem = true;
            } else {
                this.includesLastItem = false;
            }
        } else if (localName.equals("CalendarItem")) {
            // A CalendarItem inside the current one only clears topLevel, so every element up to
            // its end is ignored and the outer item is not replaced.
            if (this.inCalendarItem) {
                this.topLevel = false;
                return;
            }
            this.inCalendarItem = true;
            this.topLevel = true;
            // Each top-level item gets a new CalendarItem and an empty attachment list.
            this.calendarItem = new CalendarItem();
            this.attachments = new ArrayList<EmailAttachment>();
        } else if (this.topLevel) {
            if (localName.equals("Organizer")) {
                if (this.inCalendarItem) {
                    this.inOrganizer = true;
                }
            } else if (localName.equals("RequiredAttendees")) {
                if (this.inCalendarItem) {
                    this.inRequiredAttendees = true;
                    // Seeded with an empty string so that endElement can tell the first address
                    // apart from later ones when joining them.
                    this.calendarItem.setRequiredEmails("");
                }
            } else if (localName.equals("OptionalAttendees")) {
                if (this.inCalendarItem) {
                    this.inOptionalAttendees = true;
                    this.calendarItem.setOptionalEmails("");
                }
            } else if (localName.equals("ItemId")) {
                if (this.inCalendarItem) {
                    // The identity comes from attributes rather than text: the Id and ChangeKey of
                    // the ItemId element.
                    this.calendarItem.setItemId(attributes.getValue("Id"));
                    this.calendarItem.setChangeKey(attributes.getValue("ChangeKey"));
                }
            } else if (localName.equals("FileAttachment")) {
                if (this.inCalendarItem) {
                    this.inAttachment = true;
                    this.attachment = new EmailAttachment(this.accountId);
                }
            } else if (localName.equals("AttachmentId") && this.inAttachment) {
                this.attachment.setAttachmentId(attributes.getValue("Id"));
            }
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) {
        this.text.append(ch, start, length);
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) {
        // The pattern expects whole seconds and a literal Z and reads them as UTC; text with
        // fractional seconds or a numeric offset fails to parse.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        if (localName.equals("CalendarItem")) {
            if (this.topLevel) {
                this.inCalendarItem = false;
                this.topLevel = false;
                // The item is added only here, when its outer CalendarItem closes, so an item
                // whose element is never closed is never added.
                this.items.add(this.calendarItem);
                return;
            }
            // A nested CalendarItem has ended, so field handling resumes for the outer item.
            this.topLevel = true;
        } else if (!this.topLevel) {
        } else {
            if (localName.equals("Organizer")) {
                this.inOrganizer = false;
            } else if (localName.equals("RequiredAttendees")) {
                this.inRequiredAttendees = false;
            } else if (localName.equals("OptionalAttendees")) {
                this.inOptionalAttendees = false;
            } else if (localName.equals("ItemClass")) {
                if (this.inCalendarItem) {
                    this.calendarItem.setItemClass(this.text.toString());
                }
            } else if (localName.equals("Subject")) {
                if (this.inCalendarItem) {
                    this.calendarItem.setSubject(this.text.toString());
                }
            } else if (localName.equals("ReminderIsSet")) {
                if (this.inCalendarItem) {
                    // Boolean fields become true only for the exact text "true"; any other text,
                    // including empty text, gives false.
                    if (this.text.toString().equals("true")) {
                        this.calendarItem.setReminderSet(true);
                    } else {
                        this.calendarItem.setReminderSet(false);
                    }
                }
            } else if (localName.equals("ReminderDueBy")) {
                if (this.inCalendarItem) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        // If parsing fails, the error is only logged and the item's reminder time
                        // is left as it was.
                        calendar.setTime(simpleDateFormat.parse(this.text.toString()));
                        this.calendarItem.setReminderTime(calendar);
                    } catch (ParseException e) {
                        AppUtils.logError(TAG, e);
                    }
                }
            } else if (localName.equals("ReminderMinutesBeforeStart")) {
                if (this.inCalendarItem) {
                    // This parse is not guarded: non-numeric text makes parseInt throw
                    // NumberFormatException out of the handler.
                    this.calendarItem.setReminderMinutes(Integer.parseInt(this.text.toString()));
                }
            } else if (localName.equals("DisplayCc")) {
                if (this.inCalendarItem) {
                    // DisplayCc fills the optional names and DisplayTo fills the required names.
                    this.calendarItem.setOptionalNames(this.text.toString());
                }
            } else if (localName.equals("DisplayTo")) {
                if (this.inCalendarItem) {
                    this.calendarItem.setRequiredNames(this.text.toString());
                }
            } else if (localName.equals("HasAttachments")) {
                if (this.inCalendarItem) {
                    if (this.text.toString().equals("true")) {
                        this.calendarItem.setHasAttachments(true);
                    } else {
                        this.calendarItem.setHasAttachments(false);
                    }
                }
            } else if (localName.equals("Start")) {
                if (this.inCalendarItem) {
                    try {
                        Calendar calendar2 = Calendar.getInstance();
                        // Start and End use the same UTC pattern; a failure is only logged and
                        // leaves the existing value.
                        calendar2.setTime(simpleDateFormat.parse(this.text.toString()));
                        this.calendarItem.setStartTime(calendar2);
                    } catch (ParseException e2) {
                        AppUtils.logError(TAG, e2);
                    }
                }
            } else if (localName.equals("End")) {
                if (this.inCalendarItem) {
                    try {
                        Calendar calendar3 = Calendar.getInstance();
                        calendar3.setTime(simpleDateFormat.parse(this.text.toString()));
                        this.calendarItem.setEndTime(calendar3);
                    } catch (ParseException e3) {
                        AppUtils.logError(TAG, e3);
                    }
                }
            } else if (localName.equals("IsAllDayEvent")) {
                if (this.inCalendarItem) {
                    if (this.text.toString().equals("true")) {
                        this.calendarItem.setAllDay(true);
                    } else {
                        this.calendarItem.setAllDay(false);
                    }
                }
            } else if (localName.equals("LegacyFreeBusyStatus")) {
                if (this.inCalendarItem) {
                    // The text of LegacyFreeBusyStatus is stored as it stands, with no mapping.
                    this.calendarItem.setFreeBusyStatus(this.text.toString());
                }
            } else if (localName.equals("Location")) {
                if (this.inCalendarItem) {
                    this.calendarItem.setLocation(this.text.toString());
                }
            } else if (localName.equals("IsCancelled")) {
                if (this.inCalendarItem) {
                    if (this.text.toString().equals("true")) {
                        this.calendarItem.setCancelled(true);
                    } else {
                        this.calendarItem.setCancelled(false);
                    }
                }
            } else if (localName.equals("MyResponseType")) {
                if (this.inCalendarItem) {
                    this.calendarItem.setMyResponseType(this.text.toString());
                }
            } else if (localName.equals("IsRecurring")) {
                if (this.inCalendarItem) {
                    if (this.text.toString().equals("true")) {
                        this.calendarItem.setRecurring(true);
                    } else {
                        this.calendarItem.setRecurring(false);
                    }
                }
            } else if (localName.equals("IsFromMe")) {
                if (this.inCalendarItem) {
                    if (this.text.toString().equals("true")) {
                        this.calendarItem.setFromMe(true);
                    } else {
                        this.calendarItem.setFromMe(false);
                    }
                }
            } else if (localName.equals("CalendarItemType")) {
                if (this.inCalendarItem) {
                    // The CalendarItemType text is stored through setOwnerName.
                    this.calendarItem.setOwnerName(this.text.toString());
                }
            } else {
                // Name and EmailAddress have no inCalendarItem guard because the container flags
                // decide where they go; with no flag set they are dropped.
                if (localName.equals("Name")) {
                    // The organizer is checked before the attachment, so a Name seen while both
                    // flags are set goes to the organizer.
                    if (this.inOrganizer) {
                        this.calendarItem.setOrganizerName(this.text.toString());
                    } else if (this.inAttachment) {
                        this.attachment.setFileName(this.text.toString());
                    }
                }
                if (localName.equals("EmailAddress")) {
                    if (this.inRequiredAttendees) {
                        // Addresses are joined with "; ", so two required attendees A and B give
                        // "A; B".
                        if (this.calendarItem.getRequiredEmails().equals("")) {
                            this.calendarItem.setRequiredEmails(this.text.toString());
                        } else {
                            this.calendarItem.setRequiredEmails(this.calendarItem.getRequiredEmails() + "; " + this.text.toString());
                        }
                    } else if (this.inOptionalAttendees) {
                        if (this.calendarItem.getOptionalEmails().equals("")) {
                            this.calendarItem.setOptionalEmails(this.text.toString());
                        } else {
                            this.calendarItem.setOptionalEmails(this.calendarItem.getOptionalEmails() + "; " + this.text.toString());
                        }
                    } else if (this.inOrganizer) {
                        this.calendarItem.setOrganizerEmail(this.text.toString());
                    }
                } else if (localName.equals("Body")) {
                    if (this.inCalendarItem) {
                        // Body text may reach characters in several chunks; the buffer joins them
                        // before this copy.
                        this.calendarItem.setBody(this.text.toString());
                    }
                } else if (localName.equals("FileAttachment")) {
                    // Reached only because FileAttachment is not matched earlier in the chain; the
                    // finished attachment goes into the current item's list and attachment mode
                    // ends.
                    this.attachments.add(this.attachment);
                    this.inAttachment = false;
                }
            }
        }
    }
}
