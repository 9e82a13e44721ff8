// Stand-in for the Chilkat email library (com.chilkatsoft): CkImap, the IMAP client. The session is
// handed on to a Jakarta Mail IMAP store: mailboxes are listed and selected as IMAP folders,
// searches are sent to the server as they are written, and fetched messages are read into CkEmail
// objects that carry their UID and the flags the server reported (\Seen, \Flagged, ...).
package com.chilkatsoft;

import jakarta.mail.FetchProfile;
import jakarta.mail.Flags;
import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Store;
import jakarta.mail.UIDFolder;
import jakarta.mail.internet.MimeMessage;

import org.eclipse.angus.mail.iap.ProtocolException;
import org.eclipse.angus.mail.iap.Response;
import org.eclipse.angus.mail.imap.IMAPFolder;
import org.eclipse.angus.mail.imap.IMAPMessage;
import org.eclipse.angus.mail.imap.protocol.IMAPProtocol;
import org.eclipse.angus.mail.imap.protocol.IMAPResponse;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * IMAP client. Connect names the server; Login opens the connection and signs in (Jakarta Mail
 * does both in one step); SelectMailbox opens a mailbox for the message calls; Disconnect closes
 * everything. Every call leaves a log in lastErrorText() that ends in "Success." or "Failed.".
 */
public class CkImap extends CkResult {

	private boolean unlocked = false;

	// settings
	private String host = "";
	private int port = 143;
	private boolean ssl = false;
	private boolean startTls = false;
	private boolean requireSslCertVerify = false;
	private boolean peekMode = false;

	// session
	private Session session;
	private Store store;
	private IMAPFolder selected;

	public CkImap() {
	}

	// ---------------------------------------------------------------------------------------------
	// unlocking
	// ---------------------------------------------------------------------------------------------

	/**
	 * Accepted for any code: the stand-in has no licence of its own.
	 */
	public boolean UnlockComponent(final String unlockCode) {
		unlocked = true;
		return succeed("UnlockComponent");
	}

	public boolean IsUnlocked() {
		return unlocked;
	}

	// ---------------------------------------------------------------------------------------------
	// settings
	// ---------------------------------------------------------------------------------------------

	public void put_Port(final int value) {
		port = value;
	}

	/** Connect over SSL/TLS from the start. */
	public void put_Ssl(final boolean value) {
		ssl = value;
	}

	/** Switch a plain connection to TLS with STARTTLS. */
	public void put_StartTls(final boolean value) {
		startTls = value;
	}

	/** When false, the server's certificate is accepted without checking. */
	public void put_RequireSslCertVerify(final boolean value) {
		requireSslCertVerify = value;
	}

	/**
	 * When true, fetching a whole message leaves its \Seen flag alone (BODY.PEEK); when false the
	 * server marks it seen.
	 */
	public void put_PeekMode(final boolean value) {
		peekMode = value;
	}

	// ---------------------------------------------------------------------------------------------
	// connection
	// ---------------------------------------------------------------------------------------------

	/**
	 * Names the server for the session. Any open session is closed first; the connection itself
	 * is opened by Login.
	 */
	public boolean Connect(final String hostname) {
		Disconnect();
		host = hostname == null ? "" : hostname.trim();
		if (host.length() == 0) {
			return fail("Connect", "No host name");
		}
		return succeed("Connect");
	}

	/**
	 * Opens the connection to the server given to Connect and signs in.
	 */
	public boolean Login(final String login, final String password) {
		closeSession();
		String protocol = ssl ? "imaps" : "imap";
		int usePort = port > 0 ? port : (ssl ? 993 : 143);
		try {
			Session s = Session.getInstance(CkMailMan.baseProperties(protocol, host, usePort, requireSslCertVerify, startTls));
			Store st = s.getStore(protocol);
			st.connect(host, usePort, login, password);
			session = s;
			store = st;
			return succeed("Login");
		} catch (MessagingException e) {
			closeSession();
			return fail("Login", e);
		}
	}

