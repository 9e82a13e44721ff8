/*
 * A tag keyed by a name string, which toString returns unchanged.
 */
package com.syterel.msg;

public class ExtendedPropertyName extends ExtendedPropertyTag {

	private String name;

	@Override
	public String toString() {
		return name;
	}

}
