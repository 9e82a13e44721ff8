// Stand-in for an Exchange server: a small EWS (SOAP over HTTP) server for tests and manual runs
// of the app. It is not part of the app and uses only the JDK. This file: the HTTP endpoint, Basic
// authentication, the SOAP envelope and the entry points (main, start, test hooks).
package ewsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Executors;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Stand-in Exchange server on loopback. It keeps one user's folders and items in memory and
 * answers the EWS operations the app sends (FindFolder, GetFolder, FindItem, GetItem, CreateItem,
 * UpdateItem, DeleteItem, MoveItem, CopyItem, SendItem, CreateAttachment, GetAttachment,
 * ResolveNames, GetUserOofSettings, SetUserOofSettings), computed from the requests. Clients
 * authenticate with HTTP Basic as the configured user. The endpoint is
 * http://127.0.0.1:PORT/EWS/Exchange.asmx (any path is accepted).
 *
 * Run: java -cp target/test-classes ewsserver.EwsServer PORT USER PASSWORD [EMAIL]
 */
public final class EwsServer
{
	private static EwsServer running;

	private final HttpServer http;
	private final String user;
	private final String password;
	private final Mailbox mailbox;

	private EwsServer(int port, String user, String password, String email) throws Exception
	{
		this.user = user;
		this.password = password;
		String address = email != null ? email : user.contains("@") ? user : user + "@example.test";
		this.mailbox = new Mailbox(user, address, user.contains("@") ? user.substring(0, user.indexOf('@')) : user);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", new Handler());
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	/** Starts: PORT USER PASSWORD [EMAIL]. */
	public static void main(String[] args) throws Exception
	{
		if (args.length < 3)
		{
			System.err.println("usage: ewsserver.EwsServer PORT USER PASSWORD [EMAIL]");
			System.exit(2);
		}
		EwsServer server = new EwsServer(Integer.parseInt(args[0]), args[1], args[2], args.length > 3 ? args[3] : null);
		running = server;
		System.out.println("EWS stand-in listening on " + server.getUrl() + " for user " + args[1] + " <" + server.mailbox.address + ">");
	}

	/**
	 * Starts a server in this process (port 0 picks a free port) and returns the bound port. The
	 * mailbox address is USER when it contains '@', else USER@example.test.
	 */
	public static synchronized int start(int port, String user, String password) throws Exception
	{
		running = new EwsServer(port, user, password, null);
		return running.getPort();
	}

	/** The server last started in this process. */
	public static synchronized EwsServer current()
	{
		return running;
	}

	/** Stops the server last started in this process. */
	public static synchronized void stop()
	{
		if (running != null)
		{
			running.http.stop(0);
			running = null;
		}
	}

	public int getPort()
	{
		return http.getAddress().getPort();
	}

	public String getUrl()
	{
		return "http://127.0.0.1:" + getPort() + "/EWS/Exchange.asmx";
	}

	public String getEmailAddress()
	{
		return mailbox.address;
	}

	/**
	 * Puts a new unread mail into a folder of the running server (a distinguished name such as
	 * "inbox", or a folder id) and returns its item id.
	 */
	public static String addMail(String folder, String from, String to, String subject, String body)
	{
		return running.mailbox.addMail(folder, from, to, subject, body).id;
	}

	/** Attaches a file to a stored item (content id null for a plain attachment) and returns the attachment id. */
	public static String addAttachment(String itemId, String name, String contentType, String contentId, byte[] content)
	{
		return running.mailbox.addAttachment(itemId, name, contentType, contentId, content).id;
	}

	/** Puts an appointment (times in epoch milliseconds) into the calendar and returns its item id. */
	public static String addCalendarItem(String subject, String location, long start, long end)
	{
		return running.mailbox.addCalendarItem(subject, location, start, end).id;
	}

	/** Puts a meeting organized by another address, with the mailbox owner invited, into the calendar (and its request into the inbox); returns the calendar item's id. */
	public static String addMeetingRequest(String subject, String location, long start, long end, String organizer)
	{
		return running.mailbox.addMeetingRequest(subject, location, start, end, organizer).id;
	}

	/** Puts a contact into the contacts folder and returns its item id. */
	public static String addContact(String givenName, String surname, String email)
	{
		return running.mailbox.addContact(givenName, surname, email).id;
	}

	/** Gives a contact of the running server a business phone number and a business address. */
	public static void setBusinessDetails(String contactId, String phone, String street, String city)
	{
		running.mailbox.setBusinessDetails(contactId, phone, street, city);
	}

	/** Puts a sticky note into the notes folder and returns its item id. */
	public static String addNote(String subject, String body)
	{
		return running.mailbox.addNote(subject, body).id;
	}

	/** Puts a task (due time in epoch milliseconds) into the tasks folder and returns its item id. */
	public static String addTask(String subject, String body, long due)
	{
		return running.mailbox.addTask(subject, body, due).id;
	}

	/** Whom the running server's out-of-office replies outside the organisation go to: None, Known or All. */
	public static String oofAudience()
	{
		return running.mailbox.oofAudience();
	}

	/** The subjects of the items now in a folder of the running server. */
	public static java.util.List<String> subjectsIn(String folder)
	{
		java.util.List<String> subjects = new java.util.ArrayList<String>();
		for (StoredItem item : running.mailbox.itemsIn(folder))
		{
			subjects.add(item.get("Subject"));
		}
		return subjects;
	}

	/** The set fields (as XML), extended properties and attachment names of the item with this subject in a folder of the running server, or null. */
	public static String fieldsOf(String folder, String subject)
	{
		for (StoredItem item : running.mailbox.itemsIn(folder))
		{
			if (subject.equals(item.get("Subject")))
			{
				java.util.List<String> attachments = new java.util.ArrayList<String>();
				for (StoredItem.Attachment a : item.attachments)
				{
					attachments.add(a.name);
				}
				return item.xml.values() + " " + item.extended + " " + attachments;
			}
		}
		return null;
	}

	private boolean authorized(HttpExchange exchange)
	{
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6))
		{
			return false;
		}
		String decoded;
		try
		{
			decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
		}
		catch (IllegalArgumentException e)
		{
			return false;
		}
		int colon = decoded.indexOf(':');
		if (colon < 0)
		{
			return false;
		}
		String name = decoded.substring(0, colon);
		if (name.indexOf('\\') >= 0)
		{
			// DOMAIN\\user
			name = name.substring(name.indexOf('\\') + 1);
		}
		return name.equalsIgnoreCase(user) && decoded.substring(colon + 1).equals(password);
	}

	private static String envelope(String body)
	{
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Header>"
				+ "<h:ServerVersionInfo MajorVersion=\"8\" MinorVersion=\"1\" MajorBuildNumber=\"240\" MinorBuildNumber=\"6\" Version=\"Exchange2007_SP1\""
				+ " xmlns:h=\"" + Xml.TYPES + "\"/></s:Header><s:Body xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
				+ body + "</s:Body></s:Envelope>";
	}

	private static String wrap(String operation, String messages)
	{
		return "<m:" + operation + "Response xmlns:m=\"" + Xml.MESSAGES + "\" xmlns:t=\"" + Xml.TYPES + "\"><m:ResponseMessages>" + messages
				+ "</m:ResponseMessages></m:" + operation + "Response>";
	}

	/** The SOAP body's response for one request element. */
	private String answer(Element request)
	{
		String operation = Xml.name(request);
		switch (operation)
		{
		case "FindFolder": return wrap(operation, mailbox.findFolder(request));
		case "GetFolder": return wrap(operation, mailbox.getFolder(request));
		case "FindItem": return wrap(operation, mailbox.findItem(request));
		case "GetItem": return wrap(operation, mailbox.getItem(request));
		case "CreateItem": return wrap(operation, mailbox.createItem(request));
		case "UpdateItem": return wrap(operation, mailbox.updateItem(request));
		case "DeleteItem": return wrap(operation, mailbox.deleteItem(request));
		case "MoveItem": return wrap(operation, mailbox.moveOrCopyItem(request, false));
		case "CopyItem": return wrap(operation, mailbox.moveOrCopyItem(request, true));
		case "SendItem": return wrap(operation, mailbox.sendItem(request));
		case "CreateAttachment": return wrap(operation, mailbox.createAttachment(request));
		case "GetAttachment": return wrap(operation, mailbox.getAttachment(request));
		case "ResolveNames": return wrap(operation, mailbox.resolveNames(request));
		case "GetUserOofSettingsRequest":
			return "<GetUserOofSettingsResponse xmlns=\"" + Xml.MESSAGES + "\">" + mailbox.getUserOofSettings(request) + "</GetUserOofSettingsResponse>";
		case "SetUserOofSettingsRequest":
			return "<SetUserOofSettingsResponse xmlns=\"" + Xml.MESSAGES + "\">" + mailbox.setUserOofSettings(request) + "</SetUserOofSettingsResponse>";
		default:
			return wrap(operation, Mailbox.error(operation, "ErrorInvalidRequest", "The operation " + operation + " is not supported by this server."));
		}
	}

	/** Answers each POST with the SOAP response of the operation in its body. */
	private final class Handler implements HttpHandler
	{
		@Override
		public void handle(HttpExchange exchange)
		{
			try
			{
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) > 0)
				{
					data.write(buffer, 0, read);
				}
				if (!authorized(exchange))
				{
					exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"EWS\"");
					send(exchange, 401, "");
					return;
				}
				if (!"POST".equalsIgnoreCase(exchange.getRequestMethod()))
				{
					send(exchange, 405, "");
					return;
				}
				Document document = Xml.parse(data.toByteArray());
				Element body = Xml.child(document.getDocumentElement(), "Body");
				List<Element> requests = Xml.children(body);
				if (requests.isEmpty())
				{
					send(exchange, 500, envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>The SOAP body is empty.</faultstring></s:Fault>"));
					return;
				}
				send(exchange, 200, envelope(answer(requests.get(0))));
			}
			catch (Exception e)
			{
				try
				{
					send(exchange, 500, envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>" + Xml.esc(String.valueOf(e)) + "</faultstring></s:Fault>"));
				}
				catch (Exception ignored)
				{
					// the client has gone
				}
			}
		}

		private void send(HttpExchange exchange, int status, String text) throws java.io.IOException
		{
			byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			if (bytes.length > 0)
			{
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
			exchange.close();
		}
	}
}
