// Stand-in for the Chilkat email library (com.chilkatsoft): CkMailboxes, the mailboxes returned by
// CkImap.ListMailboxes, each with its full name and the flags (attributes) the server listed it
// with, such as "\\Noselect", "\\HasChildren" or the special-use "\\Sent" and "\\Trash".
package com.chilkatsoft;

import java.util.ArrayList;
import java.util.List;

/**
 * Mailboxes in the order the server listed them, indexed from 0.
 */
public class CkMailboxes {

	private final List<String> names = new ArrayList<String>();
	private final List<String[]> flags = new ArrayList<String[]>();

	CkMailboxes() {
	}

	void add(final String name, final String[] attributes) {
		names.add(name);
		flags.add(attributes == null ? new String[0] : attributes);
	}

	public int get_Count() {
		return names.size();
	}

	/**
	 * The full name of the mailbox at the index (hierarchy levels joined by the server's
	 * separator), or null when the index is out of range.
	 */
	public String getName(final int index) {
		if (index < 0 || index >= names.size()) {
			return null;
		}
		return names.get(index);
	}

	/**
	 * Whether the mailbox at the index was listed with the flag (any case), for example
	 * "\\Trash".
	 */
	public boolean HasFlag(final int index, final String flag) {
		if (index < 0 || index >= flags.size()) {
			return false;
		}
		for (String f : flags.get(index)) {
			if (f.equalsIgnoreCase(flag)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the mailbox at the index can be selected (it is not listed as \Noselect). */
	public boolean IsSelectable(final int index) {
		return index >= 0 && index < names.size() && !HasFlag(index, "\\Noselect") && !HasFlag(index, "\\NonExistent");
	}
}
