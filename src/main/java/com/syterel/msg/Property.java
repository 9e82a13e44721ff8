/*
 * Describes a property's type, size and access flags; readable and writable both default to true.
 */
package com.syterel.msg;

class Property {

	private PropertyType propertyType = PropertyType.INTEGER16;
	private LittleEndianUInt32 size = new LittleEndianUInt32();
	private boolean readable = true;
	private boolean writable = true;

}
