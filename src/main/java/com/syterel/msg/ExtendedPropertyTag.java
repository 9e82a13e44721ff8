/*
 * The abstract base for property tags; each tag's property type starts as STRING.
 */
package com.syterel.msg;

public abstract class ExtendedPropertyTag {

	protected PropertyType propertyType = PropertyType.STRING;

}
