/*
 * Renders one mailbox's request settings as a t:MailboxData XML fragment through toString.
 */
package com.syterel.exchange;

public class MailboxData {
	private EmailAddress address;
	private MeetingAttendeeType attendeeType = MeetingAttendeeType.ORGANIZER;
	private boolean excludeConflicts;

	@Override
	public String toString() {
		String str = "<t:MailboxData>";

		if (address != null) {
			str += address.toXml("Email");
		}

		// AttendeeType is always written, as ORGANIZER unless changed. Email appears only for a
		// non-null address, and ExcludeConflicts only when it is true.
		str += "<t:AttendeeType>" + EnumUtil.toXmlValue(attendeeType) + "</t:AttendeeType>";

		if (excludeConflicts == true) {
			str += "<t:ExcludeConflicts>" + "true" + "</t:ExcludeConflicts>";
		}

		str += "</t:MailboxData>";

		return str;
	}
}
