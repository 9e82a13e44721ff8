/*
 * A tag keyed by an int id, which toString prints in decimal.
 */
package com.syterel.msg;

public class ExtendedPropertyId extends ExtendedPropertyTag {

	private int id;

	@Override
	public String toString() {
		return Integer.toString(id);
	}

}
