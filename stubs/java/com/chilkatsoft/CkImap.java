// Stand-in for the Chilkat email library (com.chilkatsoft): CkImap, the IMAP client. Only the
// members that read an already fetched email are provided: its IMAP flags and attachment file
// names.
package com.chilkatsoft;

/**
 * IMAP client. GetMailFlag answers from the flags the email was fetched with.
 */
public class CkImap {

	private String lastError = "";

	public CkImap() {
	}

	/**
	 * 1 when the email carries the flag (for example "\\Seen"), else 0.
	 */
	public int GetMailFlag(final CkEmail email, final String flag) {
		lastError = "GetMailFlag:\r\nSuccess.";
		for (String f : email.flags) {
			if (f.equalsIgnoreCase(flag)) {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * The file name of the email's attachment; null when the attachment names none or the index
	 * is out of range.
	 */
	public String getMailAttachFilename(final CkEmail email, final int index) {
		String name = email.getAttachmentFilename(index);
		lastError = name != null ? "getMailAttachFilename:\r\nSuccess."
				: "getMailAttachFilename:\r\nNo file name for attachment " + index + "\r\nFailed.";
		return name;
	}

	public String lastErrorText() {
		return lastError;
	}
}
