/*
 * Turns each mail, calendar, contact, note, task and out-of-office operation into one SOAP body
 * for an Exchange Web Services server, and returns the server's raw reply for the caller to parse.
 * Static helpers return XML fragments (ids, mailboxes, categories, field updates) that the public
 * methods join together. post wraps the result in the envelope, gets a fresh client from
 * createClient for that one call and shuts it down afterwards. The account read in the constructor
 * is the only state that every request shares, and runSync rewrites its url, user and domain
 * before testing. Listing methods go through findAllPages, which appends one reply per page to the
 * caller's list.
 */
package app.Lordelix.MobiMail.exchange;

import android.content.ContentValues;
import android.content.Context;
import android.util.Base64;
import android.widget.TextView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.EmailAttachmentStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.NTCredentials;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.ProgressDialog;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The Exchange Web Services (Exchange 2007 and later) service of an "ews2007" connection. It builds the
 * SOAP requests of each operation, posts them to the connection's EWS url with NTLM or Basic
 * authentication and hands back the server's response text, which the callers parse. Transport
 * failures come back as the "{ERR!}REPORT-..." codes the callers test for; a refused password (HTTP
 * 401) also carries the "{MME 9401}" marker.
 */
public class EwsRequestBuilder extends EwsMailBase
{
	private static final String TAG = EwsRequestBuilder.class.getName();

	/**
	 * Both namespaces are declared on the envelope in post with the prefixes t and m, so every
	 * fragment built below must use those two prefixes and no others.
	 */
	private static final String NS_TYPES = "http://schemas.microsoft.com/exchange/services/2006/types";
	private static final String NS_MESSAGES = "http://schemas.microsoft.com/exchange/services/2006/messages";

	/** Distinguished folder names, sent as DistinguishedFolderId instead of FolderId. */
	private static final String[] DISTINGUISHED = { "inbox", "calendar", "sentitems", "deleteditems", "contacts", "drafts", "tasks", "notes", "msgfolderroot", "outbox", "junkemail", "root" };

	/** Extended properties of a mail that EmailXmlParser reads. */
	private static final String MAIL_PROPERTIES = "<t:FieldURI FieldURI=\"item:Subject\"/>"
			+ "<t:FieldURI FieldURI=\"item:DateTimeReceived\"/>"
			+ "<t:FieldURI FieldURI=\"item:HasAttachments\"/>"
			+ "<t:FieldURI FieldURI=\"item:Size\"/>"
			+ "<t:FieldURI FieldURI=\"item:ItemClass\"/>"
			+ "<t:FieldURI FieldURI=\"item:Categories\"/>"
			+ "<t:FieldURI FieldURI=\"item:DisplayTo\"/>"
			+ "<t:FieldURI FieldURI=\"item:DisplayCc\"/>"
			+ "<t:FieldURI FieldURI=\"message:From\"/>"
			+ "<t:FieldURI FieldURI=\"message:ConversationTopic\"/>"
			+ "<t:ExtendedFieldURI PropertyTag=\"0xe69\" PropertyType=\"Boolean\"/>"
			+ "<t:ExtendedFieldURI PropertyTag=\"0x1081\" PropertyType=\"Integer\"/>"
			+ "<t:ExtendedFieldURI PropertyTag=\"0x1090\" PropertyType=\"Integer\"/>"
			+ "<t:ExtendedFieldURI PropertyTag=\"0x1095\" PropertyType=\"Integer\"/>"
			+ "<t:ExtendedFieldURI PropertyTag=\"0xc1a\" PropertyType=\"String\"/>"
			+ "<t:ExtendedFieldURI PropertyTag=\"0x5d01\" PropertyType=\"String\"/>"
			+ "<t:ExtendedFieldURI DistinguishedPropertySetId=\"Task\" PropertyId=\"33039\" PropertyType=\"SystemTime\"/>"
			+ "<t:ExtendedFieldURI DistinguishedPropertySetId=\"Task\" PropertyId=\"33028\" PropertyType=\"SystemTime\"/>"
			+ "<t:ExtendedFieldURI DistinguishedPropertySetId=\"Task\" PropertyId=\"33029\" PropertyType=\"SystemTime\"/>";

	/**
	 * Application context, used only to look up the localized report and error strings that
	 * runSync and runAsyncRequest hand back.
	 */
	Context context = MobiMailApp.getAppContext();
	/**
	 * Set by runSync, sendWithProgress and runAsyncRequest to the dialog they were given, before
	 * they post UI runnables that receive this builder rather than the dialog itself.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * The connection that every request authenticates as and posts to. It is the object
	 * ConnectionDb returned; useEnteredValues changes it in place, and runSync hands it to its
	 * callback.
	 */
	private AccountSettings account = null;

	/**
	 * Loads the connection once, so later changes to the stored row are not seen by this builder;
	 * fresh values need a new builder.
	 */
	public EwsRequestBuilder(long connectionId)
	{
		account = ConnectionDb.getConnectionById(connectionId);
	}

	/***************************************************************************************************************
	 **
	 ** Transport
	 **
	 **************************************************************************************************************/

	private static boolean isBlank(String value)
	{
		// Whitespace-only text counts as blank, so an entered field of spaces falls back to the
		// stored value in useEnteredValues.
		return value == null || value.trim().length() == 0;
	}

	/** A full EWS url from an entered url or host: https://host/EWS/Exchange.asmx when only a host is given. */
	private static String normalizeUrl(String entered)
	{
		// Null is treated as an empty string instead of throwing; everything after that works on
		// the trimmed text.
		String url = entered == null ? "" : entered.trim();
		// a leading "=" (as the URL dialog stores it) marks a full URL, used as entered
		if (url.startsWith("="))
		{
			// Only the marker is removed; nothing is checked or added, so a url marked this way
			// must already carry its scheme and path.
			return url.substring(1);
		}
		// The scheme check ignores case, and a url with neither prefix is given https, never http.
		if (!url.toLowerCase(Locale.US).startsWith("http://") && !url.toLowerCase(Locale.US).startsWith("https://"))
		{
			url = "https://" + url;
		}
		// A path is added only when nothing follows the host, that is, when the text after the
		// first "//" has no '/'. A bare host name gains the https scheme and then the
		// /EWS/Exchange.asmx path, while a url that already names any path, even another one, is
		// kept as it is.
		if (url.substring(url.indexOf("//") + 2).indexOf('/') < 0)
		{
			url = url + "/EWS/Exchange.asmx";
		}
		return url;
	}

	/**
	 * The connection test works from the values as entered (ews_url_ae, user_name_ae, domain_ae)
	 * and puts the ones it uses into ews_url (host), user_name (userName) and domain (the domain
	 * field for the caller, which stores it; the loginDomain field as ConnectionDb reads it back).
	 * A user name entered as DOMAIN and user separated by a backslash gives the domain too.
	 */
	private void useEnteredValues()
	{
		// The entered url wins whenever it has text. Otherwise the stored url is normalized, which
		// also gives an already saved connection a full url.
		if (!isBlank(account.getEnteredHost()))
		{
			account.setHost(normalizeUrl(account.getEnteredHost()));
		}
		else
		{
			account.setHost(normalizeUrl(account.getHost()));
		}
		// Entered values are trimmed, while a stored fallback is used as it was stored; either one
		// may still be null at this point.
		String user = isBlank(account.getEnteredUserName()) ? account.getUserName() : account.getEnteredUserName().trim();
		String domain = isBlank(account.getEnteredDomain()) ? account.getLoginDomain() : account.getEnteredDomain().trim();
		if (user != null && user.indexOf('\\') > 0)
		{
			domain = user.substring(0, user.indexOf('\\'));
			user = user.substring(user.indexOf('\\') + 1);
		}
		// Empty strings replace null, because createClient and the stored columns read these
		// fields. Both domain fields get the same value, so the domain the test logs in with is
		// also the one that is saved.
		account.setUserName(user == null ? "" : user);
		account.setDomain(domain == null ? "" : domain);
		account.setLoginDomain(domain == null ? "" : domain);
	}

	/**
	 * Builds a client for exactly one request, with timeouts, the NTLM scheme, a TLS scheme and
	 * the account's credentials; each post calls it anew.
	 */
	private DefaultHttpClient createClient() throws Exception
	{
		// 30 seconds to connect and 120 seconds between reads. Both reach TlsSocketFactory through
		// these params, and running past either ends in post as REPORT-TIMEOUT.
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 120000);
		// The params built above go into every connection this client opens, including those made
		// by TlsSocketFactory.connectSocket.
		DefaultHttpClient client = new DefaultHttpClient(params);

		// NTLM goes through the app's own engine; Basic is HttpClient's own scheme
		client.getAuthSchemes().register("ntlm", new AuthSchemeFactory(this));

		// The https scheme is registered again on port 443, so every TLS socket of this client
		// comes from a context whose only trust manager is TrustAllManager. Plain http urls keep
		// HttpClient's default scheme.
		SSLContext sslContext = SSLContext.getInstance("TLS");
		sslContext.init(null, new TrustManager[] { new TrustAllManager(this) }, null);
		client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", new TlsSocketFactory(sslContext.getSocketFactory()), 443));

