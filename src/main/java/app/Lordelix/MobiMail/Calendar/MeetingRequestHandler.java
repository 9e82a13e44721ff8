/*
 * SAX handler that picks out, from a response, the total item count and the ids of a meeting
 * request and of its associated calendar item. startElement does all the work from attributes.
 * endElement only ends the MeetingRequest scope, so ids are read only while inside it.
 */
package app.Lordelix.MobiMail.Calendar;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the ids of a meeting request and of its associated calendar item.
 */
public final class MeetingRequestHandler extends DefaultHandler {
    public int totalItems;
    public String itemId;
    public String changeKey;
    public String calendarItemId;
    public String calendarChangeKey;
    private boolean inMeetingRequest;
    private StringBuilder text;

    public MeetingRequestHandler() {
        this.inMeetingRequest = false;
        // -1 until a RootFolder element is read. The string fields start empty, so an absent
        // element leaves an empty string rather than null.
        this.totalItems = -1;
        this.itemId = "";
        this.changeKey = "";
        this.calendarItemId = "";
        this.calendarChangeKey = "";
        this.text = new StringBuilder();
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public final void startDocument() {
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public final void endDocument() {
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        this.text.setLength(0);
        if (localName.equals("MeetingRequest")) {
            this.inMeetingRequest = true;
        }
        if (localName.equals("RootFolder")) {
            // TotalItemsInView must be present, or parseInt throws.
            this.totalItems = Integer.parseInt(attributes.getValue("TotalItemsInView"));
        }
        if (localName.equals("ItemId") && this.inMeetingRequest) {
            // When several ItemId elements appear inside a MeetingRequest, the last one wins
            // because each overwrites these fields; a missing attribute stores null.
            this.itemId = attributes.getValue("Id");
            this.changeKey = attributes.getValue("ChangeKey");
        }
        if (localName.equals("AssociatedCalendarItemId") && this.inMeetingRequest) {
            // Same overwrite rule for the associated calendar item's Id and ChangeKey.
            this.calendarItemId = attributes.getValue("Id");
            this.calendarChangeKey = attributes.getValue("ChangeKey");
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public final void characters(char[] ch, int start, int length) {
        this.text.append(ch, start, length);
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public final void endElement(String uri, String localName, String qName) {
        if (localName.equals("MeetingRequest")) {
            this.inMeetingRequest = false;
        }
    }
}