	/** Whether a signed-in connection is open (checked with the server). */
	public boolean IsConnected() {
		return store != null && store.isConnected();
	}

	/** Closes the selected mailbox (without expunging) and the connection. */
	public boolean Disconnect() {
		closeSession();
		return succeed("Disconnect");
	}

	private void closeSelected() {
		try {
			if (selected != null && selected.isOpen()) {
				selected.close(false);
			}
		} catch (MessagingException e) {
			// the connection is gone anyway
		}
		selected = null;
	}

	private void closeSession() {
		closeSelected();
		try {
			if (store != null) {
				store.close();
			}
		} catch (MessagingException e) {
			// the connection is gone anyway
		}
		store = null;
		session = null;
	}

	private boolean ensureLoggedIn(final String method) {
		if (store == null || !store.isConnected()) {
			return fail(method, "Not logged in");
		}
		return true;
	}

	private boolean ensureSelected(final String method) {
		if (!ensureLoggedIn(method)) {
			return false;
		}
		if (selected == null || !selected.isOpen()) {
			return fail(method, "No mailbox selected");
		}
		return true;
	}

	// ---------------------------------------------------------------------------------------------
	// mailboxes
	// ---------------------------------------------------------------------------------------------

	/** The server's hierarchy separator, for example "/" or "."; null on failure. */
	public String get_SeparatorChar() {
		if (!ensureLoggedIn("get_SeparatorChar")) {
			return null;
		}
		try {
			String separator = String.valueOf(store.getDefaultFolder().getSeparator());
			succeed("get_SeparatorChar");
			return separator;
		} catch (MessagingException e) {
			fail("get_SeparatorChar", e);
			return null;
		}
	}

	/**
	 * The mailboxes matching the wildcard ("*" for all levels, "%" for one) under the reference
	 * ("" for the top); null on failure.
	 */
	public CkMailboxes ListMailboxes(final String reference, final String wildcard) {
		if (!ensureLoggedIn("ListMailboxes")) {
			return null;
		}
		try {
			Folder base = reference == null || reference.length() == 0 ? store.getDefaultFolder() : store.getFolder(reference);
			CkMailboxes mailboxes = new CkMailboxes();
			for (Folder f : base.list(wildcard)) {
				String[] attributes = f instanceof IMAPFolder ? ((IMAPFolder) f).getAttributes() : null;
				mailboxes.add(f.getFullName(), attributes);
			}
			succeed("ListMailboxes");
			return mailboxes;
		} catch (MessagingException e) {
			fail("ListMailboxes", e);
			return null;
		}
	}

	/**
	 * Opens the mailbox (full name) for reading and writing; the mailbox selected before is
	 * closed without expunging.
	 */
	public boolean SelectMailbox(final String mailbox) {
		if (!ensureLoggedIn("SelectMailbox")) {
			return false;
		}
		closeSelected();
		try {
			IMAPFolder folder = (IMAPFolder) store.getFolder(mailbox);
			folder.open(Folder.READ_WRITE);
			selected = folder;
			return succeed("SelectMailbox");
		} catch (MessagingException e) {
			return fail("SelectMailbox", e);
		}
	}

	/** Number of messages in the selected mailbox; 0 when none is selected. */
	public int get_NumMessages() {
		if (!ensureSelected("get_NumMessages")) {
			return 0;
		}
		try {
			int count = selected.getMessageCount();
			succeed("get_NumMessages");
			return count;
		} catch (MessagingException e) {
			fail("get_NumMessages", e);
			return 0;
		}
	}

	// ---------------------------------------------------------------------------------------------
	// searching and fetching
	// ---------------------------------------------------------------------------------------------

