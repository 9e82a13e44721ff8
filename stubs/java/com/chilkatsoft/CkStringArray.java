// Stand-in for the Chilkat email library (com.chilkatsoft): CkStringArray, the list of strings
// returned by calls such as CkMailMan.GetUidls().
package com.chilkatsoft;

import java.util.ArrayList;
import java.util.List;

/**
 * A read-only list of strings, indexed from 0.
 */
public class CkStringArray {

	private final List<String> items;

	CkStringArray(final List<String> items) {
		this.items = new ArrayList<String>(items);
	}

	public int get_Count() {
		return items.size();
	}

	/**
	 * The string at the index, or null when the index is out of range.
	 */
	public String getString(final int index) {
		if (index < 0 || index >= items.size()) {
			return null;
		}
		return items.get(index);
	}
}
