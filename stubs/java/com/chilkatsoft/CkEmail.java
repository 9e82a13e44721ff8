// Stand-in for the Chilkat email library (com.chilkatsoft): CkEmail, one email message. Fetched
// messages are read from a Jakarta Mail MimeMessage into headers, addresses, plain-text and HTML
// bodies, alternative bodies, related items (multipart/related parts such as inline images) and
// attachments; composed messages are turned back into a MimeMessage for sending.
package com.chilkatsoft;

import jakarta.activation.DataHandler;
import jakarta.mail.Address;
import jakarta.mail.BodyPart;
import jakarta.mail.Header;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.Session;
import jakarta.mail.internet.AddressException;
import jakarta.mail.internet.ContentType;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.internet.MimePart;
import jakarta.mail.internet.MimeUtility;
import jakarta.mail.util.ByteArrayDataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * An email. Indexes of recipients, alternatives, related items and attachments count from 0.
 * Failed calls leave a reason in lastErrorText(); successful ones end it with "Success.".
 */
public class CkEmail extends CkResult {

	/**
	 * One part kept as data: a related item or an attachment.
	 */
	static final class PartData {
		String contentType = "application/octet-stream";
		/** Without angle brackets; "" when the part has none. */
		String contentId = "";
		/** "" when the part has none. */
		String location = "";
		/** Null when the part names no file. */
		String filename;
		byte[] data = new byte[0];
	}

	/** Header name and unfolded, decoded value, in message order. */
	private final List<String[]> headers = new ArrayList<String[]>();
	private String subject = "";
	private String fromName = "";
	private String fromAddress = "";
	private final List<InternetAddress> to = new ArrayList<InternetAddress>();
	private final List<InternetAddress> cc = new ArrayList<InternetAddress>();
	private final List<InternetAddress> bcc = new ArrayList<InternetAddress>();
	private Date date;
	private String plainBody;
	private String htmlBody;
	/** Content type and text of each part of the first multipart/alternative. */
	private final List<String[]> alternatives = new ArrayList<String[]>();
	private boolean alternativesRead = false;
	private final List<PartData> related = new ArrayList<PartData>();
	private final List<PartData> attachments = new ArrayList<PartData>();
	private int size = 0;
	private String uidl = "";
	/** Set by CkImap when it fetches the email. */
	int imapUid = -1;
	/** IMAP flags such as "\\Seen", as the server reported them; empty for POP3 messages. */
	final Set<String> flags = new HashSet<String>();

	public CkEmail() {
	}

	// ---------------------------------------------------------------------------------------------
	// reading a fetched message
	// ---------------------------------------------------------------------------------------------

	/**
	 * Reads a message. size is the size the server reports for the whole message (the message
	 * given may hold only its header); uidl is the server's unique id for it.
	 */
	static CkEmail fromMessage(final MimeMessage message, final int size, final String uidl) throws MessagingException {
		CkEmail email = new CkEmail();
		email.size = size;
		email.uidl = uidl == null ? "" : uidl;
		Enumeration<Header> all = message.getAllHeaders();
		while (all.hasMoreElements()) {
			Header h = all.nextElement();
			email.headers.add(new String[] { h.getName(), decode(MimeUtility.unfold(h.getValue())) });
		}
		String s = message.getSubject();
		email.subject = s == null ? "" : s;
		List<InternetAddress> from = addresses(message, "From");
		if (!from.isEmpty()) {
			email.fromName = personal(from.get(0));
			email.fromAddress = address(from.get(0));
		}
		email.to.addAll(addresses(message, "To"));
		email.cc.addAll(addresses(message, "Cc"));
		email.bcc.addAll(addresses(message, "Bcc"));
		try {
			email.date = message.getSentDate();
		} catch (MessagingException e) {
			email.date = null;
		}
		email.readPart(message);
		return email;
	}

