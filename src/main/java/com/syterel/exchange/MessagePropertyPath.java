/*
 * Gathers public static constants that name message properties: string field paths wrapped in
 * UnindexedPropertyPath, tags taken from MapiPropertyTag, and numbered PropertyId entries. All are
 * final references assigned once, in declaration order, when the class initializes, and every
 * caller shares the same objects. Because the constructor is package-private, only package code
 * can create instances, and those add nothing to ItemPropertyPath.
 */
package com.syterel.exchange;

public class MessagePropertyPath extends ItemPropertyPath {
	/**
	 * Each path wraps a literal string, and that string is the only thing that separates one
	 * constant from another, so a mistyped value still compiles but names a different property.
	 * The first twelve paths use the item: prefix.
	 */
	public final static UnindexedPropertyPath dateTimeReceivedPath = new UnindexedPropertyPath(
			"item:DateTimeReceived");
	public final static UnindexedPropertyPath inReplyToPath = new UnindexedPropertyPath(
			"item:InReplyTo");
	public final static UnindexedPropertyPath isSubmittedPath = new UnindexedPropertyPath(
			"item:IsSubmitted");
	public final static UnindexedPropertyPath isDraftPath = new UnindexedPropertyPath(
			"item:IsDraft");
	public final static UnindexedPropertyPath isFromMePath = new UnindexedPropertyPath(
			"item:IsFromMe");
	public final static UnindexedPropertyPath isResendPath = new UnindexedPropertyPath(
			"item:IsResend");
	public final static UnindexedPropertyPath isUnmodifiedPath = new UnindexedPropertyPath(
			"item:IsUnmodified");
	public final static UnindexedPropertyPath internetMessageHeadersPath = new UnindexedPropertyPath(
			"item:InternetMessageHeaders");
	public final static UnindexedPropertyPath dateTimeSentPath = new UnindexedPropertyPath(
			"item:DateTimeSent");
	public final static UnindexedPropertyPath responseObjectsPath = new UnindexedPropertyPath(
			"item:ResponseObjects");
	public final static UnindexedPropertyPath displayCcPath = new UnindexedPropertyPath(
			"item:DisplayCc");
	public final static UnindexedPropertyPath displayToPath = new UnindexedPropertyPath(
			"item:DisplayTo");
	/**
	 * From here through receivedRepresentingPath, the sixteen paths use the message: prefix
	 * instead of item:.
	 */
	public final static UnindexedPropertyPath senderPath = new UnindexedPropertyPath(
			"message:Sender");
	public final static UnindexedPropertyPath toRecipientsPath = new UnindexedPropertyPath(
			"message:ToRecipients");
	public final static UnindexedPropertyPath ccRecipientsPath = new UnindexedPropertyPath(
			"message:CcRecipients");
	public final static UnindexedPropertyPath bccRecipientsPath = new UnindexedPropertyPath(
			"message:BccRecipients");
	public final static UnindexedPropertyPath isReadReceiptRequestedPath = new UnindexedPropertyPath(
			"message:IsReadReceiptRequested");
	public final static UnindexedPropertyPath isDeliveryReceiptRequestedPath = new UnindexedPropertyPath(
			"message:IsDeliveryReceiptRequested");
	public final static UnindexedPropertyPath conversationIndexPath = new UnindexedPropertyPath(
			"message:ConversationIndex");
	public final static UnindexedPropertyPath conversationTopicPath = new UnindexedPropertyPath(
			"message:ConversationTopic");
	public final static UnindexedPropertyPath fromPath = new UnindexedPropertyPath(
			"message:From");
	public final static UnindexedPropertyPath internetMessageIdPath = new UnindexedPropertyPath(
			"message:InternetMessageId");
	public final static UnindexedPropertyPath isReadPath = new UnindexedPropertyPath(
			"message:IsRead");
	public final static UnindexedPropertyPath isResponseRequestedPath = new UnindexedPropertyPath(
			"message:IsResponseRequested");
	public final static UnindexedPropertyPath referencesPath = new UnindexedPropertyPath(
			"message:References");
	public final static UnindexedPropertyPath replyToPath = new UnindexedPropertyPath(
			"message:ReplyTo");
	public final static UnindexedPropertyPath receivedByPath = new UnindexedPropertyPath("message:ReceivedBy");
	public final static UnindexedPropertyPath receivedRepresentingPath = new UnindexedPropertyPath("message:ReceivedRepresenting");
	/**
	 * These hold the same tag objects that MapiPropertyTag's like-named fields reference at the
	 * moment this class initializes.
	 */
	public final static PropertyTag messageTagA = MapiPropertyTag.messageTagA;
	public final static PropertyTag messageTagB = MapiPropertyTag.messageTagB;
	public final static PropertyTag messageTagC = MapiPropertyTag.messageTagC;
	public final static PropertyTag messageTagD = MapiPropertyTag.messageTagD;
	public final static PropertyTag messageTagE = MapiPropertyTag.messageTagE;
	/**
	 * Each PropertyId takes a number, a standard property set and a value type. These four are in
	 * the COMMON set, with string, boolean, binary and string types.
	 */
	public final static PropertyId stringPropertyA = new PropertyId(0x8530, StandardPropertySet.COMMON, MapiPropertyType.STRING);
	public final static PropertyId booleanPropertyA = new PropertyId(0x8514, StandardPropertySet.COMMON, MapiPropertyType.BOOLEAN);
	public final static PropertyId binaryPropertyA = new PropertyId(0x8520, StandardPropertySet.COMMON, MapiPropertyType.BINARY);
	public final static PropertyId stringPropertyB = new PropertyId(0x8524, StandardPropertySet.COMMON, MapiPropertyType.STRING);
	public final static PropertyTag messageTagF = MapiPropertyTag.messageTagF;
	public final static PropertyTag messageTagG = MapiPropertyTag.messageTagG;
	/**
	 * Unlike the COMMON entries above, these two SYSTEM_TIME properties name the TASK standard
	 * set.
	 */
	public final static PropertyId taskTimePropertyA = new PropertyId(0x8104, StandardPropertySet.TASK, MapiPropertyType.SYSTEM_TIME);
	public final static PropertyId taskTimePropertyB = new PropertyId(0x8105, StandardPropertySet.TASK, MapiPropertyType.SYSTEM_TIME);
	public final static PropertyTag messageTagH = MapiPropertyTag.messageTagH;
	public final static PropertyTag messageTagI = MapiPropertyTag.messageTagI;

	/**
	 * Because the constructor is package-private, outside code reaches these constants only
	 * through the class name.
	 */
	MessagePropertyPath() {
	}
}
