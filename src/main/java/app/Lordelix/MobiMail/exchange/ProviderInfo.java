/*
 * Loads the selectable mail-provider templates from an XML resource and caches them in a static
 * list, lets callers look them up by id, and carries one template between components through a
 * Parcel. getProviders parses the resource on its first call and returns the same list object on
 * every later call. readProvider turns each provider start tag into an instance through attr, and
 * find scans the cached list in file order. The Parcel constructor and writeToParcel must stay in
 * step, and the flag helpers turn the "1"/"0" attribute strings into booleans.
 */
package app.Lordelix.MobiMail.exchange;

import android.content.res.XmlResourceParser;
import android.os.Parcel;
import android.os.Parcelable;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.XmlResourceIds;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The template of one selectable mail provider, read from res/xml/providerlist.xml: one
 * &lt;provider&gt; element per provider, each field an attribute of the same name (a missing
 * attribute reads as ""). Flags hold "1" or "0"; a *Lock field says whether the matching
 * preference is locked. A provider is looked up by id, the value stored in a connection's
 * provider_id column.
 */
public class ProviderInfo implements Parcelable {

	static final String TAG = ProviderInfo.class.getName();

	/**
	 * Android looks up this public static field by name to rebuild a ProviderInfo from a Parcel,
	 * so it must keep this name and modifiers.
	 */
	public static final Parcelable.Creator<ProviderInfo> CREATOR = new ParcelCreator();

	/**
	 * Read once, on the first lookup.
	 */
	private static List<ProviderInfo> providers = null;

	/**
	 * Every field starts as "", so a default-built instance has no null fields. A null set later
	 * by a caller goes through a Parcel as null and comes back as null.
	 */
	public String id = "";
	public String providerId = "";
	public String displayName = "";
	public String iconName = "";
	public String serviceType = "";
	/**
	 * username and userName are read from two separate attributes. XML attribute names are
	 * case-sensitive, so each field gets its own value.
	 */
	public String username = "";
	public String userName = "";
	public String userNameMode = "";
	public String password = "";
	public String domain = "";
	public String host = "";
	public String webUrl = "";
	public String ewsUrl = "";
	public String ewsUrlLock = "";
	public String serviceName = "";
	public String serviceNameLock = "";
	public String serviceLogin = "";
	public String serviceLoginLock = "";
	public String serviceSecurity = "";
	public String serviceSecurityLock = "";
	public String serviceAuth = "";
	public String servicePort = "";
	public String servicePortLock = "";
	public String authType = "";
	public String serverVersion = "";
	public String calendarUrl = "";
	public String contactsUrl = "";
	public String maxItems = "";
	public String lastSyncTime = "";
	public String extra = "";
	public String syncEnabled = "";
	public String syncModeFlag = "";
	public String smtpUrl = "";
	public String smtpUrlLock = "";
	public String smtpUsername = "";
	public String smtpUsernameLock = "";
	public String smtpPassword = "";
	public String smtpPasswordLock = "";
	public String smtpSecurity = "";
	public String smtpSecurityLock = "";
	public String smtpRequireCert = "";
	public String smtpAuth = "";
	public String smtpPort = "";
	public String smtpPortLock = "";
	public String smtpCredentialsMode = "";
	public String offlineAllowed = "";
	public String signatureEnabled = "";
	public String readReceipt = "";
	public String deleteOnServer = "";
	public String smimeEnabled = "";
	public String calendarSync = "";
	public String contactsSync = "";
	public String tasksSync = "";

