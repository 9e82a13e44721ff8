// Stand-in for the Chilkat email library (com.chilkatsoft): CkMailMan, the POP3 and SMTP client.
// POP3 sessions are handed on to a Jakarta Mail POP3 store (its INBOX), SMTP sending to a Jakarta
// Mail SMTP transport. Settings are kept as properties (put_...) and used when a connection is
// opened.
package com.chilkatsoft;

import jakarta.mail.FetchProfile;
import jakarta.mail.Flags;
import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Store;
import jakarta.mail.Transport;
import jakarta.mail.UIDFolder;
import jakarta.mail.internet.MimeMessage;

import org.eclipse.angus.mail.pop3.POP3Folder;
import org.eclipse.angus.mail.pop3.POP3Message;
import org.eclipse.angus.mail.smtp.SMTPTransport;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Mail client. A POP3 session begins with Pop3BeginSession (calls that need one begin it
 * themselves), holds the INBOX open, and ends with Pop3EndSession, which also commits deletions.
 * An SMTP connection is opened by VerifySmtpLogin or SendEmail and stays open until
 * CloseSmtpConnection. Every call leaves a log in lastErrorText() that ends in "Success." or
 * "Failed.".
 */
public class CkMailMan extends CkResult {

	private static final int TIMEOUT_MILLIS = 30000;

	private boolean unlocked = false;

	// POP3 settings
	private String mailHost = "";
	private int mailPort = 110;
	private String popUsername = "";
	private String popPassword = "";
	private boolean popSsl = false;
	private boolean pop3Stls = false;
	private boolean requireSslCertVerify = false;
	private int soRcvBuf = 0;
	private int maxCount = 0;
	private int sizeLimit = 0;
	private boolean immediateDelete = true;

	// SMTP settings
	private String smtpHost = "";
	private int smtpPort = 25;
	private String smtpUsername = "";
	private String smtpPassword = "";
	private boolean smtpSsl = false;
	private boolean startTls = false;
	private boolean autoFix = true;

	// POP3 session
	private static int nextSessionId = 1;
	private int pop3SessionId = 0;
	private Store popStore;
	private POP3Folder inbox;
	/** UIDL to message of the open session, filled on first use. */
	private Map<String, Message> byUidl;
	private List<String> uidls;

	// SMTP connection
	private Transport smtp;

