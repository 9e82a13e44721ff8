/*
 * Holds a named-property type that defaults to STRING; the empty constructor sets nothing else.
 */
package com.syterel.msg;

class NamedProperty {

	private NamedPropertyType namedPropertyType = NamedPropertyType.STRING;

	public NamedProperty() {

	}

}
