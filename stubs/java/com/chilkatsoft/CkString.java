// Stand-in for the Chilkat email library (com.chilkatsoft): CkString, the mutable string that
// Chilkat methods fill in as an output argument.
package com.chilkatsoft;

/**
 * A mutable string. Chilkat methods write their result into it; callers read it back with
 * getString() or toString().
 */
public class CkString {

	private final StringBuilder value = new StringBuilder();

	public CkString() {
	}

	public String getString() {
		return value.toString();
	}

	/**
	 * Replaces the content; null leaves it empty.
	 */
	public void setString(final String s) {
		value.setLength(0);
		if (s != null) {
			value.append(s);
		}
	}

	/**
	 * Appends to the content; null appends nothing.
	 */
	public void append(final String s) {
		if (s != null) {
			value.append(s);
		}
	}

	/**
	 * True when the content equals the given string exactly.
	 */
	public boolean equals(final String s) {
		return s != null && value.toString().equals(s);
	}

	/**
	 * The content.
	 */
	@Override
	public String toString() {
		return value.toString();
	}
}
