/*
 * Collects public static constants that identify journal-related extended properties, created once
 * when the class initializes and shared by every caller. The class adds no behavior beyond what
 * ItemPropertyPath provides.
 */
package com.syterel.exchange;

public class JournalPropertyPath extends ItemPropertyPath {
	/**
	 * The five CustomPropertyId constants pass the same GUID string and differ only in number and
	 * value type: two times, two strings and one integer.
	 */
	public final static CustomPropertyId startTimeId = new CustomPropertyId(0x8706, "0006200a-0000-0000-c000-000000000046", MapiPropertyType.SYSTEM_TIME);
	public final static CustomPropertyId endTimeId = new CustomPropertyId(0x8708, "0006200a-0000-0000-c000-000000000046", MapiPropertyType.SYSTEM_TIME);
	public final static CustomPropertyId journalStringIdA = new CustomPropertyId(0x8700, "0006200a-0000-0000-c000-000000000046", MapiPropertyType.STRING);
	public final static CustomPropertyId journalStringIdB = new CustomPropertyId(0x8712, "0006200a-0000-0000-c000-000000000046", MapiPropertyType.STRING);
	public final static CustomPropertyId journalIntegerId = new CustomPropertyId(0x8707, "0006200a-0000-0000-c000-000000000046", MapiPropertyType.INTEGER);
	/**
	 * These use the COMMON standard set instead. commonStringArrayB has the same number, set and
	 * type as NotePropertyPath.noteCommonStringArray but is a separate object.
	 */
	public final static PropertyId commonStringArrayA = new PropertyId(0x8539, StandardPropertySet.COMMON, MapiPropertyType.STRING_ARRAY);
	public final static PropertyId commonStringArrayB = new PropertyId(0x853A, StandardPropertySet.COMMON, MapiPropertyType.STRING_ARRAY);
	public final static PropertyId commonBooleanId = new PropertyId(0x8506, StandardPropertySet.COMMON, MapiPropertyType.BOOLEAN);
	public final static PropertyId commonTimeIdA = new PropertyId(0x8516, StandardPropertySet.COMMON, MapiPropertyType.SYSTEM_TIME);
	public final static PropertyId commonTimeIdB = new PropertyId(0x8517, StandardPropertySet.COMMON, MapiPropertyType.SYSTEM_TIME);

	JournalPropertyPath() {		
	}		
}
