/*
 * A Number whose accessors all read one final boxed Long set to 0, so all four conversions return
 * zero.
 */
package com.syterel.msg;

class LittleEndianUInt32 extends Number {

	private final Long value = 0L;

	public LittleEndianUInt32() {

	}

	@Override
	public double doubleValue() {
		return value.doubleValue();
	}

	@Override
	public float floatValue() {
		return value.floatValue();
	}

	@Override
	public int intValue() {
		return value.intValue();
	}

	@Override
	public long longValue() {
		return value;
	}

}