	public CkMailMan() {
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
	// POP3 settings
	// ---------------------------------------------------------------------------------------------

	public void put_MailHost(final String host) {
		mailHost = host == null ? "" : host.trim();
	}

	public void put_MailPort(final int port) {
		mailPort = port;
	}

	public void put_PopUsername(final String username) {
		popUsername = username == null ? "" : username;
	}

	public void put_PopPassword(final String password) {
		popPassword = password == null ? "" : password;
	}

	/** Connect over SSL/TLS from the start. */
	public void put_PopSsl(final boolean ssl) {
		popSsl = ssl;
	}

	/** Switch a plain connection to TLS with STLS. */
	public void put_Pop3Stls(final boolean stls) {
		pop3Stls = stls;
	}

	/** When false, the server's certificate is accepted without checking (POP3 and SMTP). */
	public void put_RequireSslCertVerify(final boolean verify) {
		requireSslCertVerify = verify;
	}

	/** Socket receive buffer size; kept as a setting, Jakarta Mail sizes its own buffers. */
	public int get_SoRcvBuf() {
		return soRcvBuf;
	}

	public void put_SoRcvBuf(final int bytes) {
		soRcvBuf = bytes;
	}

	/** Largest number of emails one bulk fetch (GetAllHeaders) returns; 0 means no limit. */
	public void put_MaxCount(final int count) {
		maxCount = count;
	}

	/** Size limit for downloaded emails; kept as a setting, no bulk message download uses it. */
	public void put_SizeLimit(final int bytes) {
		sizeLimit = bytes;
	}

	/**
	 * When true, DeleteByUidl removes the email at once; when false, deletions are committed by
	 * Pop3EndSession.
	 */
	public void put_ImmediateDelete(final boolean immediate) {
		immediateDelete = immediate;
	}

	// ---------------------------------------------------------------------------------------------
	// POP3 session
	// ---------------------------------------------------------------------------------------------

	/** Jakarta Mail session properties for one server (CkImap's too): timeouts, certificate check and STARTTLS. */
	static Properties baseProperties(final String protocol, final String host, final int port,
			final boolean requireSslCertVerify, final boolean startTls) {
		Properties props = new Properties();
		String prefix = "mail." + protocol + ".";
		props.setProperty(prefix + "host", host);
		props.setProperty(prefix + "port", String.valueOf(port));
		props.setProperty(prefix + "connectiontimeout", String.valueOf(TIMEOUT_MILLIS));
		props.setProperty(prefix + "timeout", String.valueOf(TIMEOUT_MILLIS));
		if (requireSslCertVerify) {
			props.setProperty(prefix + "ssl.checkserveridentity", "true");
		} else {
			props.setProperty(prefix + "ssl.trust", "*");
			props.setProperty(prefix + "ssl.checkserveridentity", "false");
		}
		if (startTls) {
			props.setProperty(prefix + "starttls.enable", "true");
			props.setProperty(prefix + "starttls.required", "true");
		}
		return props;
	}

	/**
	 * Connects and logs in to the POP3 server and opens the INBOX. A session still open is
	 * dropped first, without committing its deletions.
	 */
	public boolean Pop3BeginSession() {
		dropSession();
		String protocol = popSsl ? "pop3s" : "pop3";
		int port = mailPort > 0 ? mailPort : (popSsl ? 995 : 110);
		Properties props = baseProperties(protocol, mailHost, port, requireSslCertVerify, pop3Stls);
		try {
			Session session = Session.getInstance(props);
			Store store = session.getStore(protocol);
			store.connect(mailHost, port, popUsername, popPassword);
			POP3Folder folder = (POP3Folder) store.getFolder("INBOX");
			folder.open(Folder.READ_WRITE);
			popStore = store;
			inbox = folder;
			synchronized (CkMailMan.class) {
				pop3SessionId = nextSessionId++;
			}
			return succeed("Pop3BeginSession");
		} catch (MessagingException e) {
			dropSession();
			return fail("Pop3BeginSession", e);
		}
	}

	/** Closes the session without committing deletions. */
	private void dropSession() {
		try {
			if (inbox != null && inbox.isOpen()) {
				inbox.close(false);
			}
		} catch (MessagingException e) {
			// the connection is gone anyway
		}
		try {
			if (popStore != null) {
				popStore.close();
			}
		} catch (MessagingException e) {
			// the connection is gone anyway
		}
		inbox = null;
		popStore = null;
		byUidl = null;
		uidls = null;
		pop3SessionId = 0;
	}

	/** Begins a session when none is open. */
	private boolean ensureSession(final String method) {
		if (inbox != null && inbox.isOpen()) {
			return true;
		}
		if (!Pop3BeginSession()) {
			fail(method, "No POP3 session: " + lastError);
			return false;
		}
		return true;
	}

	/** Id of the open POP3 session; 0 when there is none. */
	public int get_Pop3SessionId() {
		return pop3SessionId;
	}

	/** Sends NOOP on the open session; false when there is none or it no longer answers. */
	public boolean Pop3Noop() {
		if (inbox == null) {
			return fail("Pop3Noop", "No POP3 session");
		}
		// POP3Folder.isOpen() pings the server with NOOP.
		if (inbox.isOpen()) {
			return succeed("Pop3Noop");
		}
		dropSession();
		return fail("Pop3Noop", "The POP3 session is no longer open");
	}

	/**
	 * Ends the session with QUIT, which commits the emails marked for deletion.
	 */
	public boolean Pop3EndSession() {
		if (inbox == null) {
			return succeed("Pop3EndSession");
		}
		try {
			inbox.close(true);
			popStore.close();
			inbox = null;
			popStore = null;
			byUidl = null;
			uidls = null;
			pop3SessionId = 0;
			return succeed("Pop3EndSession");
		} catch (MessagingException e) {
			dropSession();
			return fail("Pop3EndSession", e);
		}
	}

	/**
	 * Reads the UIDL of every message of the session once.
	 */
	private void loadUidls() throws MessagingException {
		if (byUidl != null) {
			return;
		}
		Message[] messages = inbox.getMessages();
		FetchProfile profile = new FetchProfile();
		profile.add(UIDFolder.FetchProfileItem.UID);
		inbox.fetch(messages, profile);
		Map<String, Message> map = new HashMap<String, Message>();
		List<String> list = new ArrayList<String>();
		for (Message m : messages) {
			String uid = inbox.getUID(m);
			if (uid != null) {
				map.put(uid, m);
				list.add(uid);
			}
		}
		byUidl = map;
		uidls = list;
	}

	private Message findByUidl(final String uidl) throws MessagingException {
		loadUidls();
		return byUidl.get(uidl);
	}

	/** The UIDL of every email in the mailbox, oldest first; null on failure. */
	public CkStringArray GetUidls() {
		if (!ensureSession("GetUidls")) {
			return null;
		}
		try {
			loadUidls();
			succeed("GetUidls");
			return new CkStringArray(uidls);
		} catch (MessagingException e) {
			fail("GetUidls", e);
			return null;
		}
	}

	/** Number of emails in the mailbox; -1 on failure. */
	public int GetMailboxCount() {
		if (!ensureSession("GetMailboxCount")) {
			return -1;
		}
		try {
			int count = inbox.getMessageCount();
			succeed("GetMailboxCount");
			return count;
		} catch (MessagingException e) {
			fail("GetMailboxCount", e);
			return -1;
		}
	}

	/**
	 * Reads the header and the first numBodyLines lines of the body (POP3 TOP). The email's size
	 * is that of the whole message.
	 */
	private CkEmail fetchTop(final Message message, final int numBodyLines, final String uidl) throws MessagingException {
		InputStream top = ((POP3Message) message).top(Math.max(numBodyLines, 0));
		try {
			MimeMessage partial = new MimeMessage(Session.getInstance(new Properties()), top);
			return CkEmail.fromMessage(partial, message.getSize(), uidl);
		} finally {
			try {
				top.close();
			} catch (java.io.IOException e) {
				// the data has been read
			}
		}
	}

	/**
	 * The header and the first numBodyLines body lines of the email with that UIDL; null when
	 * there is no such email or the fetch fails.
	 */
	public CkEmail FetchSingleHeaderByUidl(final int numBodyLines, final String uidl) {
		if (!ensureSession("FetchSingleHeaderByUidl")) {
			return null;
		}
		try {
			Message message = findByUidl(uidl);
			if (message == null) {
				fail("FetchSingleHeaderByUidl", "No email with UIDL " + uidl);
				return null;
			}
			CkEmail email = fetchTop(message, numBodyLines, uidl);
			succeed("FetchSingleHeaderByUidl");
			return email;
		} catch (MessagingException e) {
			fail("FetchSingleHeaderByUidl", e);
			return null;
		}
	}

	/**
	 * The whole email with that UIDL; null when there is no such email or the fetch fails.
	 */
	public CkEmail FetchEmail(final String uidl) {
		if (!ensureSession("FetchEmail")) {
			return null;
		}
		try {
			Message message = findByUidl(uidl);
			if (message == null) {
				fail("FetchEmail", "No email with UIDL " + uidl);
				return null;
			}
			// The copy reads the whole message from the server once.
			MimeMessage full = new MimeMessage((MimeMessage) message);
			CkEmail email = CkEmail.fromMessage(full, message.getSize(), uidl);
			succeed("FetchEmail");
			return email;
		} catch (MessagingException e) {
			fail("FetchEmail", e);
			return null;
		}
	}

	/**
	 * Header and numBodyLines body lines of every email, oldest first, at most MaxCount of them
	 * (the newest ones when the limit cuts); null on failure.
	 */
	public CkEmailBundle GetAllHeaders(final int numBodyLines) {
		if (!ensureSession("GetAllHeaders")) {
			return null;
		}
		try {
			loadUidls();
			int first = maxCount > 0 && uidls.size() > maxCount ? uidls.size() - maxCount : 0;
			List<CkEmail> emails = new ArrayList<CkEmail>();
			for (int i = first; i < uidls.size(); i++) {
				String uid = uidls.get(i);
				emails.add(fetchTop(byUidl.get(uid), numBodyLines, uid));
			}
			succeed("GetAllHeaders");
			return new CkEmailBundle(emails);
		} catch (MessagingException e) {
			fail("GetAllHeaders", e);
			return null;
		}
	}

	/**
	 * Marks the email with that UIDL for deletion. With ImmediateDelete the deletion is committed
	 * at once (the session is ended and begun again); otherwise Pop3EndSession commits it.
	 */
	public boolean DeleteByUidl(final String uidl) {
		if (!ensureSession("DeleteByUidl")) {
			return false;
		}
		try {
			Message message = findByUidl(uidl);
			if (message == null) {
				return fail("DeleteByUidl", "No email with UIDL " + uidl);
			}
			message.setFlag(Flags.Flag.DELETED, true);
			if (immediateDelete) {
				if (!Pop3EndSession()) {
					return false;
				}
				if (!Pop3BeginSession()) {
					return false;
				}
			}
			return succeed("DeleteByUidl");
		} catch (MessagingException e) {
			return fail("DeleteByUidl", e);
		}
	}

	// ---------------------------------------------------------------------------------------------
	// SMTP settings
	// ---------------------------------------------------------------------------------------------

	public void put_SmtpHost(final String host) {
		smtpHost = host == null ? "" : host.trim();
	}

	public void put_SmtpPort(final int port) {
		smtpPort = port;
	}

	public void put_SmtpUsername(final String username) {
		smtpUsername = username == null ? "" : username;
	}

	public void put_SmtpPassword(final String password) {
		smtpPassword = password == null ? "" : password;
	}

	/** Connect over SSL/TLS from the start. */
	public void put_SmtpSsl(final boolean ssl) {
		smtpSsl = ssl;
	}

	/** Switch a plain connection to TLS with STARTTLS. */
	public void put_StartTLS(final boolean tls) {
		startTls = tls;
	}

	/**
	 * When true, the TLS settings are made to fit the well-known SMTP ports when a connection is
	 * opened: port 465 uses SSL from the start, and port 25 or 587 with SSL asked for uses
	 * STARTTLS instead.
	 */
	public void put_AutoFix(final boolean fix) {
		autoFix = fix;
	}

	// ---------------------------------------------------------------------------------------------
	// SMTP connection
	// ---------------------------------------------------------------------------------------------

	/**
	 * Opens an SMTP connection, logging in when login is true and a user name is set.
	 */
	private Transport openSmtp(final boolean login) throws MessagingException {
		boolean ssl = smtpSsl;
		boolean tls = startTls;
		int port = smtpPort > 0 ? smtpPort : (ssl ? 465 : 25);
		if (autoFix) {
			if (port == 465) {
				ssl = true;
				tls = false;
			} else if ((port == 25 || port == 587) && ssl) {
				ssl = false;
				tls = true;
			}
		}
		String protocol = ssl ? "smtps" : "smtp";
		Properties props = baseProperties(protocol, smtpHost, port, requireSslCertVerify, tls);
		boolean auth = login && smtpUsername.length() > 0;
		props.setProperty("mail." + protocol + ".auth", String.valueOf(auth));
		Session session = Session.getInstance(props);
		Transport transport = session.getTransport(protocol);
		if (auth) {
			transport.connect(smtpHost, port, smtpUsername, smtpPassword);
		} else {
			transport.connect(smtpHost, port, null, null);
		}
		return transport;
	}

	private void dropSmtp() {
		if (smtp != null) {
			try {
				smtp.close();
			} catch (MessagingException e) {
				// the connection is gone anyway
			}
			smtp = null;
		}
	}

	/**
	 * Checks that the SMTP server can be reached, without logging in. The test connection is
	 * closed again.
	 */
	public boolean VerifySmtpConnection() {
		try {
			Transport test = openSmtp(false);
			test.close();
			return succeed("VerifySmtpConnection");
		} catch (MessagingException e) {
			return fail("VerifySmtpConnection", e);
		}
	}

	/**
	 * Connects and logs in to the SMTP server. The connection stays open for SendEmail.
	 */
	public boolean VerifySmtpLogin() {
		dropSmtp();
		try {
			smtp = openSmtp(true);
			return succeed("VerifySmtpLogin");
		} catch (MessagingException e) {
			return fail("VerifySmtpLogin", e);
		}
	}

	/** Whether the open SMTP connection announced DSN support; false when none is open. */
	public boolean IsSmtpDsnCapable() {
		if (smtp instanceof SMTPTransport && smtp.isConnected()) {
			succeed("IsSmtpDsnCapable");
			return ((SMTPTransport) smtp).supportsExtension("DSN");
		}
		fail("IsSmtpDsnCapable", "No SMTP connection");
		return false;
	}

	/** Whether an SMTP connection is open (checked with the server). */
	public boolean get_IsSmtpConnected() {
		return smtp != null && smtp.isConnected();
	}

	/** Sends NOOP on the open SMTP connection; false when there is none or it no longer answers. */
	public boolean SmtpNoop() {
		if (smtp == null) {
			return fail("SmtpNoop", "No SMTP connection");
		}
		// SMTPTransport.isConnected() checks the connection with NOOP.
		if (smtp.isConnected()) {
			return succeed("SmtpNoop");
		}
		dropSmtp();
		return fail("SmtpNoop", "The SMTP connection is no longer open");
	}

	/**
	 * Sends the email to all its To, Cc and Bcc recipients (the Bcc header itself is not sent).
	 * Opens and logs in an SMTP connection when none is open; it stays open afterwards.
	 */
	public boolean SendEmail(final CkEmail email) {
		try {
			if (smtp == null || !smtp.isConnected()) {
				dropSmtp();
				smtp = openSmtp(true);
			}
			MimeMessage message = email.toMimeMessage(Session.getInstance(new Properties()));
			if (message.getAllRecipients() == null || message.getAllRecipients().length == 0) {
				return fail("SendEmail", "The email has no recipients");
			}
			smtp.sendMessage(message, message.getAllRecipients());
			return succeed("SendEmail");
		} catch (MessagingException e) {
			return fail("SendEmail", e);
		}
	}

	/** Closes the SMTP connection, if one is open. */
	public void CloseSmtpConnection() {
		dropSmtp();
		succeed("CloseSmtpConnection");
	}
}