		// A null user or password becomes empty so that NTCredentials can be built, and a blank
		// domain becomes null, which leaves NTCredentials without a domain.
		String user = account.getUserName() == null ? "" : account.getUserName();
		String password = account.getPassword() == null ? "" : account.getPassword();
		String domain = account.getLoginDomain();
		if (domain != null && domain.trim().length() == 0)
		{
			domain = null;
		}
		// The workstation name is sent with NTLM. When the local host name cannot be resolved it
		// stays empty and the login still goes ahead.
		String workstation = "";
		try
		{
			workstation = InetAddress.getLocalHost().getHostName();
		}
		catch (Exception e)
		{
			// the workstation name is optional
		}
		// AuthScope.ANY offers these credentials to any host and realm that asks for them, under
		// NTLM or Basic alike.
		client.getCredentialsProvider().setCredentials(AuthScope.ANY, new NTCredentials(user, password, workstation, domain));
		return client;
	}

	/**
	 * Posts one SOAP body and returns the response text, or a "{ERR!}REPORT-" code on a transport
	 * failure. An error response without any success part is turned into a report text.
	 */
	private String post(String soapBody)
	{
		if (DebugFlags.enabled) AppUtils.log(TAG, "post start...");

		// The network check comes before any client is built, so with no network nothing is opened
		// and the caller gets REPORT-NO-NETWORK straight away.
		if (!AppUtils.isNetworkAvailable())
		{
			return "{ERR!}REPORT-NO-NETWORK";
		}

		// RequestServerVersion asks the server to answer in the Exchange 2007 SP1 schema. The t
		// and m prefixes used by every body are declared here.
		String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:t=\"" + NS_TYPES + "\" xmlns:m=\"" + NS_MESSAGES + "\">"
				+ "<soap:Header><t:RequestServerVersion Version=\"Exchange2007_SP1\"/></soap:Header>"
				+ "<soap:Body>" + soapBody + "</soap:Body></soap:Envelope>";

		String response;
		// Declared outside the try so that finally can reach it. It stays null if createClient
		// throws, and then there is nothing to shut down.
		DefaultHttpClient client = null;
		try
		{
			// A new client per call, so no connection or NTLM session carries over between posts.
			client = createClient();
			// The stored url is normalized again here, so a url saved without the EWS path still
			// posts to a full address.
			HttpPost httpPost = new HttpPost(normalizeUrl(account.getHost()));
			httpPost.setHeader("Content-Type", "text/xml; charset=utf-8");
			httpPost.setEntity(new StringEntity(envelope, "UTF-8"));
			HttpResponse httpResponse = client.execute(httpPost);
			int status = httpResponse.getStatusLine().getStatusCode();
			// The body is read even for error statuses, because the checks below look for
			// ResponseClass in it.
			response = httpResponse.getEntity() == null ? "" : EntityUtils.toString(httpResponse.getEntity(), "UTF-8");

			// 401 is tested before any look at the body, so a refused password is reported even
			// when the server also sent an EWS-looking body. The status line follows the marker
			// inside the brackets.
			if (status == 401)
			{
				// "{MME 9401}" marks the refused password; it stays in the text the callers make of
				// the report, where AlarmService looks for it.
				response = "{ERR!}REPORT-BAD-CONNECTION[{MME 9401} " + httpResponse.getStatusLine().toString() + "]";
			}
			else if (status != 200 && !response.contains("ResponseClass="))
			{
				// Reached only for a status other than 200 and 401 whose body has no ResponseClass
				// attribute. A non-200 body that does carry one falls through to the EWS error
				// test instead, so its message detail is kept.
				response = "{ERR!}REPORT-BAD-CONNECTION[" + httpResponse.getStatusLine().toString() + "]";
			}
			else if (!response.contains("ResponseClass=\"Success\"") && response.contains("ResponseClass=\"Error\"")
					&& !response.contains("ErrorNameResolutionNoResults"))
			{
				// ContactCollection tells "no results" apart by its response code
				response = formatParseError(response);
			}
		}
		catch (SocketTimeoutException e)
		{
			AppUtils.logException(TAG, e);
			// A read that stalls for more than 120 seconds ends here.
			response = "{ERR!}REPORT-TIMEOUT";
		}
		catch (ConnectTimeoutException e)
		{
			AppUtils.logException(TAG, e);
			// A connect timeout reported by HttpClient gives the same code as a read timeout, so
			// callers need to test for only one.
			response = "{ERR!}REPORT-TIMEOUT";
		}
		catch (Exception e)
		{
			AppUtils.logException(TAG, e);
			// Any other failure, from setting up the SSLContext to reading the body, becomes
			// BAD-CONNECTION. The class name is used when the exception has no message, so the
			// brackets never hold the word null.
			response = "{ERR!}REPORT-BAD-CONNECTION[" + (e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage()) + "]";
		}
		finally
		{
			if (client != null)
			{
				// Releases this call's connections on every path, including after an exception.
				client.getConnectionManager().shutdown();
			}
		}

		if (DebugFlags.enabled) AppUtils.log(TAG, "post end...");
		return response;
	}

	/**
	 * HTTPS sockets from an SSLContext whose trust manager is TrustAllManager.
	 */
	private static final class TlsSocketFactory implements LayeredSocketFactory
	{
		private final javax.net.ssl.SSLSocketFactory factory;

		TlsSocketFactory(javax.net.ssl.SSLSocketFactory factory)
		{
			this.factory = factory;
		}

		@Override
		public Socket createSocket() throws java.io.IOException
		{
			// Returns an unconnected SSL socket; the TLS handshake happens on first use, after
			// connectSocket has connected it.
			return factory.createSocket();
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws java.io.IOException
		{
			// Puts TLS on top of an already connected socket, as HttpClient does when tunnelling
			// through a proxy. autoClose says whether closing the TLS socket also closes the one
			// beneath.
			return factory.createSocket(socket, host, port, autoClose);
		}

		@Override
		public Socket connectSocket(Socket socket, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws java.io.IOException
		{
			// HttpClient may pass in a socket from createSocket or null; either way the same kind
			// of SSL socket is bound, given its timeout and connected here.
			Socket sock = socket != null ? socket : createSocket();
			if (localAddress != null || localPort > 0)
			{
				// Binds only when a local address or port was asked for; a negative port is bound
				// as 0, which lets the system choose.
				sock.bind(new InetSocketAddress(localAddress, localPort < 0 ? 0 : localPort));
			}
			// The read timeout is set before connecting, so the handshake and every read keep to
			// the 120 seconds from createClient, while connect itself uses the 30-second limit.
			sock.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
			sock.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
			return sock;
		}

		@Override
		public boolean isSecure(Socket socket)
		{
			// Answers yes for every socket, because every socket this factory makes is an SSL
			// socket.
			return true;
		}
	}

	/***************************************************************************************************************
	 **
	 ** Request parts
	 **
	 **************************************************************************************************************/

	private static String xml(String value)
	{
		// Escapes the four characters that would break element text or a double-quoted attribute.
		// The apostrophe is left alone because every attribute here uses double quotes. Null gives
		// an empty string, so an unset field is sent as an empty element. Example: a&b<c becomes
		// a&amp;b&lt;c.
		if (value == null)
		{
			return "";
		}
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String utc(long millis)
	{
		// A new formatter per call, so none is shared between threads; SimpleDateFormat is not
		// thread-safe. The output is UTC with a literal Z whatever the device's zone: 0 gives
		// 1970-01-01T00:00:00Z.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(millis));
	}

	private static boolean isDistinguished(String folderId)
	{
		// The match is exact and case-sensitive: inbox is a distinguished name, but Inbox is sent
		// as an ordinary FolderId.
		for (String name : DISTINGUISHED)
		{
			if (name.equals(folderId))
			{
				return true;
			}
		}
		return false;
	}

	private static String folderIdXml(String folderId)
	{
		if (isDistinguished(folderId))
		{
			// Distinguished names come only from the fixed list, so they are inserted without
			// escaping; any other id goes through xml.
			return "<t:DistinguishedFolderId Id=\"" + folderId + "\"/>";
		}
		return "<t:FolderId Id=\"" + xml(folderId) + "\"/>";
	}

	private static String itemIdXml(String element, String itemId, String changeKey)
	{
		// A null or empty change key leaves out the ChangeKey attribute. element picks ItemId or
		// ReferenceItemId.
		return "<t:" + element + " Id=\"" + xml(itemId) + "\"" + (changeKey == null || changeKey.equals("") ? "" : " ChangeKey=\"" + xml(changeKey) + "\"") + "/>";
	}

	private static String itemIdsXml(ArrayList itemIds, ArrayList changeKeys)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < itemIds.size(); i++)
		{
			// changeKeys may be null or shorter than itemIds, and items past its end go without a
			// change key. Example: three ids and one key give one keyed ItemId followed by two
			// without keys. Elements are cast to String, so any other type throws
			// ClassCastException.
			String changeKey = (changeKeys != null && i < changeKeys.size()) ? (String) changeKeys.get(i) : null;
			sb.append(itemIdXml("ItemId", (String) itemIds.get(i), changeKey));
		}
		return sb.toString();
	}

	private static String refsXml(ArrayList refs)
	{
		StringBuilder sb = new StringBuilder();
		for (Object ref : refs)
		{
			// Each reference must be a Credentials; its id and change key become one ItemId.
			Credentials c = (Credentials) ref;
			sb.append(itemIdXml("ItemId", c.getId(), c.getChangeKey()));
		}
		return sb.toString();
	}

	/** Mailbox elements for a list of addresses separated by ';' or ','. */
	private static String mailboxesXml(String element, String addresses)
	{
		// Empty or null input gives an empty string rather than an empty wrapper element, so
		// callers can append the result without checking it.
		if (addresses == null || addresses.trim().length() == 0)
		{
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// Each part between ';' or ',' is trimmed, and blank parts are skipped. Example: "A <b> ;
		// c" gives two Mailbox elements, the first with name A and address b, the second with
		// address c only.
		for (String part : addresses.split("[;,]"))
		{
			String address = part.trim();
			if (address.length() > 0)
			{
				String name = "";
				int lt = address.indexOf('<');
				// Only the text before '<' becomes the name, with its double quotes removed; any
				// text after '>' is dropped.
				if (lt >= 0 && address.indexOf('>') > lt)
				{
					name = address.substring(0, lt).replace("\"", "").trim();
					address = address.substring(lt + 1, address.indexOf('>')).trim();
				}
				sb.append("<t:Mailbox>" + (name.length() > 0 ? "<t:Name>" + xml(name) + "</t:Name>" : "") + "<t:EmailAddress>" + xml(address) + "</t:EmailAddress></t:Mailbox>");
			}
		}
		// No wrapper is written when every part was blank, for example for " ; ,".
		return sb.length() == 0 ? "" : "<t:" + element + ">" + sb.toString() + "</t:" + element + ">";
	}

	/** Attendee elements for a list of addresses separated by ';' or ','. */
	private static String attendeesXml(String element, String addresses)
	{
		String mailboxes = mailboxesXml(element, addresses);
		if (mailboxes.equals(""))
		{
			return "";
		}
		// Wraps each Mailbox in an Attendee by text replacement. This works because mailboxesXml
		// writes no other Mailbox tags and escapes names and addresses, so neither tag can appear
		// inside a value.
		return mailboxes.replace("<t:Mailbox>", "<t:Attendee><t:Mailbox>").replace("</t:Mailbox>", "</t:Mailbox></t:Attendee>");
	}

	private static String bodyXml(String body)
	{
		// Every mail and calendar body goes out as HTML, while notes and tasks build their own
		// Text bodies.
		return "<t:Body BodyType=\"HTML\">" + xml(body) + "</t:Body>";
	}

	/** Categories as String elements, from the app's {"categories":[...]} JSON text. */
	private static String categoriesXml(String categoriesJson)
	{
		// Example: {"categories":["Red","Blue"]} gives two String elements inside Categories.
		// Null, empty, unparsable input or a missing "categories" key leaves just the opening and
		// closing tags. A JSON error partway through keeps the elements added before it.
		StringBuilder sb = new StringBuilder("<t:Categories>");
		try
		{
			if (categoriesJson != null && categoriesJson.length() > 0)
			{
				JSONArray array = new JSONObject(categoriesJson).getJSONArray("categories");
				for (int i = 0; i < array.length(); i++)
				{
					sb.append("<t:String>" + xml(array.getString(i)) + "</t:String>");
				}
			}
		}
		catch (Exception e)
		{
			AppUtils.logException(TAG, e);
		}
		return sb.append("</t:Categories>").toString();
	}

	private static String setField(String fieldUri, String itemElement, String valueXml)
	{
		// One SetItemField: the FieldURI names the field to change, and the item element (Message,
		// CalendarItem, Task or Item) holds the new value, which the caller has already wrapped in
		// its own element.
		return "<t:SetItemField><t:FieldURI FieldURI=\"" + fieldUri + "\"/><t:" + itemElement + ">" + valueXml + "</t:" + itemElement + "></t:SetItemField>";
	}

	private static String deleteField(String fieldUri)
	{
		return "<t:DeleteItemField><t:FieldURI FieldURI=\"" + fieldUri + "\"/></t:DeleteItemField>";
	}

	private static String setExtended(String extendedUri, String value)
	{
		// The same ExtendedFieldURI appears twice, once as the path and once inside
		// ExtendedProperty. The value always sits inside a Message, which fits the mail items that
		// updateFlagState changes.
		return "<t:SetItemField>" + extendedUri + "<t:Message><t:ExtendedProperty>" + extendedUri + "<t:Value>" + xml(value) + "</t:Value></t:ExtendedProperty></t:Message></t:SetItemField>";
	}

	private static String deleteExtended(String extendedUri)
	{
		// Removes the extended property from the item rather than writing an empty value.
		return "<t:DeleteItemField>" + extendedUri + "</t:DeleteItemField>";
	}

	/** One ItemChange per item, each with the same updates. */
	private static String itemChangesXml(ArrayList itemIds, ArrayList changeKeys, String updates)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < itemIds.size(); i++)
		{
			String changeKey = (changeKeys != null && i < changeKeys.size()) ? (String) changeKeys.get(i) : null;
			// Every item gets the same updates block, and change keys are paired with ids by
			// position, as in itemIdsXml.
			sb.append("<t:ItemChange>" + itemIdXml("ItemId", (String) itemIds.get(i), changeKey) + "<t:Updates>" + updates + "</t:Updates></t:ItemChange>");
		}
		return sb.toString();
	}

	private String updateItems(ArrayList itemIds, ArrayList changeKeys, String updates, String disposition)
	{
		// AlwaysOverwrite applies the change even when the change key is out of date. SendToNone
		// means no calendar item changed this way mails its attendees. Every call in this class
		// passes SaveOnly as the disposition.
		return post("<m:UpdateItem ConflictResolution=\"AlwaysOverwrite\" MessageDisposition=\"" + disposition + "\" SendMeetingInvitationsOrCancellations=\"SendToNone\">"
				+ "<m:ItemChanges>" + itemChangesXml(itemIds, changeKeys, updates) + "</m:ItemChanges></m:UpdateItem>");
	}

	private static ArrayList<String> single(String value)
	{
		// Wraps one id or change key for the batch methods. A null value is kept in the list and
		// gives an item without ChangeKey.
		ArrayList<String> list = new ArrayList<String>();
		list.add(value);
		return list;
	}

	private String findItems(String folderId, String shape, String view, String restriction, String sortField)
	{
		// Shallow searches only the folder itself. The child elements follow the FindItem schema
		// order (shape, view, restriction, sort, parent folders), so any new part must go in its
		// slot. A null restriction or sort field leaves that element out, and a sort is always
		// descending.
		return post("<m:FindItem Traversal=\"Shallow\"><m:ItemShape><t:BaseShape>Default</t:BaseShape><t:AdditionalProperties>" + shape + "</t:AdditionalProperties></m:ItemShape>"
				+ view
				+ (restriction == null ? "" : "<m:Restriction>" + restriction + "</m:Restriction>")
				+ (sortField == null ? "" : "<m:SortOrder><t:FieldOrder Order=\"Descending\"><t:FieldURI FieldURI=\"" + sortField + "\"/></t:FieldOrder></m:SortOrder>")
				+ "<m:ParentFolderIds>" + folderIdXml(folderId) + "</m:ParentFolderIds></m:FindItem>");
	}

	private String getItems(String idsXml, String bodyType, String shape)
	{
		// AllProperties plus any extra fields in shape. A null bodyType leaves the BodyType
		// element out of the request.
		return post("<m:GetItem><m:ItemShape><t:BaseShape>AllProperties</t:BaseShape>" + (bodyType == null ? "" : "<t:BodyType>" + bodyType + "</t:BodyType>")
				+ (shape == null ? "" : "<t:AdditionalProperties>" + shape + "</t:AdditionalProperties>")
				+ "</m:ItemShape><m:ItemIds>" + idsXml + "</m:ItemIds></m:GetItem>");
	}

	private static boolean isFailure(String response)
	{
		// A reply fails when it is null, is an error code, or has no Success response message at
		// all. One Success among several messages is enough to pass, so a partly failed batch
		// passes this test.
		return response == null || response.startsWith("{ERR!}") || !response.contains("ResponseClass=\"Success\"");
	}

	/**
	 * Reads every page of a FindItem in the given folder into results. The result is enabled on
	 * success; otherwise it holds the report text.
	 */
	private ToggleValue findAllPages(String folderId, String shape, String calendarView, ArrayList results, Activity activity, TextView messageLabel)
	{
		// Starts disabled; only a loop that ends without a failed page enables it, with an empty
		// value.
		ToggleValue result = new ToggleValue();
		result.setEnabled(false);
		int offset = 0;
		int page = 1;
		while (true)
		{
			if (activity != null && messageLabel != null)
			{
				// The page number is shown before each request, so the label reads 1 while the
				// first page is loading.
				activity.runOnUiThread(new ViewCountFormatter(this, messageLabel, page));
			}
			// A calendar view is sent as given and fetched once; any other folder is read 100
			// items at a time, starting at offset.
			String view = calendarView != null ? calendarView : "<m:IndexedPageItemView MaxEntriesReturned=\"100\" Offset=\"" + offset + "\" BasePoint=\"Beginning\"/>";
			String response = findItems(folderId, shape, view, null, null);
			if (isFailure(response))
			{
				// Pages already read stay in results, and the value holds the failed page's text.
				result.setValue(response);
				return result;
			}
			results.add(response);
			Node root = AppUtils.selectNode("//FindItemResponseMessage/RootFolder", response);
			// A reply without RootFolder ends the loop as a success, keeping whatever was read.
			if (calendarView != null || root == null)
			{
				break;
			}
			NamedNodeMap attributes = root.getAttributes();
			Node last = attributes.getNamedItem("IncludesLastItemInRange");
			Node next = attributes.getNamedItem("IndexedPagingOffset");
			// Stops on the last page, on missing paging attributes, or on a next offset that does
			// not move forward, which rules out an endless loop. Example with 250 items: the
			// offsets are 0, 100 and 200. The third reply has IncludesLastItemInRange true, so
			// results holds three replies and page ends at 3.
			if (last == null || Boolean.valueOf(last.getTextContent()) || next == null || Integer.parseInt(next.getTextContent()) <= offset)
			{
				break;
			}
			// The server's IndexedPagingOffset is the start of the next page.
			offset = Integer.parseInt(next.getTextContent());
			page++;
		}
		result.setEnabled(true);
		result.setValue("");
		return result;
	}

	/***************************************************************************************************************
	 **
	 ** Connection test and folders
	 **
	 **************************************************************************************************************/

	/** The folder list (FindFolder) and the default folders (GetFolder), as Account.syncAccount reads them. */
	private ArrayList loadFolders(Activity activity, TextView messageLabel, StringBuilder failure)
	{
		// A deep traversal from msgfolderroot returns the whole folder tree in one reply, with
		// each folder's class and parent id.
		String folders = post("<m:FindFolder Traversal=\"Deep\"><m:FolderShape><t:BaseShape>Default</t:BaseShape><t:AdditionalProperties>"
				+ "<t:FieldURI FieldURI=\"folder:FolderClass\"/><t:FieldURI FieldURI=\"folder:ParentFolderId\"/></t:AdditionalProperties></m:FolderShape>"
				+ "<m:ParentFolderIds><t:DistinguishedFolderId Id=\"msgfolderroot\"/></m:ParentFolderIds></m:FindFolder>");
		if (isFailure(folders))
		{
			failure.append(folders);
			return null;
		}
		// The count is shown only when a label is given; runSync passes none, so the connection
		// test shows no count.
		if (activity != null && messageLabel != null)
		{
			Node root = AppUtils.selectNode("//FindFolderResponseMessage/RootFolder", folders);
			Node total = root == null ? null : root.getAttributes().getNamedItem("TotalItemsInView");
			if (total != null)
			{
				// The total reaches the label on the UI thread through FolderCountViewSetter.
				activity.runOnUiThread(new FolderCountViewSetter(this, messageLabel, Integer.parseInt(total.getTextContent())));
			}
		}

		// A second request looks up the ids of eight default folders by distinguished name; a
		// failure of either request makes the whole load fail.
		String defaults = post("<m:GetFolder><m:FolderShape><t:BaseShape>Default</t:BaseShape><t:AdditionalProperties><t:FieldURI FieldURI=\"folder:FolderClass\"/>"
				+ "<t:FieldURI FieldURI=\"folder:ParentFolderId\"/></t:AdditionalProperties></m:FolderShape><m:FolderIds>"
				+ "<t:DistinguishedFolderId Id=\"inbox\"/><t:DistinguishedFolderId Id=\"calendar\"/><t:DistinguishedFolderId Id=\"sentitems\"/>"
				+ "<t:DistinguishedFolderId Id=\"deleteditems\"/><t:DistinguishedFolderId Id=\"contacts\"/><t:DistinguishedFolderId Id=\"drafts\"/>"
				+ "<t:DistinguishedFolderId Id=\"tasks\"/><t:DistinguishedFolderId Id=\"notes\"/></m:FolderIds></m:GetFolder>");
		if (isFailure(defaults))
		{
			failure.append(defaults);
			return null;
		}
		// Index 0 holds the FindFolder reply and index 1 the GetFolder reply, always in that
		// order.
		ArrayList list = new ArrayList();
		list.add(folders);
		list.add(defaults);
		return list;
	}

	@Override
	public final void runSync(ListCallback callback, Activity activity, ProgressDialog progress)
	{
		if (DebugFlags.enabled) AppUtils.log(TAG, "testConnection start...");
		progressDialog = progress;
		AppUtils.info(TAG, describeConnectionAttempt("EWS", account));

		StringBuilder failure = new StringBuilder();
		ArrayList folderList = null;
		try
		{
			// The entered values are applied to the shared account before anything is posted, so
			// the test logs in with them and the callback gets the updated object.
			useEnteredValues();
			if (activity != null && progress != null)
			{
				activity.runOnUiThread(new ConnectingMessageSetter(this, progress));
			}
			// No activity or label is passed, so the only progress shown during the test is the
			// connecting message posted above.
			folderList = loadFolders(null, null, failure);
		}
		catch (Exception e)
		{
			AppUtils.logException(TAG, e);
			// An exception while applying values or building requests gives its own message, or
			// EmailService_13 when it has none.
			failure.append(e.getMessage() == null ? context.getString(ResourceIds.EmailService_13) : e.getMessage());
		}

		if (folderList != null)
		{
			// Success hands over both folder replies together with the account that holds the
			// values the test used.
			callback.onList(folderList, account);
		}
		else
		{
			String report = failure.toString();
			// Turns the codes into readable text: no network gives global_21 and a timeout
			// global_20. BAD-CONNECTION[detail] gives global_19 followed by the detail, and for a
			// 401 that detail starts with {MME 9401}. Any other REPORT-...[detail] gives just the
			// detail, and text without a code is passed on unchanged.
			if (report.equals("{ERR!}REPORT-NO-NETWORK"))
			{
				report = context.getString(ResourceIds.global_21);
			}
			else if (report.equals("{ERR!}REPORT-TIMEOUT"))
			{
				report = context.getString(ResourceIds.global_20);
			}
			else if (report.contains("{ERR!}REPORT-BAD-CONNECTION") && report.indexOf('[') >= 0 && report.indexOf(']') > report.indexOf('['))
			{
				report = context.getString(ResourceIds.global_19) + report.substring(report.indexOf('[') + 1, report.indexOf(']'));
			}
			else if (report.contains("{ERR!}REPORT-") && report.indexOf('[') >= 0 && report.indexOf(']') > report.indexOf('['))
			{
				report = report.substring(report.indexOf('[') + 1, report.indexOf(']'));
			}
			callback.onFailure(report);
		}
		if (DebugFlags.enabled) AppUtils.log(TAG, "testConnection end...");
	}

	@Override
	public final ArrayList loadFolderList(Activity activity, TextView messageLabel)
	{
		// The failure text is dropped, so a caller learns of a failure only from the null result.
		return loadFolders(activity, messageLabel, new StringBuilder());
	}

	/***************************************************************************************************************
	 **
	 ** Mail
	 **
	 **************************************************************************************************************/

	/** syncFolder: the newest maxItems mails of the folder. */
	@Override
	public final String buildFolderRequest(String folderId, String syncKey, int maxItems)
	{
		// The newest maxItems mails, sorted by DateTimeReceived descending from offset 0, in a
		// single request without paging.
		return findItems(folderId, MAIL_PROPERTIES, "<m:IndexedPageItemView MaxEntriesReturned=\"" + maxItems + "\" Offset=\"0\" BasePoint=\"Beginning\"/>", null, "item:DateTimeReceived");
	}

	/** fetchNewEmails: the mails of the folder received after the given time. */
	@Override
	public final String buildTimeRangeRequest(String folderId, String syncKey, long after)
	{
		// IsGreaterThan is strict, so a mail received exactly at after is not returned again. At
		// most 250 mails come back, newest first.
		String restriction = "<t:IsGreaterThan><t:FieldURI FieldURI=\"item:DateTimeReceived\"/><t:FieldURIOrConstant><t:Constant Value=\"" + utc(after) + "\"/></t:FieldURIOrConstant></t:IsGreaterThan>";
		return findItems(folderId, MAIL_PROPERTIES, "<m:IndexedPageItemView MaxEntriesReturned=\"250\" Offset=\"0\" BasePoint=\"Beginning\"/>", restriction, "item:DateTimeReceived");
	}

	/** downloadEmailsByRefs: whole mails (with HTML bodies) for the given references. */
	@Override
	public final String buildIdsRequest(ArrayList refs)
	{
		// HTML bodies plus attachments and full recipient lists, on top of the listing properties.
		return getItems(refsXml(refs), "HTML", MAIL_PROPERTIES + "<t:FieldURI FieldURI=\"item:Attachments\"/><t:FieldURI FieldURI=\"message:ToRecipients\"/><t:FieldURI FieldURI=\"message:CcRecipients\"/>");
	}

	/** One whole mail, with its body as "HTML" or "Text". */
	@Override
	public final String buildRequestXml(Email email, String bodyType)
	{
		// The item is asked for by id alone, without its change key; a null bodyType means HTML.
		return getItems(itemIdXml("ItemId", email.getItemId(), null), bodyType == null ? "HTML" : bodyType,
				MAIL_PROPERTIES + "<t:FieldURI FieldURI=\"item:Attachments\"/><t:FieldURI FieldURI=\"message:ToRecipients\"/><t:FieldURI FieldURI=\"message:CcRecipients\"/>");
	}

	/** deleteEmail: deleteType 1100 deletes for good (from Deleted Items); 1000 moves the mail to Deleted Items. */
	@Override
	public final String buildUpdateRequest(String folderId, String itemId, String changeKey, int deleteType)
	{
		return buildBatchRequest(folderId, single(itemId), single(changeKey), deleteType);
	}

	/** deleteEmails. */
	@Override
	public final String buildBatchRequest(String folderId, ArrayList itemIds, ArrayList changeKeys, int deleteType)
	{
		// Only 1100 gives HardDelete; any other value, not just 1000, moves the mail to Deleted
		// Items. Cancellations are never sent, and a task delete affects all occurrences.
		String mode = deleteType == 1100 ? "HardDelete" : "MoveToDeletedItems";
		return post("<m:DeleteItem DeleteType=\"" + mode + "\" SendMeetingCancellations=\"SendToNone\" AffectedTaskOccurrences=\"AllOccurrences\"><m:ItemIds>" + itemIdsXml(itemIds, changeKeys) + "</m:ItemIds></m:DeleteItem>");
	}

	/** moveEmail(fromFolderId, itemId, changeKey, toFolderId). */
	@Override
	public final String buildMoveRequest(String fromFolderId, String itemId, String changeKey, String toFolderId)
	{
		return buildRecipientsRequest(fromFolderId, toFolderId, single(itemId), single(changeKey));
	}

	/** moveEmails(fromFolderId, toFolderId, itemIds, changeKeys). */
	@Override
	public final String buildRecipientsRequest(String fromFolderId, String toFolderId, ArrayList itemIds, ArrayList changeKeys)
	{
		// The destination may be a distinguished name or a folder id, and each id keeps its change
		// key by position.
		return post("<m:MoveItem><m:ToFolderId>" + folderIdXml(toFolderId) + "</m:ToFolderId><m:ItemIds>" + itemIdsXml(itemIds, changeKeys) + "</m:ItemIds></m:MoveItem>");
	}

	/** toggleIsRead. */
	@Override
	public final String buildFlagRequest(String folderId, String itemId, String changeKey, boolean isRead)
	{
		return buildBatchRequestFlag(folderId, single(itemId), single(changeKey), isRead);
	}

	/** toggleManyIsRead. */
	@Override
	public final String buildBatchRequestFlag(String folderId, ArrayList itemIds, ArrayList changeKeys, boolean isRead)
	{
		// isRead is joined in as the word true or false, the form the schema expects. The change
		// is saved without sending anything.
		return updateItems(itemIds, changeKeys, setField("message:IsRead", "Message", "<t:IsRead>" + isRead + "</t:IsRead>"), "SaveOnly");
	}

	/** Sends a new mail and keeps a copy in Sent Items. */
	@Override
	public final String buildCopyRequest(String toAddresses, String ccAddresses, String bccAddresses, String subject, String body)
	{
		// SendAndSaveCopy sends the mail and files the copy in sentitems in one call. Subject,
		// Body and the recipient lists are in schema order, and an empty recipient list adds
		// nothing.
		return post("<m:CreateItem MessageDisposition=\"SendAndSaveCopy\"><m:SavedItemFolderId><t:DistinguishedFolderId Id=\"sentitems\"/></m:SavedItemFolderId><m:Items><t:Message>"
				+ "<t:Subject>" + xml(subject) + "</t:Subject>" + bodyXml(body)
				+ mailboxesXml("ToRecipients", toAddresses) + mailboxesXml("CcRecipients", ccAddresses) + mailboxesXml("BccRecipients", bccAddresses)
				+ "</t:Message></m:Items></m:CreateItem>");
	}

	private String respond(String element, String itemId, String changeKey, String toAddresses, String ccAddresses, String bccAddresses, String subject, String body)
	{
		// One builder serves reply, reply all and forward: element names the response type, and
		// ReferenceItemId points at the original, with its change key when one is given. The new
		// text goes into NewBodyContent as HTML.
		return post("<m:CreateItem MessageDisposition=\"SendAndSaveCopy\"><m:SavedItemFolderId><t:DistinguishedFolderId Id=\"sentitems\"/></m:SavedItemFolderId><m:Items><t:" + element + ">"
				+ "<t:Subject>" + xml(subject) + "</t:Subject>"
				+ mailboxesXml("ToRecipients", toAddresses) + mailboxesXml("CcRecipients", ccAddresses) + mailboxesXml("BccRecipients", bccAddresses)
				+ itemIdXml("ReferenceItemId", itemId, changeKey) + "<t:NewBodyContent BodyType=\"HTML\">" + xml(body) + "</t:NewBodyContent>"
				+ "</t:" + element + "></m:Items></m:CreateItem>");
	}

	@Override
	public final String sendReply(String itemId, String changeKey, String toAddresses, String ccAddresses, String bccAddresses, String subject, String body)
	{
		return respond("ReplyToItem", itemId, changeKey, toAddresses, ccAddresses, bccAddresses, subject, body);
	}

	@Override
	public final String sendReplyAll(String itemId, String changeKey, String toAddresses, String ccAddresses, String bccAddresses, String subject, String body)
	{
		return respond("ReplyAllToItem", itemId, changeKey, toAddresses, ccAddresses, bccAddresses, subject, body);
	}

	@Override
	public final String sendForward(String itemId, String changeKey, String toAddresses, String ccAddresses, String bccAddresses, String subject, String body)
	{
		return respond("ForwardItem", itemId, changeKey, toAddresses, ccAddresses, bccAddresses, subject, body);
	}

	/** Sends a saved draft and keeps a copy in Sent Items. */
	@Override
	public final String buildPairRequest(String itemId, String changeKey)
	{
		// Sends an item that already exists on the server, such as a saved draft, and files the
		// copy in sentitems.
		return post("<m:SendItem SaveItemToFolder=\"true\"><m:ItemIds>" + itemIdXml("ItemId", itemId, changeKey) + "</m:ItemIds>"
				+ "<m:SavedItemFolderId><t:DistinguishedFolderId Id=\"sentitems\"/></m:SavedItemFolderId></m:SendItem>");
	}

	/**
	 * Sends the mail with its stored attachments and keeps a copy in Sent Items (Pop3Service:
	 * sendDraftMessage). A reply carries the answered mail's body below its own.
	 */
	@Override
	public final String buildResponseXml(Email email, String replyToId)
	{
		StringBuilder attachments = new StringBuilder();
		try
		{
			// Attachments are read only when the mail says it has some. Each stored file is read
			// whole and base64-encoded into the request.
			if (email.getHasAttachments())
			{
				Map stored = EmailAttachmentStore.getAllForEmail(email.getLocalId(), email.getItemId());
				for (Object key : stored.keySet())
				{
					EmailAttachment attachment = (EmailAttachment) stored.get(key);
					attachments.append("<t:FileAttachment><t:Name>" + xml(attachment.getFileName()) + "</t:Name><t:ContentType>" + xml(attachment.getMimeType())
							+ "</t:ContentType><t:Content>" + readBase64(attachment.getFilePath()) + "</t:Content></t:FileAttachment>");
				}
			}
		}
		catch (Exception e)
		{
			AppUtils.logException(TAG, e);
			// A file that cannot be read stops the send before anything is posted, with its
			// message inside REPORT-[...].
			return "{ERR!}REPORT-[" + (e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage()) + "]";
		}
		// Attachments sits between Body and the recipients, as the Message schema orders them;
		// with no files, no Attachments element is sent.
		return post("<m:CreateItem MessageDisposition=\"SendAndSaveCopy\"><m:SavedItemFolderId><t:DistinguishedFolderId Id=\"sentitems\"/></m:SavedItemFolderId><m:Items><t:Message>"
				+ "<t:Subject>" + xml(email.getSubject()) + "</t:Subject>" + bodyXml(email.getBody())
				+ (attachments.length() == 0 ? "" : "<t:Attachments>" + attachments + "</t:Attachments>")
				+ mailboxesXml("ToRecipients", email.getToRecips()) + mailboxesXml("CcRecipients", email.getCcRecips()) + mailboxesXml("BccRecipients", email.getBccRecips())
				+ "</t:Message></m:Items></m:CreateItem>");
	}

	private static String readBase64(String filePath) throws java.io.IOException
	{
		// The whole file is held in memory before encoding, and base64 makes the request about 4/3
		// of the file's size.
		InputStream in = new FileInputStream(new File(filePath));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			byte[] buffer = new byte[8192];
			int read;
			// Copies 8 KB blocks until read reports no more bytes.
			while ((read = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, read);
			}
		}
		finally
		{
			in.close();
		}
		// NO_WRAP keeps the base64 text on one line, so the Content element holds no line breaks.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Saves a draft: a mail without an item id is created in the drafts folder, otherwise the
	 * stored draft is updated.
	 */
	@Override
	public final String saveEmail(String itemId, String changeKey, Integer draftId, String draftFolderId, String saveFolderId, String toAddresses, String ccAddresses, String bccAddresses, String subject, String body)
	{
		// No item id means the draft is not yet on the server. It is created with SaveOnly in
		// saveFolderId, or in drafts when that is empty.
		if (itemId == null || itemId.equals(""))
		{
			String folderId = (saveFolderId == null || saveFolderId.equals("")) ? "drafts" : saveFolderId;
			return post("<m:CreateItem MessageDisposition=\"SaveOnly\"><m:SavedItemFolderId>" + folderIdXml(folderId) + "</m:SavedItemFolderId><m:Items><t:Message>"
					+ "<t:Subject>" + xml(subject) + "</t:Subject>" + bodyXml(body)
					+ mailboxesXml("ToRecipients", toAddresses) + mailboxesXml("CcRecipients", ccAddresses) + mailboxesXml("BccRecipients", bccAddresses)
					+ "</t:Message></m:Items></m:CreateItem>");
		}
		// An existing draft is rewritten field by field: subject and body always, and each
		// recipient list set when it has text and deleted when blank, so emptying a list in the
		// app also empties it on the server.
		String updates = setField("item:Subject", "Message", "<t:Subject>" + xml(subject) + "</t:Subject>")
				+ setField("item:Body", "Message", bodyXml(body))
				+ (toAddresses == null || toAddresses.trim().equals("") ? deleteField("message:ToRecipients") : setField("message:ToRecipients", "Message", mailboxesXml("ToRecipients", toAddresses)))
				+ (ccAddresses == null || ccAddresses.trim().equals("") ? deleteField("message:CcRecipients") : setField("message:CcRecipients", "Message", mailboxesXml("CcRecipients", ccAddresses)))
				+ (bccAddresses == null || bccAddresses.trim().equals("") ? deleteField("message:BccRecipients") : setField("message:BccRecipients", "Message", mailboxesXml("BccRecipients", bccAddresses)));
		// AlwaysOverwrite in updateItems lets the save go through even when changeKey is out of
		// date.
		return updateItems(single(itemId), single(changeKey), updates, "SaveOnly");
	}

	/** updateFlagState: the follow-up flag columns of the ContentValues on each item. */
	@Override
	public final String updateFlagState(ArrayList itemIds, ArrayList changeKeys, ContentValues values)
	{
		StringBuilder updates = new StringBuilder();
		// A missing flag_state is written as 0 rather than removing the property.
		Integer flagState = values.getAsInteger("flag_state");
		updates.append(setExtended("<t:ExtendedFieldURI PropertyTag=\"0x1090\" PropertyType=\"Integer\"/>", String.valueOf(flagState == null ? 0 : flagState.intValue())));
		// Pairs each ContentValues column with the task property id it is written to; the same ids
		// appear in MAIL_PROPERTIES, which reads them back.
		String[][] dates = { { "flag_completed_date", "33039" }, { "flag_start_date", "33028" }, { "flag_end_date", "33029" } };
		for (String[] date : dates)
		{
			String uri = "<t:ExtendedFieldURI DistinguishedPropertySetId=\"Task\" PropertyId=\"" + date[1] + "\" PropertyType=\"SystemTime\"/>";
			Long millis = values.getAsLong(date[0]);
			// A missing, zero or negative date deletes the property; any other date is written as
			// UTC text.
			if (millis == null || millis.longValue() <= 0)
			{
				updates.append(deleteExtended(uri));
			}
			else
			{
				updates.append(setExtended(uri, utc(millis.longValue())));
			}
		}
		return updateItems(itemIds, changeKeys, updates.toString(), "SaveOnly");
	}

	/** updateItemCategories: the "categories" JSON of the ContentValues on each item. */
	@Override
	public final String updateItemCategories(ArrayList itemIds, ArrayList changeKeys, ContentValues values)
	{
		String categories = values.getAsString("categories");
		// Empty category XML, from null, empty or unparsable JSON, deletes the item's categories;
		// otherwise the new list replaces the old one.
		String update = categoriesXml(categories).equals("<t:Categories></t:Categories>") ? deleteField("item:Categories")
				: setField("item:Categories", "Item", categoriesXml(categories));
		return updateItems(itemIds, changeKeys, update, "SaveOnly");
	}

	/***************************************************************************************************************
	 **
	 ** Attachments
	 **
	 **************************************************************************************************************/

	/** createAttachment: uploads a file to the item; the response carries the item's new change key. */
	@Override
	public final String sendWithProgress(String itemId, String changeKey, String fileName, String mimeType, String filePath, Activity activity, ProgressDialog progress)
	{
		progressDialog = progress;
		try
		{
			File file = new File(filePath);
			if (activity != null && progress != null)
			{
				// The file name is shown before the file is read and uploaded, because the whole
				// file goes out in one post.
				activity.runOnUiThread(new FileNameMessageSetter(this, file));
			}
			String content = readBase64(filePath);
			// The parent item is named with its change key when one is given, and the file travels
			// base64-encoded inside the request body.
			return post("<m:CreateAttachment><m:ParentItemId Id=\"" + xml(itemId) + "\"" + (changeKey == null || changeKey.equals("") ? "" : " ChangeKey=\"" + xml(changeKey) + "\"") + "/>"
					+ "<m:Attachments><t:FileAttachment><t:Name>" + xml(fileName) + "</t:Name><t:ContentType>" + xml(mimeType) + "</t:ContentType>"
					+ "<t:Content>" + content + "</t:Content></t:FileAttachment></m:Attachments></m:CreateAttachment>");
		}
		catch (Exception e)
		{
			AppUtils.logException(TAG, e);
			// A read error returns a REPORT-[...] code without posting anything.
			return "{ERR!}REPORT-[" + (e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage()) + "]";
		}
	}

	/** Downloads an attachment into the given file; the outcome goes into ready. */
	@Override
	public final void runAsyncRequest(String attachmentId, String filePath, Activity activity, ProgressDialog progress, ToggleValue ready)
	{
		progressDialog = progress;
		// ready is reset first, so a caller sees it enabled only once the file has been written.
		ready.setEnabled(false);
		String response = post("<m:GetAttachment><m:AttachmentIds><t:AttachmentId Id=\"" + xml(attachmentId) + "\"/></m:AttachmentIds></m:GetAttachment>");
		if (isFailure(response))
		{
			// On a failed reply, ready keeps the report text and no file is written.
			ready.setValue(response);
			return;
		}
		try
		{
			Node content = AppUtils.selectNode("//GetAttachmentResponseMessage/Attachments/FileAttachment/Content", response);
			// Without a Content node the data is empty, and an empty file is written.
			byte[] data = Base64.decode(content == null ? "" : content.getTextContent(), Base64.DEFAULT);
			File file = new File(filePath);
			if (activity != null && progress != null)
			{
				// Size in whole kilobytes, rounded down: 1500 bytes shows as 1.
				activity.runOnUiThread(new SizeMessageSetter(this, data.length / 1024));
			}
			if (file.getParentFile() != null)
			{
				// Missing parent folders are created. The result of mkdirs is not checked, so a
				// folder that cannot be made shows up as a failure of the FileOutputStream below.
				file.getParentFile().mkdirs();
			}
			FileOutputStream out = new FileOutputStream(file);
			try
			{
				out.write(data);
			}
			finally
			{
				out.close();
			}
			ready.setEnabled(true);
			// The value looks like a successful EWS reply, so callers that test for
			// ResponseClass="Success" accept it.
			ready.setValue("ResponseClass=\"Success\"");
		}
		catch (Exception e)
		{
			AppUtils.logException(TAG, e);
			// A decode or write error leaves ready disabled, with EmailService_39 as its text.
			ready.setValue(context.getString(ResourceIds.EmailService_39));
		}
	}

	/***************************************************************************************************************
	 **
	 ** Calendar
	 **
	 **************************************************************************************************************/

	/** fetchItems: the calendar items between the two dates, one response per page, into results. */
	@Override
	public final ToggleValue loadCalendarView(Calendar startDate, Calendar endDate, ArrayList results, Activity activity, TextView messageLabel)
	{
		// CalendarView expands recurring series into single occurrences between the two dates, up
		// to 1000 of them, and findAllPages sends it once without paging.
		String view = "<m:CalendarView MaxEntriesReturned=\"1000\" StartDate=\"" + utc(startDate.getTimeInMillis()) + "\" EndDate=\"" + utc(endDate.getTimeInMillis()) + "\"/>";
		String shape = "<t:FieldURI FieldURI=\"item:Subject\"/><t:FieldURI FieldURI=\"item:Sensitivity\"/><t:FieldURI FieldURI=\"calendar:Start\"/>"
				+ "<t:FieldURI FieldURI=\"calendar:End\"/><t:FieldURI FieldURI=\"calendar:Location\"/><t:FieldURI FieldURI=\"calendar:IsAllDayEvent\"/>"
				+ "<t:FieldURI FieldURI=\"calendar:LegacyFreeBusyStatus\"/><t:FieldURI FieldURI=\"calendar:MyResponseType\"/><t:FieldURI FieldURI=\"calendar:Organizer\"/>"
				+ "<t:FieldURI FieldURI=\"item:ReminderIsSet\"/><t:FieldURI FieldURI=\"item:ReminderMinutesBeforeStart\"/><t:FieldURI FieldURI=\"item:DisplayTo\"/>"
				+ "<t:FieldURI FieldURI=\"item:DisplayCc\"/><t:FieldURI FieldURI=\"item:HasAttachments\"/><t:FieldURI FieldURI=\"calendar:IsRecurring\"/>";
		return findAllPages("calendar", shape, view, results, activity, messageLabel);
	}

	/** sendItemRequest: whole calendar items for the given references. */
	@Override
	public final String downloadEvents(ArrayList refs)
	{
		// HTML bodies with every property of each calendar item.
		return getItems(refsXml(refs), "HTML", null);
	}

	@Override
	public final String getCalendarItem(String itemId, String changeKey)
	{
		// Asked for by id alone; the change key is not sent, so the server returns the item's
		// current version.
		return getItems(itemIdXml("ItemId", itemId, null), "HTML", null);
	}

	/** getMeetingRequest: the meeting request mail. */
	@Override
	public final String getFolderPath(String itemId, String changeKey)
	{
		// Same request as getCalendarItem, for the meeting request mail's id.
		return getItems(itemIdXml("ItemId", itemId, null), "HTML", null);
	}

	/** getResponseItem: the recurring master (the whole series) of a calendar item. */
	@Override
	public final String getResponseItem(String itemId, String changeKey)
	{
		// RecurringMasterItemId takes the id of one occurrence and asks for the series it belongs
		// to.
		return getItems("<t:RecurringMasterItemId OccurrenceId=\"" + xml(itemId) + "\"" + (changeKey == null || changeKey.equals("") ? "" : " ChangeKey=\"" + xml(changeKey) + "\"") + "/>", "HTML", null);
	}

	/**
	 * sendItemResponse: removes the calendar item; with a message the meeting is cancelled for its
	 * attendees with that text, otherwise it is deleted and cancellations go out without one.
	 */
	@Override
	public final String sendItemResponse(String itemId, String changeKey, String message)
	{
		if (message == null || message.trim().equals(""))
		{
			// Without text, the item is moved to Deleted Items and the server sends cancellations
			// to all attendees, keeping a copy.
			return post("<m:DeleteItem DeleteType=\"MoveToDeletedItems\" SendMeetingCancellations=\"SendToAllAndSaveCopy\"><m:ItemIds>" + itemIdXml("ItemId", itemId, changeKey) + "</m:ItemIds></m:DeleteItem>");
		}
		// With text, CancelCalendarItem sends that text as the body of the cancellation.
		return post("<m:CreateItem MessageDisposition=\"SendAndSaveCopy\"><m:Items><t:CancelCalendarItem>" + itemIdXml("ReferenceItemId", itemId, changeKey)
				+ "<t:NewBodyContent BodyType=\"HTML\">" + xml(message) + "</t:NewBodyContent></t:CancelCalendarItem></m:Items></m:CreateItem>");
	}

	/**
	 * sendMeetingResponse: responseType 0 accepts, 1 declines, 2 accepts tentatively (the menu
	 * order); details 2 ("don't send a response") saves the answer without sending it.
	 */
	@Override
	public final String buildFindItemRequest(String itemId, String changeKey, int responseType, int details, String message)
	{
		// Any responseType other than 0 or 2 declines, so an unexpected value gives a decline
		// rather than an error.
		String element = responseType == 0 ? "AcceptItem" : responseType == 2 ? "TentativelyAcceptItem" : "DeclineItem";
		// details 2 saves the response without sending it; any other value sends it and keeps a
		// copy. A non-empty message becomes the response body.
		return post("<m:CreateItem MessageDisposition=\"" + (details == 2 ? "SaveOnly" : "SendAndSaveCopy") + "\"><m:Items><t:" + element + ">"
				+ itemIdXml("ReferenceItemId", itemId, changeKey)
				+ (message == null || message.equals("") ? "" : "<t:Body BodyType=\"HTML\">" + xml(message) + "</t:Body>")
				+ "</t:" + element + "></m:Items></m:CreateItem>");
	}

	/** Email.respondToMtgReq: the same response, given from the meeting request mail. */
	@Override
	public final String buildPagedRequest(String itemId, String changeKey, int responseType, int details, String message)
	{
		return buildFindItemRequest(itemId, changeKey, responseType, details, message);
	}

	/** findMeetingRequests: the meeting requests in the inbox with this subject. */
	@Override
	public final String buildDateRangeRequest(Calendar startTime, Calendar endTime, String subject)
	{
		// Both tests are exact matches, so the subject must equal the text, not merely contain it.
		// Up to 50 requests come back, unsorted.
		String restriction = "<t:And><t:IsEqualTo><t:FieldURI FieldURI=\"item:ItemClass\"/><t:FieldURIOrConstant><t:Constant Value=\"IPM.Schedule.Meeting.Request\"/></t:FieldURIOrConstant></t:IsEqualTo>"
				+ "<t:IsEqualTo><t:FieldURI FieldURI=\"item:Subject\"/><t:FieldURIOrConstant><t:Constant Value=\"" + xml(subject) + "\"/></t:FieldURIOrConstant></t:IsEqualTo></t:And>";
		return findItems("inbox", "<t:FieldURI FieldURI=\"item:Subject\"/><t:FieldURI FieldURI=\"item:ItemClass\"/><t:FieldURI FieldURI=\"calendar:Start\"/><t:FieldURI FieldURI=\"calendar:End\"/>",
				"<m:IndexedPageItemView MaxEntriesReturned=\"50\" Offset=\"0\" BasePoint=\"Beginning\"/>", restriction, null);
	}

	private static String calendarFieldsXml(String subject, String location, String sensitivity, boolean allDay, Calendar startTime, Calendar endTime, int reminderMinutes, String freeBusyStatus, String body, String requiredAttendees, String optionalAttendees)
	{
		// The elements follow the CalendarItem schema order, Subject through OptionalAttendees, so
		// a new field must go in its slot. A negative reminderMinutes turns the reminder off and
		// sends 0 minutes: -1 gives false and 0, while 15 gives true and 15.
		return "<t:Subject>" + xml(subject) + "</t:Subject>"
				+ (sensitivity == null || sensitivity.equals("") ? "" : "<t:Sensitivity>" + xml(sensitivity) + "</t:Sensitivity>")
				+ bodyXml(body)
				+ "<t:ReminderIsSet>" + (reminderMinutes >= 0) + "</t:ReminderIsSet>"
				+ "<t:ReminderMinutesBeforeStart>" + Math.max(reminderMinutes, 0) + "</t:ReminderMinutesBeforeStart>"
				+ "<t:Start>" + utc(startTime.getTimeInMillis()) + "</t:Start>"
				+ "<t:End>" + utc(endTime.getTimeInMillis()) + "</t:End>"
				+ "<t:IsAllDayEvent>" + allDay + "</t:IsAllDayEvent>"
				+ (freeBusyStatus == null || freeBusyStatus.equals("") ? "" : "<t:LegacyFreeBusyStatus>" + xml(freeBusyStatus) + "</t:LegacyFreeBusyStatus>")
				+ "<t:Location>" + xml(location) + "</t:Location>"
				+ attendeesXml("RequiredAttendees", requiredAttendees)
				+ attendeesXml("OptionalAttendees", optionalAttendees);
	}

	/** createCalendarItem: meetingType 1 is an appointment, 0 a meeting whose invitations are sent. */
	@Override
	public final String buildAppointmentRequest(String subject, String location, String sensitivity, boolean allDay, Calendar startTime, Calendar endTime, int reminderMinutes, String freeBusyStatus, String body, String requiredAttendees, String optionalAttendees, int meetingType)
	{
		// meetingType 1 sends no invitations; any other value sends them to all attendees and
		// keeps a copy. The item is created in the calendar folder.
		String invitations = meetingType == 1 ? "SendToNone" : "SendToAllAndSaveCopy";
		return post("<m:CreateItem SendMeetingInvitations=\"" + invitations + "\"><m:SavedItemFolderId><t:DistinguishedFolderId Id=\"calendar\"/></m:SavedItemFolderId><m:Items><t:CalendarItem>"
				+ calendarFieldsXml(subject, location, sensitivity, allDay, startTime, endTime, reminderMinutes, freeBusyStatus, body, requiredAttendees, optionalAttendees)
				+ "</t:CalendarItem></m:Items></m:CreateItem>");
	}

	/** updateCalendarItem: every field is written; a meeting sends updates to all attendees. */
	@Override
	public final String buildCalendarEventRequest(String itemId, String changeKey, String subject, String location, String sensitivity, boolean allDay, Calendar startTime, Calendar endTime, int reminderMinutes, String freeBusyStatus, String body, String requiredAttendees, String optionalAttendees, int meetingType, String message)
	{
		// Every field is set each time, except sensitivity and free/busy status, which are left as
		// they are when empty.
		StringBuilder updates = new StringBuilder();
		updates.append(setField("item:Subject", "CalendarItem", "<t:Subject>" + xml(subject) + "</t:Subject>"));
		if (sensitivity != null && !sensitivity.equals(""))
		{
			updates.append(setField("item:Sensitivity", "CalendarItem", "<t:Sensitivity>" + xml(sensitivity) + "</t:Sensitivity>"));
		}
		updates.append(setField("item:Body", "CalendarItem", bodyXml(body)));
		updates.append(setField("item:ReminderIsSet", "CalendarItem", "<t:ReminderIsSet>" + (reminderMinutes >= 0) + "</t:ReminderIsSet>"));
		updates.append(setField("item:ReminderMinutesBeforeStart", "CalendarItem", "<t:ReminderMinutesBeforeStart>" + Math.max(reminderMinutes, 0) + "</t:ReminderMinutesBeforeStart>"));
		updates.append(setField("calendar:Start", "CalendarItem", "<t:Start>" + utc(startTime.getTimeInMillis()) + "</t:Start>"));
		updates.append(setField("calendar:End", "CalendarItem", "<t:End>" + utc(endTime.getTimeInMillis()) + "</t:End>"));
		updates.append(setField("calendar:IsAllDayEvent", "CalendarItem", "<t:IsAllDayEvent>" + allDay + "</t:IsAllDayEvent>"));
		if (freeBusyStatus != null && !freeBusyStatus.equals(""))
		{
			updates.append(setField("calendar:LegacyFreeBusyStatus", "CalendarItem", "<t:LegacyFreeBusyStatus>" + xml(freeBusyStatus) + "</t:LegacyFreeBusyStatus>"));
		}
		updates.append(setField("calendar:Location", "CalendarItem", "<t:Location>" + xml(location) + "</t:Location>"));
		// Attendee lists are touched only for meetings, and an empty list deletes that list's
		// attendees on the server.
		if (meetingType != 1)
		{
			String required = attendeesXml("RequiredAttendees", requiredAttendees);
			String optional = attendeesXml("OptionalAttendees", optionalAttendees);
			updates.append(required.equals("") ? deleteField("calendar:RequiredAttendees") : setField("calendar:RequiredAttendees", "CalendarItem", required));
			updates.append(optional.equals("") ? deleteField("calendar:OptionalAttendees") : setField("calendar:OptionalAttendees", "CalendarItem", optional));
		}
		// The same meetingType rule as at creation decides whether attendees get the update.
		String invitations = meetingType == 1 ? "SendToNone" : "SendToAllAndSaveCopy";
		return post("<m:UpdateItem ConflictResolution=\"AlwaysOverwrite\" SendMeetingInvitationsOrCancellations=\"" + invitations + "\"><m:ItemChanges>"
				+ itemChangesXml(single(itemId), single(changeKey), updates.toString()) + "</m:ItemChanges></m:UpdateItem>");
	}

	/***************************************************************************************************************
	 **
	 ** Contacts and name resolution
	 **
	 **************************************************************************************************************/

	/** syncPersonalContacts: every page of the contacts folder into results. */
	@Override
	public final ToggleValue loadContactsView(ArrayList results, Activity activity, TextView messageLabel)
	{
		// Contacts are read 100 per page, with names, company, job title, mail and postal
		// addresses and phone numbers; each page's reply goes into results.
		return findAllPages("contacts", "<t:FieldURI FieldURI=\"item:ParentFolderId\"/><t:FieldURI FieldURI=\"contacts:DisplayName\"/><t:FieldURI FieldURI=\"contacts:GivenName\"/>"
				+ "<t:FieldURI FieldURI=\"contacts:Surname\"/><t:FieldURI FieldURI=\"contacts:CompanyName\"/><t:FieldURI FieldURI=\"contacts:JobTitle\"/>"
				+ "<t:FieldURI FieldURI=\"contacts:EmailAddresses\"/><t:FieldURI FieldURI=\"contacts:PhysicalAddresses\"/><t:FieldURI FieldURI=\"contacts:PhoneNumbers\"/>",
				null, results, activity, messageLabel);
	}

	/** resolveNames: the directory and contact entries matching the text. */
	@Override
	public final String escapeXml(String name)
	{
		// ActiveDirectoryContacts searches the directory first and then the user's contacts. post
		// passes ErrorNameResolutionNoResults through unchanged, so the caller can tell an empty
		// result from an error.
		return post("<m:ResolveNames ReturnFullContactData=\"true\" SearchScope=\"ActiveDirectoryContacts\"><m:UnresolvedEntry>" + xml(name) + "</m:UnresolvedEntry></m:ResolveNames>");
	}

	/***************************************************************************************************************
	 **
	 ** Notes and tasks
	 **
	 **************************************************************************************************************/

	@Override
	public final ToggleValue findNotes(ArrayList results, Activity activity, TextView messageLabel)
	{
		// Notes are listed from the notes folder a page at a time; the extended property in this
		// shape is also asked for by getItems.
		return findAllPages("notes", "<t:FieldURI FieldURI=\"item:Subject\"/><t:FieldURI FieldURI=\"item:ItemClass\"/><t:FieldURI FieldURI=\"item:DateTimeCreated\"/>"
				+ "<t:FieldURI FieldURI=\"item:Size\"/><t:FieldURI FieldURI=\"item:Categories\"/><t:ExtendedFieldURI PropertyTag=\"0x3008\" PropertyType=\"SystemTime\"/>",
				null, results, activity, messageLabel);
	}

	@Override
	public final ToggleValue findTasks(ArrayList results, Activity activity, TextView messageLabel)
	{
		// Tasks with status, percent, dates and completion, paged like notes.
		return findAllPages("tasks", "<t:FieldURI FieldURI=\"item:Subject\"/><t:FieldURI FieldURI=\"item:ItemClass\"/><t:FieldURI FieldURI=\"task:Status\"/>"
				+ "<t:FieldURI FieldURI=\"task:PercentComplete\"/><t:FieldURI FieldURI=\"task:DueDate\"/><t:FieldURI FieldURI=\"task:StartDate\"/>"
				+ "<t:FieldURI FieldURI=\"task:CompleteDate\"/><t:FieldURI FieldURI=\"task:IsComplete\"/><t:FieldURI FieldURI=\"item:Categories\"/>",
				null, results, activity, messageLabel);
	}

	/** Whole notes or tasks for the given references. */
	@Override
	public final String getItems(ArrayList<Credentials> refs)
	{
		// Text bodies, unlike the HTML bodies of mails and calendar items.
		return getItems(refsXml(refs), "Text", "<t:ExtendedFieldURI PropertyTag=\"0x3008\" PropertyType=\"SystemTime\"/>");
	}

	@Override
	public final String createNote(ContentValues note)
	{
		String categories = note.getAsString("categories");
		// A note is a Message with ItemClass IPM.StickyNote in the notes folder, and its elements
		// keep schema order (ItemClass, Subject, Body, Categories). Categories are sent only when
		// the key exists.
		return post("<m:CreateItem MessageDisposition=\"SaveOnly\"><m:SavedItemFolderId><t:DistinguishedFolderId Id=\"notes\"/></m:SavedItemFolderId><m:Items><t:Message>"
				+ "<t:ItemClass>IPM.StickyNote</t:ItemClass><t:Subject>" + xml(note.getAsString("subject")) + "</t:Subject>"
				+ "<t:Body BodyType=\"Text\">" + xml(note.getAsString("body")) + "</t:Body>"
				+ (categories == null ? "" : categoriesXml(categories))
				+ "</t:Message></m:Items></m:CreateItem>");
	}

	@Override
	public final String updateNote(ContentValues note)
	{
		String categories = note.getAsString("categories");
		// Subject and body are always written, so a value missing from the note clears that field
		// on the server; categories are written only when present.
		String updates = setField("item:Subject", "Message", "<t:Subject>" + xml(note.getAsString("subject")) + "</t:Subject>")
				+ setField("item:Body", "Message", "<t:Body BodyType=\"Text\">" + xml(note.getAsString("body")) + "</t:Body>")
				+ (categories == null ? "" : setField("item:Categories", "Message", categoriesXml(categories)));
		// The server id and change key come from the note's exchange_id and exchange_change_key
		// values.
		return updateItems(single(note.getAsString("exchange_id")), single(note.getAsString("exchange_change_key")), updates, "SaveOnly");
	}

	@Override
	public final String deleteNotes(ArrayList itemIds, ArrayList changeKeys)
	{
		// Deleted notes go to Deleted Items rather than being removed for good.
		return post("<m:DeleteItem DeleteType=\"MoveToDeletedItems\"><m:ItemIds>" + itemIdsXml(itemIds, changeKeys) + "</m:ItemIds></m:DeleteItem>");
	}

	private static String taskDate(ContentValues task, String key)
	{
		// Missing, zero or negative millis count as no date.
		Long millis = task.getAsLong(key);
		return millis == null || millis.longValue() <= 0 ? null : utc(millis.longValue());
	}

	@Override
	public final String createTask(ContentValues task)
	{
		String categories = task.getAsString("categories");
		String status = task.getAsString("status");
		String start = taskDate(task, "start_date");
		String due = taskDate(task, "due_date");
		String complete = taskDate(task, "complete_date");
		Integer percent = task.getAsInteger("percent_complete");
		// The elements follow the Task schema: item fields first, then CompleteDate, DueDate,
		// PercentComplete, StartDate and Status. A date without a value is left out, percent
		// defaults to 0 and status to NotStarted.
		return post("<m:CreateItem MessageDisposition=\"SaveOnly\"><m:SavedItemFolderId><t:DistinguishedFolderId Id=\"tasks\"/></m:SavedItemFolderId><m:Items><t:Task>"
				+ "<t:Subject>" + xml(task.getAsString("subject")) + "</t:Subject>"
				+ "<t:Body BodyType=\"Text\">" + xml(task.getAsString("body")) + "</t:Body>"
				+ (categories == null ? "" : categoriesXml(categories))
				+ (complete == null ? "" : "<t:CompleteDate>" + complete + "</t:CompleteDate>")
				+ (due == null ? "" : "<t:DueDate>" + due + "</t:DueDate>")
				+ "<t:PercentComplete>" + (percent == null ? 0 : percent.intValue()) + "</t:PercentComplete>"
				+ (start == null ? "" : "<t:StartDate>" + start + "</t:StartDate>")
				+ "<t:Status>" + xml(status == null ? "NotStarted" : status) + "</t:Status>"
				+ "</t:Task></m:Items></m:CreateItem>");
	}

	@Override
	public final String updateTask(ContentValues task)
	{
		String categories = task.getAsString("categories");
		String status = task.getAsString("status");
		Integer percent = task.getAsInteger("percent_complete");
		StringBuilder updates = new StringBuilder();
		updates.append(setField("item:Subject", "Task", "<t:Subject>" + xml(task.getAsString("subject")) + "</t:Subject>"));
		updates.append(setField("item:Body", "Task", "<t:Body BodyType=\"Text\">" + xml(task.getAsString("body")) + "</t:Body>"));
		if (categories != null)
		{
			updates.append(setField("item:Categories", "Task", categoriesXml(categories)));
		}
		// Each column pairs with the task field of that name, and a missing date deletes the
		// field, so an update can clear a date.
		String[][] dates = { { "start_date", "StartDate" }, { "due_date", "DueDate" }, { "complete_date", "CompleteDate" } };
		for (String[] date : dates)
		{
			String value = taskDate(task, date[0]);
			updates.append(value == null ? deleteField("task:" + date[1]) : setField("task:" + date[1], "Task", "<t:" + date[1] + ">" + value + "</t:" + date[1] + ">"));
		}
		updates.append(setField("task:PercentComplete", "Task", "<t:PercentComplete>" + (percent == null ? 0 : percent.intValue()) + "</t:PercentComplete>"));
		updates.append(setField("task:Status", "Task", "<t:Status>" + xml(status == null ? "NotStarted" : status) + "</t:Status>"));
		// The update goes to the task named by exchange_id, with its change key, and overwrites
		// changes made on the server.
		return updateItems(single(task.getAsString("exchange_id")), single(task.getAsString("exchange_change_key")), updates.toString(), "SaveOnly");
	}

	@Override
	public final String deleteTasks(ArrayList itemIds, ArrayList changeKeys, ContentValues values)
	{
		Boolean all = values == null ? null : values.getAsBoolean("AllOccurrences");
		// Without values, or without the AllOccurrences key, every occurrence is affected; only an
		// explicit false limits the delete to the given occurrence.
		String occurrences = (all == null || all.booleanValue()) ? "AllOccurrences" : "SpecifiedOccurrenceOnly";
		return post("<m:DeleteItem DeleteType=\"MoveToDeletedItems\" AffectedTaskOccurrences=\"" + occurrences + "\"><m:ItemIds>" + itemIdsXml(itemIds, changeKeys) + "</m:ItemIds></m:DeleteItem>");
	}

	/***************************************************************************************************************
	 **
	 ** Out of office
	 **
	 **************************************************************************************************************/

	/** The mailbox's out-of-office settings (GetUserOofSettings). */
	@Override
	public final String requestOofSettings(String mailboxAddress)
	{
		// The mailbox address picks whose settings are read, and the caller parses the reply.
		return post("<m:GetUserOofSettingsRequest><t:Mailbox><t:Address>" + xml(mailboxAddress) + "</t:Address></t:Mailbox></m:GetUserOofSettingsRequest>");
	}

	/** Saves the out-of-office settings (SetUserOofSettings). */
	@Override
	public final String buildRequestFor(String mailboxAddress, OofSettings settings)
	{
		// State: no auto replies gives Disabled; otherwise Scheduled with a time constraint and
		// Enabled without one. Audience: no outside replies gives None, replies to all outside
		// senders give All, and anything else gives Known.
		String state = !settings.getSendAutoReplies() ? "Disabled" : settings.getTimeConstraint() ? "Scheduled" : "Enabled";
		String audience = !settings.getSendOutside() ? "None" : settings.getSendToAll() ? "All" : "Known";
		// A missing start means now, and a missing end means the same time on the day after the
		// start, so Duration is always sent with both times.
		Calendar start = settings.getStartDateTime() == null ? Calendar.getInstance() : settings.getStartDateTime();
		Calendar end = settings.getEndDateTime();
		if (end == null)
		{
			end = Calendar.getInstance();
			end.setTimeInMillis(start.getTimeInMillis());
			end.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Messages are taken out of CDATA and then escaped, so text read from the server goes back
		// as plain text.
		return post("<m:SetUserOofSettingsRequest><t:Mailbox><t:Address>" + xml(mailboxAddress) + "</t:Address></t:Mailbox><t:UserOofSettings>"
				+ "<t:OofState>" + state + "</t:OofState><t:ExternalAudience>" + audience + "</t:ExternalAudience>"
				+ "<t:Duration><t:StartTime>" + utc(start.getTimeInMillis()) + "</t:StartTime><t:EndTime>" + utc(end.getTimeInMillis()) + "</t:EndTime></t:Duration>"
				+ "<t:InternalReply><t:Message>" + xml(unwrapCdata(settings.getInsideMessage())) + "</t:Message></t:InternalReply>"
				+ "<t:ExternalReply><t:Message>" + xml(unwrapCdata(settings.getOutsideMessage())) + "</t:Message></t:ExternalReply>"
				+ "</t:UserOofSettings></m:SetUserOofSettingsRequest>");
	}

	/** OofSettings keeps the messages read from the server wrapped in CDATA. */
	private static String unwrapCdata(String text)
	{
		if (text == null)
		{
			return "";
		}
		if (text.startsWith("<![CDATA[") && text.endsWith("]]>"))
		{
			// Strips the 9-character <![CDATA[ and the 3-character ]]>, so <![CDATA[Away]]>
			// becomes Away. Text with only one of the two is kept whole.
			return text.substring(9, text.length() - 3);
		}
		return text;
	}

	/***************************************************************************************************************
	 **
	 ** Members without callers on an EWS connection
	 **
	 **************************************************************************************************************/

	@Override
	public final ToggleValue loadListView(ArrayList iData, Activity iActivity, TextView iMessageLabel) { return null; }
	@Override
	public final ToggleValue loadMessageView(ArrayList iData, Activity iActivity, TextView iMessageLabel) { return null; }
	@Override
	public final String contentValuesToXml(ContentValues iItem) { return null; }
	@Override
	public final String contentValuesToXmlUpdate(ContentValues iItem) { return null; }
	@Override
	public final String buildSimpleRequest(String type, String folderId, String id) { return null; }
	@Override
	public final String unwrapXml(String payload) { return null; }
	@Override
	public final String buildFolderIdsRequest(ArrayList ids) { return null; }
	@Override
	public final String buildMoveItemsRequest(ArrayList oldData, ArrayList newData, ContentValues cv) { return null; }
	@Override
	public final String buildUpdateItemsRequest(ArrayList folderItemsIds, ArrayList mailItemsIds) { return null; }
	@Override
	public final String buildBatchRequestFlagContentValues(ArrayList folderItemsIds, ArrayList mailItemsIds, ContentValues cv) { return null; }
	@Override
	public final String buildContactXml(ContentValues values) { return null; }
	@Override
	public final String buildCreateIdsRequest(ArrayList ids) { return null; }
	@Override
	public final String buildCopyItemsRequest(ArrayList oldData, ArrayList newData, ContentValues cv) { return null; }
	@Override
	public final String buildDraftXml(ContentValues oldMail) { return null; }
	/**
	 * Returns null like the rest of this block; getResponseItem fetches the recurring master on an
	 * EWS connection.
	 */
	@Override
	public final String getRecurringMaster(String calendarId, String occurrenceId) { return null; }
}
