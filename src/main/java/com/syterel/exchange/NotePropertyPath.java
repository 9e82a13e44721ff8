/*
 * Holds shared static identifiers for note properties, created once when the class initializes.
 */
package com.syterel.exchange;

public class NotePropertyPath extends ItemPropertyPath {
	/**
	 * These five integer ids share one GUID string, different from the one JournalPropertyPath
	 * uses, and differ only by number.
	 */
	public final static CustomPropertyId noteIntegerIdA = new CustomPropertyId(0x8B02, "0006200e-0000-0000-c000-000000000046", MapiPropertyType.INTEGER);
	public final static CustomPropertyId noteIntegerIdB = new CustomPropertyId(0x8B03, "0006200e-0000-0000-c000-000000000046", MapiPropertyType.INTEGER);
	public final static CustomPropertyId noteIntegerIdC = new CustomPropertyId(0x8B04, "0006200e-0000-0000-c000-000000000046", MapiPropertyType.INTEGER);
	public final static CustomPropertyId noteIntegerIdD = new CustomPropertyId(0x8B05, "0006200e-0000-0000-c000-000000000046", MapiPropertyType.INTEGER);
	public final static CustomPropertyId noteIntegerIdE = new CustomPropertyId(0x8B00, "0006200e-0000-0000-c000-000000000046", MapiPropertyType.INTEGER);
	/**
	 * Has the same number, set and type as JournalPropertyPath.commonStringArrayB but is built as
	 * a separate PropertyId object.
	 */
	public final static PropertyId noteCommonStringArray = new PropertyId(0x853A, StandardPropertySet.COMMON, MapiPropertyType.STRING_ARRAY);
	/**
	 * Refers to the same object that MapiPropertyTag.noteTag holds when this class initializes.
	 */
	public final static PropertyTag noteTag = MapiPropertyTag.noteTag;
	
	NotePropertyPath() {
		
	}
}
