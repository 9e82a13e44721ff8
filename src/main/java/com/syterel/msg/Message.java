/*
 * Models a message whose fields all start at defaults: class "IPM.Note", NONE for each enumerated
 * status, and UTF-8 encoding. Its list fields all start empty except storeSupportMasks, which the
 * constructor fills. The class declares no methods, so every value stays at its default.
 */
package com.syterel.msg;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class Message {

	private String messageClass = "IPM.Note";
	/**
	 * Each reserved field gets its own LittleEndianUInt32 instance, and each reads as zero.
	 */
	private LittleEndianUInt32 reserved1 = new LittleEndianUInt32();
	private LittleEndianUInt32 reserved2 = new LittleEndianUInt32();
	private LittleEndianUInt32 reserved3 = new LittleEndianUInt32();
	private LittleEndianUInt32 reserved4 = new LittleEndianUInt32();
	private Sensitivity sensitivity = Sensitivity.NONE;
	private Importance importance = Importance.NONE;
	private Priority priority = Priority.NONE;
	private FlagIcon flagIcon = FlagIcon.NONE;
	private FlagStatus flagStatus = FlagStatus.NONE;
	private ObjectType objectType = ObjectType.NONE;
	private LastVerbExecuted lastVerbExecuted = LastVerbExecuted.NONE;
	/**
	 * These are raw Lists, so the compiler does not check the type of any element added to them.
	 */
	private List attachments = new ArrayList();
	private List storeSupportMasks = new ArrayList();
	private LittleEndianUInt32 reserved5 = new LittleEndianUInt32();
	private LittleEndianUInt32 reserved6 = new LittleEndianUInt32();
	private List recipients = new ArrayList();
	private List properties = new ArrayList();
	private List namedProperties = new ArrayList();
	private BusyStatus busyStatus = BusyStatus.NONE;
	private MeetingStatus meetingStatus = MeetingStatus.NONE;
	private ResponseStatus responseStatus = ResponseStatus.NONE;
	private RecurrenceType recurrenceType = RecurrenceType.NONE;
	/**
	 * Starts at -1, outside the range of any list index.
	 */
	private int recurrenceIndex = -1;
	private LittleEndianUInt32 reserved7 = new LittleEndianUInt32();
	private LittleEndianUInt32 reserved8 = new LittleEndianUInt32();
	private TaskStatus taskStatus = TaskStatus.NONE;
	private TaskOwnership taskOwnership = TaskOwnership.NONE;
	private TaskDelegationState taskDelegationState = TaskDelegationState.NONE;
	private LittleEndianUInt32 reserved9 = new LittleEndianUInt32();
	private LittleEndianUInt32 reserved10 = new LittleEndianUInt32();
	private LittleEndianUInt32 reserved11 = new LittleEndianUInt32();
	private LittleEndianUInt32 reserved12 = new LittleEndianUInt32();
	private NoteColor noteColor = NoteColor.NONE;
	private LittleEndianUInt32 reserved13 = new LittleEndianUInt32();
	private List reserved14 = new ArrayList();
	private SelectedMailingAddress selectedMailingAddress = SelectedMailingAddress.NONE;
	private List reserved15 = new ArrayList();
	private List reserved16 = new ArrayList();
	private List reserved17 = new ArrayList();
	private List reserved18 = new ArrayList();
	/**
	 * Each key string holds the same hex digits as the int beside it: "001E" pairs with 0x001E and
	 * "101E" with 0x101E, so keep the pairs in step if either changes.
	 */
	private String messageCodepageKey = "001E";
	private int reserved19 = 0x001E;
	private String reserved22 = "101E";
	private int reserved20 = 0x101E;
	private int reserved21 = 0x00000001;
	private Encoding encoding = Encoding.UTF8;
	/**
	 * UTF-8 and UTF-16LE are charsets every Java platform must support, so these lookups do not
	 * throw.
	 */
	private Charset utf8Charset = Charset.forName("UTF-8");
	private Charset utf8Charset2 = Charset.forName("UTF-8");
	private Charset utf16Charset = Charset.forName("UTF-16LE");

	/**
	 * Adds nineteen StoreSupportMask flags in alphabetical order. Because this is a List, adding a
	 * flag that is already present stores it a second time.
	 */
	public Message() {
		storeSupportMasks.add(StoreSupportMask.ATTACHMENTS);
		storeSupportMasks.add(StoreSupportMask.CATEGORIZE);
		storeSupportMasks.add(StoreSupportMask.CREATE);
		storeSupportMasks.add(StoreSupportMask.ENTRY_ID_UNIQUE);
		storeSupportMasks.add(StoreSupportMask.HTML);
		storeSupportMasks.add(StoreSupportMask.ITEM_PROC);
		storeSupportMasks.add(StoreSupportMask.MODIFY);
		storeSupportMasks.add(StoreSupportMask.MULTI_VALUE_PROPERTIES);
		storeSupportMasks.add(StoreSupportMask.NOTIFY);
		storeSupportMasks.add(StoreSupportMask.OLE);
		storeSupportMasks.add(StoreSupportMask.PUSHER);
		storeSupportMasks.add(StoreSupportMask.READ_ONLY);
		storeSupportMasks.add(StoreSupportMask.RESTRICTIONS);
		storeSupportMasks.add(StoreSupportMask.RTF);
		storeSupportMasks.add(StoreSupportMask.SEARCH);
		storeSupportMasks.add(StoreSupportMask.SORT);
		storeSupportMasks.add(StoreSupportMask.SUBMIT);
		storeSupportMasks.add(StoreSupportMask.UNCOMPRESSED_RTF);
		storeSupportMasks.add(StoreSupportMask.UNICODE);
	}

}
