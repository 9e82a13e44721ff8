// Stand-in for the Chilkat email library (com.chilkatsoft): CkEmailBundle, the set of emails
// returned by bulk fetches such as CkMailMan.GetAllHeaders(int) and CkImap.FetchHeaders.
package com.chilkatsoft;

import java.util.ArrayList;
import java.util.List;

/**
 * The emails of one bulk fetch, in mailbox order.
 */
public class CkEmailBundle {

	private final List<CkEmail> emails;

	CkEmailBundle(final List<CkEmail> emails) {
		this.emails = new ArrayList<CkEmail>(emails);
	}

	public int get_Count() {
		return emails.size();
	}

	/**
	 * The email at the index, or null when the index is out of range.
	 */
	public CkEmail GetEmail(final int index) {
		if (index < 0 || index >= emails.size()) {
			return null;
		}
		return emails.get(index);
	}
}