	/**
	 * Sends SEARCH (UID SEARCH when bUid) with the criteria as written, for example "ALL" or
	 * "SINCE 1-Feb-2014", and returns the ids found in the selected mailbox; null on failure.
	 */
	public CkMessageSet Search(final String criteria, final boolean bUid) {
		if (!ensureSelected("Search")) {
			return null;
		}
		final String command = (bUid ? "UID SEARCH " : "SEARCH ") + criteria;
		try {
			Object found = selected.doCommand(new IMAPFolder.ProtocolCommand() {
				public Object doCommand(final IMAPProtocol protocol) throws ProtocolException {
					Response[] responses = protocol.command(command, null);
					Response result = responses[responses.length - 1];
					List<Integer> ids = new ArrayList<Integer>();
					if (result.isOK()) {
						for (Response r : responses) {
							if (r instanceof IMAPResponse && ((IMAPResponse) r).keyEquals("SEARCH")) {
								int id;
								while ((id = r.readNumber()) != -1) {
									ids.add(Integer.valueOf(id));
								}
							}
						}
					}
					protocol.notifyResponseHandlers(responses);
					protocol.handleResult(result);
					return ids;
				}
			});
			CkMessageSet set = new CkMessageSet();
			set.put_HasUids(bUid);
			for (Object id : (List<?>) found) {
				set.InsertId(((Integer) id).intValue());
			}
			succeed("Search");
			return set;
		} catch (MessagingException e) {
			fail("Search", e);
			return null;
		}
	}

	/** The messages of the set that still exist in the selected mailbox, in the set's order. */
	private Message[] messagesFor(final CkMessageSet set) throws MessagingException {
		List<Message> list = new ArrayList<Message>();
		int count = selected.getMessageCount();
		for (int i = 0; i < set.get_Count(); i++) {
			int id = set.GetId(i);
			Message m = null;
			if (set.get_HasUids()) {
				m = selected.getMessageByUID(id);
			} else if (id >= 1 && id <= count) {
				m = selected.getMessage(id);
			}
			if (m != null) {
				list.add(m);
			}
		}
		return list.toArray(new Message[list.size()]);
	}

	private Message messageFor(final int id, final boolean bUid) throws MessagingException {
		if (bUid) {
			return selected.getMessageByUID(id);
		}
		return id >= 1 && id <= selected.getMessageCount() ? selected.getMessage(id) : null;
	}

	/** Copies the message's UID and flags into the email. */
	private void describe(final CkEmail email, final Message message) throws MessagingException {
		email.imapUid = (int) selected.getUID(message);
		email.flags.clear();
		Flags flags = message.getFlags();
		for (Flags.Flag f : flags.getSystemFlags()) {
			String name = flagName(f);
			if (name != null) {
				email.flags.add(name);
			}
		}
		for (String user : flags.getUserFlags()) {
			email.flags.add(user);
		}
	}

	private static String flagName(final Flags.Flag flag) {
		if (flag == Flags.Flag.ANSWERED) {
			return "\\Answered";
		} else if (flag == Flags.Flag.DELETED) {
			return "\\Deleted";
		} else if (flag == Flags.Flag.DRAFT) {
			return "\\Draft";
		} else if (flag == Flags.Flag.FLAGGED) {
			return "\\Flagged";
		} else if (flag == Flags.Flag.RECENT) {
			return "\\Recent";
		} else if (flag == Flags.Flag.SEEN) {
			return "\\Seen";
		}
		return null;
	}

	/** The flag named like "\\Seen" (system flags, any case) or a keyword. */
	private static Flags flagsFor(final String name) {
		String[] system = { "\\Answered", "\\Deleted", "\\Draft", "\\Flagged", "\\Recent", "\\Seen" };
		Flags.Flag[] flags = { Flags.Flag.ANSWERED, Flags.Flag.DELETED, Flags.Flag.DRAFT, Flags.Flag.FLAGGED,
				Flags.Flag.RECENT, Flags.Flag.SEEN };
		for (int i = 0; i < system.length; i++) {
			if (system[i].equalsIgnoreCase(name)) {
				return new Flags(flags[i]);
			}
		}
		return new Flags(name);
	}