	/**
	 * Used by readProvider. Any attribute the XML lacks keeps its "" default.
	 */
	public ProviderInfo() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public ProviderInfo(Parcel in) {
		// A field added, removed or moved here but not in writeToParcel shifts every later value
		// into the wrong field. A new field also needs a line in readProvider.
		id = in.readString();
		providerId = in.readString();
		displayName = in.readString();
		iconName = in.readString();
		serviceType = in.readString();
		username = in.readString();
		userName = in.readString();
		userNameMode = in.readString();
		password = in.readString();
		domain = in.readString();
		host = in.readString();
		webUrl = in.readString();
		ewsUrl = in.readString();
		ewsUrlLock = in.readString();
		serviceName = in.readString();
		serviceNameLock = in.readString();
		serviceLogin = in.readString();
		serviceLoginLock = in.readString();
		serviceSecurity = in.readString();
		serviceSecurityLock = in.readString();
		serviceAuth = in.readString();
		servicePort = in.readString();
		servicePortLock = in.readString();
		authType = in.readString();
		serverVersion = in.readString();
		calendarUrl = in.readString();
		contactsUrl = in.readString();
		maxItems = in.readString();
		lastSyncTime = in.readString();
		extra = in.readString();
		syncEnabled = in.readString();
		syncModeFlag = in.readString();
		smtpUrl = in.readString();
		smtpUrlLock = in.readString();
		smtpUsername = in.readString();
		smtpUsernameLock = in.readString();
		smtpPassword = in.readString();
		smtpPasswordLock = in.readString();
		smtpSecurity = in.readString();
		smtpSecurityLock = in.readString();
		smtpRequireCert = in.readString();
		smtpAuth = in.readString();
		smtpPort = in.readString();
		smtpPortLock = in.readString();
		smtpCredentialsMode = in.readString();
		offlineAllowed = in.readString();
		signatureEnabled = in.readString();
		readReceipt = in.readString();
		deleteOnServer = in.readString();
		smimeEnabled = in.readString();
		calendarSync = in.readString();
		contactsSync = in.readString();
		tasksSync = in.readString();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are set.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// flags is ignored: every field is written as a plain string, whatever the flags say.
		out.writeString(id);
		out.writeString(providerId);
		out.writeString(displayName);
		out.writeString(iconName);
		out.writeString(serviceType);
		out.writeString(username);
		out.writeString(userName);
		out.writeString(userNameMode);
		out.writeString(password);
		out.writeString(domain);
		out.writeString(host);
		out.writeString(webUrl);
		out.writeString(ewsUrl);
		out.writeString(ewsUrlLock);
		out.writeString(serviceName);
		out.writeString(serviceNameLock);
		out.writeString(serviceLogin);
		out.writeString(serviceLoginLock);
		out.writeString(serviceSecurity);
		out.writeString(serviceSecurityLock);
		out.writeString(serviceAuth);
		out.writeString(servicePort);
		out.writeString(servicePortLock);
		out.writeString(authType);
		out.writeString(serverVersion);
		out.writeString(calendarUrl);
		out.writeString(contactsUrl);
		out.writeString(maxItems);
		out.writeString(lastSyncTime);
		out.writeString(extra);
		out.writeString(syncEnabled);
		out.writeString(syncModeFlag);
		out.writeString(smtpUrl);
		out.writeString(smtpUrlLock);
		out.writeString(smtpUsername);
		out.writeString(smtpUsernameLock);
		out.writeString(smtpPassword);
		out.writeString(smtpPasswordLock);
		out.writeString(smtpSecurity);
		out.writeString(smtpSecurityLock);
		out.writeString(smtpRequireCert);
		out.writeString(smtpAuth);
		out.writeString(smtpPort);
		out.writeString(smtpPortLock);
		out.writeString(smtpCredentialsMode);
		out.writeString(offlineAllowed);
		out.writeString(signatureEnabled);
		out.writeString(readReceipt);
		out.writeString(deleteOnServer);
		out.writeString(smimeEnabled);
		out.writeString(calendarSync);
		out.writeString(contactsSync);
		out.writeString(tasksSync);
	}