	private static String decode(final String value) {
		try {
			return MimeUtility.decodeText(value);
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * The addresses in one header, read leniently; an unreadable header gives none.
	 */
	private static List<InternetAddress> addresses(final MimeMessage message, final String header) {
		List<InternetAddress> list = new ArrayList<InternetAddress>();
		try {
			String value = message.getHeader(header, ",");
			if (value != null) {
				for (InternetAddress a : InternetAddress.parseHeader(MimeUtility.unfold(value), false)) {
					list.add(a);
				}
			}
		} catch (MessagingException e) {
			// an unreadable address header counts as empty
		}
		return list;
	}

	private static String personal(final InternetAddress a) {
		return a.getPersonal() == null ? "" : a.getPersonal();
	}

	private static String address(final InternetAddress a) {
		return a.getAddress() == null ? "" : a.getAddress();
	}

	private static String baseType(final Part part) {
		try {
			String type = part.getContentType();
			if (type == null) {
				return "text/plain";
			}
			return new ContentType(type).getBaseType().toLowerCase(Locale.US);
		} catch (MessagingException e) {
			return "application/octet-stream";
		}
	}

	private static boolean isAttachment(final Part part) {
		try {
			return Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition());
		} catch (MessagingException e) {
			return false;
		}
	}

	/**
	 * Sorts one part (and its children) into bodies, alternatives, related items and attachments.
	 * Parts that cannot be read (a message fetched only in part) are left out.
	 */
	private void readPart(final Part part) {
		try {
			String type = baseType(part);
			if (type.startsWith("multipart/")) {
				Object content = part.getContent();
				if (!(content instanceof Multipart)) {
					return;
				}
				Multipart multi = (Multipart) content;
				if (type.equals("multipart/alternative")) {
					readAlternative(multi);
				} else if (type.equals("multipart/related")) {
					readRelated(part, multi);
				} else {
					for (int i = 0; i < multi.getCount(); i++) {
						BodyPart sub = multi.getBodyPart(i);
						if (isAttachment(sub)) {
							attachments.add(partData(sub));
						} else {
							readPart(sub);
						}
					}
				}
			} else if (isAttachment(part)) {
				attachments.add(partData(part));
			} else if (type.equals("text/plain") && plainBody == null) {
				plainBody = readText(part);
			} else if (type.equals("text/html") && htmlBody == null) {
				htmlBody = readText(part);
			} else {
				attachments.add(partData(part));
			}
		} catch (MessagingException e) {
			// the part is left out
		} catch (IOException e) {
			// the part is left out
		}
	}

	/**
	 * The parts of a multipart/alternative: text parts give the bodies, and the parts of the
	 * first such group are listed as the alternatives.
	 */
	private void readAlternative(final Multipart multi) throws MessagingException {
		boolean listThem = !alternativesRead;
		alternativesRead = true;
		for (int i = 0; i < multi.getCount(); i++) {
			BodyPart sub = multi.getBodyPart(i);
			String type = baseType(sub);
			if (type.startsWith("multipart/")) {
				readPart(sub);
				continue;
			}
			if (isAttachment(sub)) {
				attachments.add(partData(sub));
				continue;
			}
			String text = type.startsWith("text/") ? readText(sub) : null;
			if (listThem && text != null) {
				alternatives.add(new String[] { type, text });
			}
			if (type.equals("text/plain")) {
				if (plainBody == null) {
					plainBody = text;
				}
			} else if (type.equals("text/html")) {
				if (htmlBody == null) {
					htmlBody = text;
				}
			} else if (text == null) {
				attachments.add(partData(sub));
			}
		}
	}

	/**
	 * A multipart/related: the root part (named by the start parameter, else the first) gives the
	 * body; every other part is a related item.
	 */
	private void readRelated(final Part part, final Multipart multi) throws MessagingException {
		int root = 0;
		String start = new ContentType(part.getContentType()).getParameter("start");
		if (start != null) {
			String wanted = stripAngles(start);
			for (int i = 0; i < multi.getCount(); i++) {
				if (wanted.equals(contentId(multi.getBodyPart(i)))) {
					root = i;
					break;
				}
			}
		}
		for (int i = 0; i < multi.getCount(); i++) {
			BodyPart sub = multi.getBodyPart(i);
			if (i == root) {
				readPart(sub);
			} else {
				related.add(partData(sub));
			}
		}
	}

	private static String stripAngles(final String id) {
		String s = id.trim();
		if (s.startsWith("<")) {
			s = s.substring(1);
		}
		if (s.endsWith(">")) {
			s = s.substring(0, s.length() - 1);
		}
		return s.trim();
	}

	private static String contentId(final Part part) throws MessagingException {
		String[] ids = part.getHeader("Content-ID");
		return ids == null || ids.length == 0 ? "" : stripAngles(ids[0]);
	}

	/**
	 * The text of a text part in its declared character set; UTF-8 when the set is unknown.
	 */
	private static String readText(final Part part) {
		try {
			Object content = part.getContent();
			if (content instanceof String) {
				return (String) content;
			}
		} catch (IOException e) {
			// read the raw bytes below
		} catch (MessagingException e) {
			// read the raw bytes below
		}
		try {
			return new String(readBytes(part), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	private static byte[] readBytes(final Part part) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			InputStream in = part.getInputStream();
			try {
				byte[] chunk = new byte[8192];
				int n;
				while ((n = in.read(chunk)) > 0) {
					buffer.write(chunk, 0, n);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// keep what was read
		} catch (MessagingException e) {
			// keep what was read
		}
		return buffer.toByteArray();
	}

	private static PartData partData(final Part part) throws MessagingException {
		PartData data = new PartData();
		data.contentType = baseType(part);
		data.contentId = contentId(part);
		String[] locations = part.getHeader("Content-Location");
		data.location = locations == null || locations.length == 0 ? "" : locations[0].trim();
		String name = part.getFileName();
		data.filename = name == null ? null : decode(name);
		data.data = readBytes(part);
		return data;
	}

	// ---------------------------------------------------------------------------------------------
	// building a message to send
	// ---------------------------------------------------------------------------------------------

	/**
	 * The email as a MIME message: the bodies (alternative when both exist, HTML related to its
	 * related items), wrapped with the attachments in a multipart/mixed when there are any.
	 */
	MimeMessage toMimeMessage(final Session session) throws MessagingException {
		MimeMessage message = new MimeMessage(session);
		if (fromAddress.length() > 0) {
			try {
				message.setFrom(new InternetAddress(fromAddress, fromName.length() > 0 ? fromName : null, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				message.setFrom(new InternetAddress(fromAddress));
			}
		}
		message.setRecipients(Message.RecipientType.TO, to.toArray(new Address[0]));
		message.setRecipients(Message.RecipientType.CC, cc.toArray(new Address[0]));
		message.setRecipients(Message.RecipientType.BCC, bcc.toArray(new Address[0]));
		message.setSubject(subject, "UTF-8");
		message.setSentDate(date != null ? date : new Date());
		if (attachments.isEmpty()) {
			fillBody(message);
		} else {
			MimeMultipart mixed = new MimeMultipart("mixed");
			MimeBodyPart main = new MimeBodyPart();
			fillBody(main);
			mixed.addBodyPart(main);
			for (PartData a : attachments) {
				mixed.addBodyPart(dataPart(a, Part.ATTACHMENT));
			}
			message.setContent(mixed);
		}
		message.saveChanges();
		return message;
	}

	private void fillBody(final MimePart target) throws MessagingException {
		if (plainBody != null && htmlBody != null) {
			MimeMultipart alternative = new MimeMultipart("alternative");
			MimeBodyPart plain = new MimeBodyPart();
			plain.setText(plainBody, "UTF-8");
			alternative.addBodyPart(plain);
			MimeBodyPart html = new MimeBodyPart();
			fillHtml(html);
			alternative.addBodyPart(html);
			target.setContent(alternative);
		} else if (htmlBody != null) {
			fillHtml(target);
		} else {
			target.setText(plainBody == null ? "" : plainBody, "UTF-8");
		}
	}

	private void fillHtml(final MimePart target) throws MessagingException {
		if (related.isEmpty()) {
			target.setText(htmlBody, "UTF-8", "html");
			return;
		}
		MimeMultipart relatedPart = new MimeMultipart("related");
		MimeBodyPart html = new MimeBodyPart();
		html.setText(htmlBody, "UTF-8", "html");
		relatedPart.addBodyPart(html);
		for (PartData r : related) {
			relatedPart.addBodyPart(dataPart(r, Part.INLINE));
		}
		target.setContent(relatedPart);
	}

	private static MimeBodyPart dataPart(final PartData data, final String disposition) throws MessagingException {
		MimeBodyPart part = new MimeBodyPart();
		part.setDataHandler(new DataHandler(new ByteArrayDataSource(data.data, data.contentType)));
		part.setDisposition(disposition);
		if (data.filename != null) {
			part.setFileName(data.filename);
		}
		if (data.contentId.length() > 0) {
			part.setContentID("<" + data.contentId + ">");
		}
		if (data.location.length() > 0) {
			part.setHeader("Content-Location", data.location);
		}
		return part;
	}

	// ---------------------------------------------------------------------------------------------
	// header values
	// ---------------------------------------------------------------------------------------------

	/** The POP3 unique id of a fetched email; "" otherwise. */
	public String uidl() {
		return uidl;
	}

	/** The IMAP UID of an email fetched over IMAP; -1 otherwise. */
	public int GetImapUid() {
		return imapUid;
	}

	public String subject() {
		return subject;
	}

	public void put_Subject(final String value) {
		subject = value == null ? "" : value;
	}

	/** The size of the whole message in bytes as the server reported it; 0 for a new email. */
	public int get_Size() {
		return size;
	}

	public String fromName() {
		return fromName;
	}

	public void put_FromName(final String value) {
		fromName = value == null ? "" : value;
	}

	public String fromAddress() {
		return fromAddress;
	}

	public void put_FromAddress(final String value) {
		fromAddress = value == null ? "" : value.trim();
	}

	/**
	 * The value of the first header with that name (any case), unfolded and decoded.
	 */
	public boolean GetHeaderField(final String name, final CkString outValue) {
		for (String[] h : headers) {
			if (h[0].equalsIgnoreCase(name)) {
				outValue.setString(h[1]);
				return succeed("GetHeaderField");
			}
		}
		outValue.setString("");
		return fail("GetHeaderField", "No header field named " + name);
	}

	/** The Date header; null when the email has none. */
	public CkDateTime GetDt() {
		return date == null ? null : new CkDateTime(date);
	}

	// ---------------------------------------------------------------------------------------------
	// recipients
	// ---------------------------------------------------------------------------------------------

	public int get_NumTo() {
		return to.size();
	}

	public String getToName(final int index) {
		return index >= 0 && index < to.size() ? personal(to.get(index)) : null;
	}

	public String getToAddr(final int index) {
		return index >= 0 && index < to.size() ? address(to.get(index)) : null;
	}

	public int get_NumCC() {
		return cc.size();
	}

	public String getCcName(final int index) {
		return index >= 0 && index < cc.size() ? personal(cc.get(index)) : null;
	}

	public String getCcAddr(final int index) {
		return index >= 0 && index < cc.size() ? address(cc.get(index)) : null;
	}

	public int get_NumBcc() {
		return bcc.size();
	}

	public String getBccName(final int index) {
		return index >= 0 && index < bcc.size() ? personal(bcc.get(index)) : null;
	}

	public String getBccAddr(final int index) {
		return index >= 0 && index < bcc.size() ? address(bcc.get(index)) : null;
	}

	public boolean AddMultipleTo(final String list) {
		return addRecipients("AddMultipleTo", list, to);
	}

	public boolean AddMultipleCC(final String list) {
		return addRecipients("AddMultipleCC", list, cc);
	}

	public boolean AddMultipleBcc(final String list) {
		return addRecipients("AddMultipleBcc", list, bcc);
	}

	/**
	 * Adds every address of a list separated by commas or semicolons; display names are allowed
	 * ("Name &lt;addr&gt;"). Nothing is added when any address is malformed.
	 */
	private boolean addRecipients(final String method, final String list, final List<InternetAddress> target) {
		if (list == null) {
			return fail(method, "No address list");
		}
		try {
			InternetAddress[] parsed = InternetAddress.parse(semicolonsToCommas(list), false);
			for (InternetAddress a : parsed) {
				a.validate();
			}
			for (InternetAddress a : parsed) {
				target.add(a);
			}
			return succeed(method);
		} catch (AddressException e) {
			return fail(method, "Invalid address list: " + e.getMessage());
		}
	}

	/**
	 * Turns list separators ';' into ',' except inside quotes, comments or angle brackets.
	 */
	private static String semicolonsToCommas(final String list) {
		StringBuilder out = new StringBuilder(list.length());
		boolean quoted = false;
		int depth = 0;
		for (int i = 0; i < list.length(); i++) {
			char c = list.charAt(i);
			if (c == '"' && (i == 0 || list.charAt(i - 1) != '\\')) {
				quoted = !quoted;
			} else if (!quoted && (c == '(' || c == '<')) {
				depth++;
			} else if (!quoted && (c == ')' || c == '>') && depth > 0) {
				depth--;
			}
			out.append(c == ';' && !quoted && depth == 0 ? ',' : c);
		}
		return out.toString();
	}

	// ---------------------------------------------------------------------------------------------
	// bodies
	// ---------------------------------------------------------------------------------------------

	public boolean HasHtmlBody() {
		return htmlBody != null;
	}

	public boolean HasPlainTextBody() {
		return plainBody != null;
	}

	/** The HTML body; null when there is none. */
	public String getHtmlBody() {
		return htmlBody;
	}

	/** The plain-text body; null when there is none. */
	public String getPlainTextBody() {
		return plainBody;
	}

	public boolean GetHtmlBody(final CkString outBody) {
		outBody.setString(htmlBody);
		return htmlBody != null ? succeed("GetHtmlBody") : fail("GetHtmlBody", "No HTML body");
	}

	public boolean GetPlainTextBody(final CkString outBody) {
		outBody.setString(plainBody);
		return plainBody != null ? succeed("GetPlainTextBody") : fail("GetPlainTextBody", "No plain-text body");
	}

	/**
	 * Makes the given HTML the email's HTML body.
	 */
	public void SetHtmlBody(final String html) {
		htmlBody = html == null ? "" : html;
	}

	/**
	 * Replaces the body: the HTML body when the email has one and no plain-text body, else the
	 * plain-text body.
	 */
	public void put_Body(final String body) {
		if (htmlBody != null && plainBody == null) {
			htmlBody = body == null ? "" : body;
		} else {
			plainBody = body == null ? "" : body;
		}
	}

	/**
	 * Drops the HTML alternative of an email that has both a plain-text and an HTML body.
	 */
	public void RemoveHtmlAlternative() {
		if (htmlBody == null || plainBody == null) {
			return;
		}
		htmlBody = null;
		for (int i = alternatives.size() - 1; i >= 0; i--) {
			if (alternatives.get(i)[0].equals("text/html")) {
				alternatives.remove(i);
			}
		}
	}

	/** Number of bodies in the email's multipart/alternative; 0 when it has none. */
	public int get_NumAlternatives() {
		return alternatives.size();
	}

	/** The text of one alternative body; null when the index is out of range. */
	public String getAlternativeBody(final int index) {
		return index >= 0 && index < alternatives.size() ? alternatives.get(index)[1] : null;
	}

	// ---------------------------------------------------------------------------------------------
	// related items
	// ---------------------------------------------------------------------------------------------

	public int get_NumRelatedItems() {
		return related.size();
	}

	private PartData relatedAt(final int index) {
		return index >= 0 && index < related.size() ? related.get(index) : null;
	}

	public String getRelatedContentType(final int index) {
		PartData r = relatedAt(index);
		return r == null ? null : r.contentType;
	}

	public String getRelatedContentID(final int index) {
		PartData r = relatedAt(index);
		return r == null ? null : r.contentId;
	}

	public boolean GetRelatedContentID(final int index, final CkString outId) {
		PartData r = relatedAt(index);
		if (r == null) {
			outId.setString("");
			return fail("GetRelatedContentID", "No related item " + index);
		}
		outId.setString(r.contentId);
		return succeed("GetRelatedContentID");
	}

	/** The Content-Location of the related item; "" when it has none. */
	public String getRelatedContentLocation(final int index) {
		PartData r = relatedAt(index);
		return r == null ? null : r.location;
	}

	public void SetRelatedFilename(final int index, final String filename) {
		PartData r = relatedAt(index);
		if (r != null) {
			r.filename = filename;
		}
	}

	/**
	 * Writes the related item into the directory (created when missing) under its file name.
	 */
	public boolean SaveRelatedItem(final int index, final String directory) {
		PartData r = relatedAt(index);
		if (r == null) {
			return fail("SaveRelatedItem", "No related item " + index);
		}
		return save("SaveRelatedItem", r, directory, "related" + index);
	}

	// ---------------------------------------------------------------------------------------------
	// attachments
	// ---------------------------------------------------------------------------------------------

	public int get_NumAttachments() {
		return attachments.size();
	}

	private PartData attachmentAt(final int index) {
		return index >= 0 && index < attachments.size() ? attachments.get(index) : null;
	}

	/** The attachment's content type; null when the index is out of range. */
	public String getAttachmentContentType(final int index) {
		PartData a = attachmentAt(index);
		return a == null ? null : a.contentType;
	}

	public boolean GetAttachmentContentType(final int index, final CkString outType) {
		PartData a = attachmentAt(index);
		if (a == null) {
			outType.setString("");
			return fail("GetAttachmentContentType", "No attachment " + index);
		}
		outType.setString(a.contentType);
		return succeed("GetAttachmentContentType");
	}

	/** The attachment's Content-ID ("" when it has none); null when the index is out of range. */
	public String getAttachmentContentID(final int index) {
		PartData a = attachmentAt(index);
		return a == null ? null : a.contentId;
	}

	public boolean GetAttachmentContentID(final int index, final CkString outId) {
		PartData a = attachmentAt(index);
		if (a == null) {
			outId.setString("");
			return fail("GetAttachmentContentID", "No attachment " + index);
		}
		outId.setString(a.contentId);
		return succeed("GetAttachmentContentID");
	}

	/** The attachment's file name; null when it names none or the index is out of range. */
	public String getAttachmentFilename(final int index) {
		PartData a = attachmentAt(index);
		return a == null ? null : a.filename;
	}

	public void SetAttachmentFilename(final int index, final String filename) {
		PartData a = attachmentAt(index);
		if (a != null) {
			a.filename = filename;
		}
	}

	/**
	 * Writes the attachment into the directory (created when missing) under its file name.
	 */
	public boolean SaveAttachedFile(final int index, final String directory) {
		PartData a = attachmentAt(index);
		if (a == null) {
			return fail("SaveAttachedFile", "No attachment " + index);
		}
		return save("SaveAttachedFile", a, directory, "attachment" + index);
	}

	/**
	 * Adds the file as an attachment; its content type, guessed from the file name, is written
	 * to outContentType.
	 */
	public boolean AddFileAttachment(final String path, final CkString outContentType) {
		File file = new File(path);
		try {
			PartData a = new PartData();
			a.data = Files.readAllBytes(file.toPath());
			a.filename = file.getName();
			String type = URLConnection.guessContentTypeFromName(file.getName());
			a.contentType = type == null ? "application/octet-stream" : type;
			attachments.add(a);
			outContentType.setString(a.contentType);
			return succeed("AddFileAttachment");
		} catch (IOException e) {
			outContentType.setString("");
			return fail("AddFileAttachment", "Cannot read " + path + ": " + e.getMessage());
		}
	}

	/** Removes all attachments. */
	public void DropAttachments() {
		attachments.clear();
	}

	private boolean save(final String method, final PartData part, final String directory, final String fallbackName) {
		String name = part.filename;
		if (name == null || name.length() == 0) {
			name = part.location.length() > 0 ? new File(part.location).getName() : fallbackName;
		}
		File dir = new File(directory);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return fail(method, "Cannot create directory " + directory);
		}
		try {
			OutputStream out = new FileOutputStream(new File(dir, name));
			try {
				out.write(part.data);
			} finally {
				out.close();
			}
			return succeed(method);
		} catch (IOException e) {
			return fail(method, "Cannot write " + name + ": " + e.getMessage());
		}
	}
}