	/**
	 * The header of every message of the set, each with its UID, size and flags but no body;
	 * null on failure.
	 */
	public CkEmailBundle FetchHeaders(final CkMessageSet set) {
		if (!ensureSelected("FetchHeaders")) {
			return null;
		}
		try {
			Message[] messages = messagesFor(set);
			FetchProfile profile = new FetchProfile();
			profile.add(UIDFolder.FetchProfileItem.UID);
			profile.add(FetchProfile.Item.FLAGS);
			profile.add(FetchProfile.Item.SIZE);
			profile.add(IMAPFolder.FetchProfileItem.HEADERS);
			selected.fetch(messages, profile);
			List<CkEmail> emails = new ArrayList<CkEmail>();
			for (Message m : messages) {
				StringBuilder header = new StringBuilder();
				Enumeration<String> lines = ((IMAPMessage) m).getAllHeaderLines();
				while (lines.hasMoreElements()) {
					header.append(lines.nextElement()).append("\r\n");
				}
				header.append("\r\n");
				MimeMessage headerOnly = new MimeMessage(session,
						new ByteArrayInputStream(header.toString().getBytes(StandardCharsets.UTF_8)));
				CkEmail email = CkEmail.fromMessage(headerOnly, m.getSize(), "");
				describe(email, m);
				emails.add(email);
			}
			succeed("FetchHeaders");
			return new CkEmailBundle(emails);
		} catch (MessagingException e) {
			fail("FetchHeaders", e);
			return null;
		}
	}

	/**
	 * The whole message with that UID (bUid) or sequence number, with its flags; null when there
	 * is no such message or the fetch fails.
	 */
	public CkEmail FetchSingle(final int id, final boolean bUid) {
		if (!ensureSelected("FetchSingle")) {
			return null;
		}
		try {
			Message m = messageFor(id, bUid);
			if (m == null) {
				fail("FetchSingle", "No message with " + (bUid ? "UID " : "number ") + id);
				return null;
			}
			((IMAPMessage) m).setPeek(peekMode);
			// The copy reads the whole message from the server once.
			MimeMessage full = new MimeMessage((MimeMessage) m);
			CkEmail email = CkEmail.fromMessage(full, m.getSize(), "");
			describe(email, m);
			succeed("FetchSingle");
			return email;
		} catch (MessagingException e) {
			fail("FetchSingle", e);
			return null;
		}
	}

	// ---------------------------------------------------------------------------------------------
	// flags, copying and expunging
	// ---------------------------------------------------------------------------------------------

	/** Sets (value 1) or clears (value 0) the flag on every message of the set. */
	public boolean SetFlags(final CkMessageSet set, final String flagName, final int value) {
		if (!ensureSelected("SetFlags")) {
			return false;
		}
		try {
			Message[] messages = messagesFor(set);
			if (messages.length > 0) {
				selected.setFlags(messages, flagsFor(flagName), value != 0);
			}
			return succeed("SetFlags");
		} catch (MessagingException e) {
			return fail("SetFlags", e);
		}
	}

	/** Copies the messages of the set to the mailbox (full name). */
	public boolean CopyMultiple(final CkMessageSet set, final String copyToMailbox) {
		if (!ensureSelected("CopyMultiple")) {
			return false;
		}
		try {
			Message[] messages = messagesFor(set);
			if (messages.length > 0) {
				selected.copyMessages(messages, store.getFolder(copyToMailbox));
			}
			return succeed("CopyMultiple");
		} catch (MessagingException e) {
			return fail("CopyMultiple", e);
		}
	}

	/** Removes the messages flagged \Deleted from the selected mailbox. */
	public boolean Expunge() {
		if (!ensureSelected("Expunge")) {
			return false;
		}
		try {
			selected.expunge();
			return succeed("Expunge");
		} catch (MessagingException e) {
			return fail("Expunge", e);
		}
	}

	// ---------------------------------------------------------------------------------------------
	// reading a fetched email
	// ---------------------------------------------------------------------------------------------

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
}
