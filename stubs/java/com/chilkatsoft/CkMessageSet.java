// Stand-in for the Chilkat email library (com.chilkatsoft): CkMessageSet, a set of IMAP message ids
// (UIDs or sequence numbers) as returned by CkImap.Search and passed to CkImap's bulk calls.
package com.chilkatsoft;

import java.util.ArrayList;
import java.util.List;

/**
 * Message ids in the order they were found or inserted; HasUids tells whether they are UIDs or
 * sequence numbers.
 */
public class CkMessageSet {

	private final List<Integer> ids = new ArrayList<Integer>();
	private boolean hasUids = true;

	public CkMessageSet() {
	}

	public boolean get_HasUids() {
		return hasUids;
	}

	public void put_HasUids(final boolean uids) {
		hasUids = uids;
	}

	public int get_Count() {
		return ids.size();
	}

	/**
	 * The id at the index, or -1 when the index is out of range.
	 */
	public int GetId(final int index) {
		if (index < 0 || index >= ids.size()) {
			return -1;
		}
		return ids.get(index).intValue();
	}

	/** Adds the id unless the set holds it already. */
	public void InsertId(final int id) {
		if (!ids.contains(Integer.valueOf(id))) {
			ids.add(Integer.valueOf(id));
		}
	}
}
