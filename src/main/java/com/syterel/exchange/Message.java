/*
 * Extends Item with recipient, attachment, header and flag state. Each list is created empty and
 * each enum starts at NONE.
 */
package com.syterel.exchange;

import java.util.ArrayList;
import java.util.List;

public class Message extends Item {
	List recipientsList = new ArrayList();
	List attachmentsList = new ArrayList();
	List extendedPropertiesList = new ArrayList();
	List categoriesList = new ArrayList();
	List attendeesList = new ArrayList();
	List headersList = new ArrayList();
	LastVerbExecuted lastVerbExecuted = LastVerbExecuted.NONE;
	FlagStatus flagStatus = FlagStatus.NONE;
	FlagIcon flagIcon = FlagIcon.NONE;
	List replyRecipients = new ArrayList();
	List ccList = new ArrayList();

	@Override
	public String toString() {
		// A non-null xmlText, a field held by Item, is returned as is. Only when it is null does
		// Item's own toString produce the text.
		if(xmlText != null) {
			return xmlText;
		}
		
		return super.toString();
	}
}
