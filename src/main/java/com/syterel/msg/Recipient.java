/*
 * Holds a recipient's object, recipient and display types, each defaulting to NONE.
 */
package com.syterel.msg;

public class Recipient {

	private ObjectType objectType = ObjectType.NONE;
	private RecipientType recipientType = RecipientType.NONE;
	private DisplayType displayType = DisplayType.NONE;

}