	/**
	 * All providers in file order. An unreadable file gives the providers read before the error.
	 */
	public static synchronized List<ProviderInfo> getProviders() {
		// The method is synchronized, so two threads making the first lookup at once cannot both
		// parse the file or see a half-built list.
		if (providers == null) {
			// The list is stored before parsing starts. A failure partway therefore leaves the
			// partial list cached, and later calls return it without reading the file again.
			providers = new ArrayList<ProviderInfo>();
			XmlResourceParser parser = MobiMailApp.getAppContext().getResources().getXml(XmlResourceIds.providerlist);
			try {
				// A fresh parser reports START_DOCUMENT first. The loop then walks events with
				// next() until END_DOCUMENT.
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					// Only start tags named provider make an entry. A root element or any other
					// tag, nested or not, is passed over.
					if (event == XmlPullParser.START_TAG && "provider".equals(parser.getName()))
						providers.add(readProvider(parser));
					// readProvider has already read the attributes while the parser was on the
					// start tag. Advancing first would lose them.
					event = parser.next();
				}
			} catch (Exception e) {
				// Any parse or I/O error is logged and swallowed, so callers get a list, possibly
				// empty, and never an exception.
				AppUtils.logError(TAG, e);
			} finally {
				// Runs on success and on failure, so the resource parser is released either way.
				parser.close();
			}
			if (DebugFlags.enabled)
				AppUtils.log(TAG, "providers read: " + providers.size());
		}
		return providers;
	}

	private static ProviderInfo readProvider(XmlResourceParser parser) {
		ProviderInfo p = new ProviderInfo();
		// Each attribute is looked up on the current start tag. The order of these calls does not
		// matter, but each one must happen before the parser advances.
		p.id = attr(parser, "id");
		p.providerId = attr(parser, "providerId");
		p.displayName = attr(parser, "displayName");
		p.iconName = attr(parser, "iconName");
		p.serviceType = attr(parser, "serviceType");
		p.username = attr(parser, "username");
		p.userName = attr(parser, "userName");
		p.userNameMode = attr(parser, "userNameMode");
		p.password = attr(parser, "password");
		p.domain = attr(parser, "domain");
		p.host = attr(parser, "host");
		p.webUrl = attr(parser, "webUrl");
		p.ewsUrl = attr(parser, "ewsUrl");
		p.ewsUrlLock = attr(parser, "ewsUrlLock");
		p.serviceName = attr(parser, "serviceName");
		p.serviceNameLock = attr(parser, "serviceNameLock");
		p.serviceLogin = attr(parser, "serviceLogin");
		p.serviceLoginLock = attr(parser, "serviceLoginLock");
		p.serviceSecurity = attr(parser, "serviceSecurity");
		p.serviceSecurityLock = attr(parser, "serviceSecurityLock");
		p.serviceAuth = attr(parser, "serviceAuth");
		p.servicePort = attr(parser, "servicePort");
		p.servicePortLock = attr(parser, "servicePortLock");
		p.authType = attr(parser, "authType");
		p.serverVersion = attr(parser, "serverVersion");
		p.calendarUrl = attr(parser, "calendarUrl");
		p.contactsUrl = attr(parser, "contactsUrl");
		p.maxItems = attr(parser, "maxItems");
		p.lastSyncTime = attr(parser, "lastSyncTime");
		p.extra = attr(parser, "extra");
		p.syncEnabled = attr(parser, "syncEnabled");
		p.syncModeFlag = attr(parser, "syncModeFlag");
		p.smtpUrl = attr(parser, "smtpUrl");
		p.smtpUrlLock = attr(parser, "smtpUrlLock");
		p.smtpUsername = attr(parser, "smtpUsername");
		p.smtpUsernameLock = attr(parser, "smtpUsernameLock");
		p.smtpPassword = attr(parser, "smtpPassword");
		p.smtpPasswordLock = attr(parser, "smtpPasswordLock");
		p.smtpSecurity = attr(parser, "smtpSecurity");
		p.smtpSecurityLock = attr(parser, "smtpSecurityLock");
		p.smtpRequireCert = attr(parser, "smtpRequireCert");
		p.smtpAuth = attr(parser, "smtpAuth");
		p.smtpPort = attr(parser, "smtpPort");
		p.smtpPortLock = attr(parser, "smtpPortLock");
		p.smtpCredentialsMode = attr(parser, "smtpCredentialsMode");
		p.offlineAllowed = attr(parser, "offlineAllowed");
		p.signatureEnabled = attr(parser, "signatureEnabled");
		p.readReceipt = attr(parser, "readReceipt");
		p.deleteOnServer = attr(parser, "deleteOnServer");
		p.smimeEnabled = attr(parser, "smimeEnabled");
		p.calendarSync = attr(parser, "calendarSync");
		p.contactsSync = attr(parser, "contactsSync");
		// For <provider id="x"/>, every field is "" except id, and providerId becomes "x" just
		// below.
		p.tasksSync = attr(parser, "tasksSync");
		// providerId defaults to id: both name the provider_id value.
		if (p.providerId.equals(""))
			p.providerId = p.id;
		return p;
	}

	/**
	 * The attribute is looked up with a null namespace, so a prefixed attribute in the XML is not
	 * matched and reads as "".
	 */
	private static String attr(XmlResourceParser parser, String name) {
		String v = parser.getAttributeValue(null, name);
		return v == null ? "" : v;
	}

	/**
	 * The provider with this id, or null when there is none.
	 */
	public static ProviderInfo find(String id) {
		// A null id returns at once, without triggering the first load of the provider list.
		if (id == null)
			return null;
		// The first call to any lookup triggers parsing. With duplicate ids, the entry earliest in
		// the file wins.
		for (ProviderInfo p : getProviders()) {
			// Only the id field is compared. A provider whose providerId attribute differs from
			// its id is not found by that providerId value.
			if (id.equals(p.id))
				return p;
		}
		return null;
	}

	/**
	 * Matches on the id field, exactly like find.
	 */
	public static ProviderInfo findByProviderId(String id) {
		return find(id);
	}

	/**
	 * Same result as find for every argument, null included.
	 */
	public static ProviderInfo lookup(String id) {
		return find(id);
	}

	/**
	 * "1" or "true" (any case) give true, "0" or "false" give false; null or anything else gives
	 * defaultValue.
	 */
	public static boolean parseBoolean(String value, boolean defaultValue) {
		if (value == null)
			return defaultValue;
		// Surrounding whitespace is ignored, so " 1 " gives true. Case is ignored only for the
		// words, so "TRUE" gives true and "yes" falls to defaultValue.
		String v = value.trim();
		if (v.equals("1") || v.equalsIgnoreCase("true"))
			return true;
		if (v.equals("0") || v.equalsIgnoreCase("false"))
			return false;
		return defaultValue;
	}

	/**
	 * Identical to parseBoolean.
	 */
	public static boolean parseFlagOr(String value, boolean defaultValue) {
		return parseBoolean(value, defaultValue);
	}

	/**
	 * True for "1" or "true" (any case), false otherwise.
	 */
	public static boolean parseFlag(String value) {
		// The empty-string default of an unset field gives false here, as does "2" or "on".
		return parseBoolean(value, false);
	}

	/**
	 * Identical to parseFlag.
	 */
	public static boolean isFlagSet(String value) {
		return parseBoolean(value, false);
	}
}
