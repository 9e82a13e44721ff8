package app.Lordelix.AppServices;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.Lordelix.MobiMail.MobiActivity;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.PrefsResourceIds;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.MobiMail.exchange.AppSettings;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The app's static helper: logging (to android.util.Log and, once started, the app's log file),
 * the app's own preference store, date/time formats, theme colours and text sizes, the action bar
 * and sliding menu set-up, progress dialogs, the reversible encoding of runtime data (PIN, stored
 * passwords, queued JSON), XML/JSON helpers, network and storage state, and version information.
 */
public final class AppUtils {

	private static final String TAG = AppUtils.class.getName();

	/** The app's own persistent preference file (the default XML preferences are temporary). */
	private static final String PREFS_NAME = "MobiMailPrefs";

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/** Theme colours; index 0 is the dark theme and 1 the light theme (MobiMailApp.getAppTheme()). */
	private static final int[] TEXT = { 0xFFFFFFFF, 0xFF000000 };
	private static final int[] BACKGROUND = { 0xFF000000, 0xFFFFFFFF };
	private static final int[] ALT_BACKGROUND = { 0xFF222222, 0xFFF2F2F2 };
	private static final int[] PANEL = { 0xFF303030, 0xFFE6E6E6 };
	private static final int[] BORDER = { 0xFF4A4A4A, 0xFFBDBDBD };
	private static final int[] SEPARATOR = { 0xFF5A5A5A, 0xFFCCCCCC };
	private static final int[] DISABLED_TEXT = { 0xFF808080, 0xFF9E9E9E };
	private static final int[] DISABLED_ROW = { 0xFF1A1A1A, 0xFFE0E0E0 };
	private static final int[] HIGHLIGHT = { 0xFF0E5A78, 0xFFB3E0F2 };
	private static final int[] CHECKED = { 0xFF13475C, 0xFFD6EEF8 };
	private static final int[] UNREAD = { 0xFF1C1C1C, 0xFFFFFFFF };
	private static final int[] READ = { 0xFF000000, 0xFFF4F4F4 };
	private static final int[] HEADER = { 0xFF262626, 0xFFEDEDED };
	private static final int[] EDIT_BACKGROUND = { 0xFF1A1A1A, 0xFFFFFFFF };
	private static final int THEME_BLUE = 0xFF136B8B;
	private static final int ACCENT = 0xFF33B5E5;

	private static Writer logWriter = null;
	private static File logFile = null;
	private static WeakReference<Dialog> lastProgress = null;

	private AppUtils() {
	}

	// =============================================================================================
	// Logging
	// =============================================================================================

	/**
	 * Logs at debug level. Arguments that are not Booleans fill the message's format specifiers; a
	 * Boolean true among them also flushes the log file.
	 */
	public static void log(String tag, String msg, Object... args) {
		write(Log.DEBUG, tag, msg, args);
	}

	public static void logDebug(String tag, String msg, Object... args) {
		write(Log.DEBUG, tag, msg, args);
	}

	public static void debug(String tag, String msg) {
		write(Log.DEBUG, tag, msg);
	}

	public static void logInfo(String tag, String msg, Object... args) {
		write(Log.INFO, tag, msg, args);
	}

	/** An info line under this class's tag. */
	public static void logInfo(String msg) {
		write(Log.INFO, TAG, msg);
	}

	public static void info(String tag, String msg) {
		write(Log.INFO, tag, msg);
	}

	public static void logMessage(String tag, String msg, Object... args) {
		write(Log.INFO, tag, msg, args);
	}

	public static void logFormat(String tag, String msg, Object... args) {
		write(Log.DEBUG, tag, msg, args);
	}

	public static void logVerbose(String tag, String msg, Object... args) {
		write(Log.VERBOSE, tag, msg, args);
	}

	public static void trace(String tag, String msg, Object... args) {
		write(Log.VERBOSE, tag, msg, args);
	}

	public static void warn(String tag, String msg) {
		write(Log.WARN, tag, msg);
	}

	public static void error(String tag, String msg) {
		write(Log.ERROR, tag, msg);
	}

	public static void logError(String tag, String msg) {
		write(Log.ERROR, tag, msg);
	}

	public static void logError(Throwable ex) {
		write(Log.ERROR, TAG, getStackTrace(ex));
	}

	public static void logError(String tag, Throwable ex) {
		write(Log.ERROR, tag, getStackTrace(ex));
	}

	public static void logException(String tag, Throwable ex) {
		write(Log.ERROR, tag, getStackTrace(ex));
	}

	/** The throwable's stack trace as text; "" for null. */
	public static String getStackTrace(Throwable ex) {
		if (ex == null) {
			return "";
		}
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	private static void write(int level, String tag, String msg, Object... args) {
		boolean flush = false;
		String text = (msg == null ? "null" : msg);
		if (args != null && args.length > 0) {
			ArrayList<Object> formatArgs = new ArrayList<Object>();
			for (Object arg : args) {
				if (arg instanceof Boolean) {
					flush |= ((Boolean) arg).booleanValue();
				} else {
					formatArgs.add(arg);
				}
			}
			if (!formatArgs.isEmpty()) {
				try {
					text = String.format(Locale.US, text, formatArgs.toArray());
				} catch (Exception ex) {
					// The message is kept as given when it does not fit its arguments.
				}
			}
		}
		String safeTag = (tag == null ? TAG : tag);
		try {
			Log.println(level, safeTag, text);
		} catch (RuntimeException ex) {
			// android.util.Log is missing from plain JVM runs; the file log below still works.
		}
		writeToLogFile(level, safeTag, text, flush);
	}

	private static synchronized void writeToLogFile(int level, String tag, String text, boolean flush) {
		if (logWriter == null) {
			return;
		}
		try {
			logWriter.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " "
					+ levelName(level) + "/" + tag + ": " + text + "\n");
			if (flush) {
				logWriter.flush();
			}
		} catch (IOException ex) {
			Log.e(TAG, "log file write failed", ex);
		}
	}

	private static String levelName(int level) {
		switch (level) {
			case Log.VERBOSE: return "V";
			case Log.DEBUG: return "D";
			case Log.INFO: return "I";
			case Log.WARN: return "W";
			default: return "E";
		}
	}

	/** Opens (appending) the app's log file in its private files folder; mode is a Context file mode. */
	public static synchronized void startLogFile(String fileName, int mode) {
		if (logWriter != null) {
			return;
		}
		try {
			Context context = MobiMailApp.getAppContext();
			logFile = new File(context.getFilesDir(), fileName);
			logWriter = new FileWriter(logFile, true);
		} catch (Exception ex) {
			Log.e(TAG, "log file open failed", ex);
			logWriter = null;
		}
	}

	public static synchronized void closeLogFile(String fileName) {
		if (logWriter == null) {
			return;
		}
		try {
			logWriter.close();
		} catch (IOException ex) {
			Log.e(TAG, "log file close failed", ex);
		}
		logWriter = null;
	}

	/** Copies the log file to the public Downloads folder, where the mail attachment is taken from. */
	public static synchronized void writeLogFile(String fileName) {
		try {
			if (logWriter != null) {
				logWriter.flush();
			}
			File source = (logFile != null ? logFile : new File(MobiMailApp.getAppContext().getFilesDir(), fileName));
			File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
			target.getParentFile().mkdirs();
			if (source.exists()) {
				copyFile(source, target);
			} else {
				new FileOutputStream(target).close();
			}
		} catch (Exception ex) {
			logError(TAG, ex);
		}
	}

	/** Deletes the old exported copy in Downloads and exports the current log in its place. */
	public static void deleteLogFile(String fileName) {
		File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
		if (target.exists()) {
			target.delete();
		}
		writeLogFile(fileName);
	}

	/** Appends one connection's description to a diagnostics mail body (its settings and test state, never its passwords). */
	public static void appendConnectionInfo(Object connection, StringBuilder body) {
		if (!(connection instanceof app.Lordelix.MobiMail.exchange.AccountSettings)) {
			body.append(String.valueOf(connection)).append("\n");
			return;
		}
		app.Lordelix.MobiMail.exchange.AccountSettings a = (app.Lordelix.MobiMail.exchange.AccountSettings) connection;
		body.append("Account: ").append(a.getAccountName()).append(" (").append(a.getServiceType()).append(", provider ").append(a.getProviderId()).append(")\n");
		body.append("Email address: ").append(a.getInboxFolder()).append("\n");
		if (a.getServiceType().equals("ews2007"))
			body.append("EWS URL: ").append(a.getHost()).append("\n");
		else {
			body.append("Incoming: ").append(a.getServiceName()).append(":").append(a.getServicePort()).append(" security ").append(a.getServiceSecurity()).append("\n");
			body.append("SMTP: ").append(a.getSmtpUrl()).append(":").append(a.getSmtpPort()).append(" security ").append(a.getSmtpSecurity()).append("\n");
		}
		body.append("Connection test: ").append(a.getSuccessfulTest()).append("\n");
	}

	// =============================================================================================
	// Preferences (the app's own persistent store)
	// =============================================================================================

	private static SharedPreferences prefs() {
		return MobiMailApp.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBooleanPref(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public static boolean getBoolPref(String key, boolean defValue) {
		return getBooleanPref(key, defValue);
	}

	public static boolean getBooleanSetting(String key, boolean defValue) {
		return getBooleanPref(key, defValue);
	}

	public static void putBooleanPref(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	public static void putBoolean(String key, boolean value) {
		putBooleanPref(key, value);
	}

	public static void putPreference(String key, boolean value) {
		putBooleanPref(key, value);
	}

	public static void saveBoolean(String key, boolean value) {
		putBooleanPref(key, value);
	}

	public static void saveSetting(String key, boolean value) {
		putBooleanPref(key, value);
	}

	public static void setBoolPref(String key, boolean value) {
		putBooleanPref(key, value);
	}

	public static void setBooleanPref(String key, boolean value) {
		putBooleanPref(key, value);
	}

	public static int getIntPref(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public static int readIntSetting(String key, int defValue) {
		return getIntPref(key, defValue);
	}

	public static void putIntPref(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public static void saveInt(String key, int value) {
		putIntPref(key, value);
	}

	public static void savePreference(String key, int value) {
		putIntPref(key, value);
	}

	public static void setIntPref(String key, int value) {
		putIntPref(key, value);
	}

	/** A stored long, or -1 when none is stored. */
	public static long getLong(String key) {
		return prefs().getLong(key, -1L);
	}

	public static long getLongPref(String key) {
		return getLong(key);
	}

	public static long getLongSetting(String key) {
		return getLong(key);
	}

	public static void putLong(String key, long value) {
		prefs().edit().putLong(key, value).commit();
	}

	public static void saveLong(String key, long value) {
		putLong(key, value);
	}

	public static void setLongPref(String key, long value) {
		putLong(key, value);
	}

	public static void setLongSetting(String key, long value) {
		putLong(key, value);
	}

	public static void putStringPreference(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	public static void removePreference(String key) {
		prefs().edit().remove(key).commit();
	}

	public static void removeStoredPref(String key) {
		removePreference(key);
	}

	public static void removeValue(String key) {
		removePreference(key);
	}

	// =============================================================================================
	// Encoding of runtime data (Base64 over UTF-8, reversible)
	// =============================================================================================

	public static String encode(String value) {
		if (value == null) {
			return null;
		}
		return Base64.encodeToString(value.getBytes(UTF8), Base64.NO_WRAP);
	}

	/** Reverses encode(); null and "" give "". */
	public static String decode(String value) {
		if (value == null || value.length() == 0) {
			return "";
		}
		return new String(Base64.decode(value, Base64.DEFAULT), UTF8);
	}

	public static String encodeJson(String json) {
		return encode(json);
	}

	public static String encodeValue(String value) {
		return encode(value);
	}

	public static String encodePassword(String password) {
		return encode(password);
	}

	/** The settings databases' key literal: handed back as given (no decoder is kept). */
	public static String decodeKey(String value, int radix) {
		return value;
	}

	/** Handed back as given (no decoder is kept). */
	public static String decodeKey(String value) {
		return value;
	}

	// =============================================================================================
	// JSON and XML
	// =============================================================================================

	/** The array stored under key in a JSON object text; an empty array when it cannot be read. */
	public static JSONArray getJsonArray(String key, String json) {
		try {
			return new JSONObject(json).getJSONArray(key);
		} catch (Exception ex) {
			logError(TAG, ex);
			return new JSONArray();
		}
	}

	public static JSONArray parseJsonArray(String key, String json) {
		return getJsonArray(key, json);
	}

	public static JSONArray loadJsonArray(String key, String json) {
		return getJsonArray(key, json);
	}

	/** A JSON object text holding the list under key; deserialize() reads it back. */
	public static String serializeList(ArrayList<String> list, String key) {
		try {
			JSONObject json = new JSONObject();
			json.put(key, new JSONArray(list));
			return json.toString();
		} catch (Exception ex) {
			logError(TAG, ex);
			return "";
		}
	}

	public static ArrayList<String> deserialize(String json, String key) {
		ArrayList<String> list = new ArrayList<String>();
		if (json == null || json.length() == 0) {
			return list;
		}
		try {
			JSONArray array = new JSONObject(json).getJSONArray(key);
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (Exception ex) {
			logError(TAG, ex);
		}
		return list;
	}

	/**
	 * Parses XML with its namespace prefixes and declarations removed, so paths such as
	 * "//Items/CalendarItem" match the prefixed elements of EWS responses.
	 */
	private static Document parseDocument(String xml) throws Exception {
		String plain = xml.replaceAll("<(/?)[A-Za-z_][\\w.-]*:", "<$1").replaceAll("\\sxmlns(:[\\w.-]+)?=\"[^\"]*\"", "");
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(false);
		return factory.newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(plain.getBytes(UTF8))));
	}

	public static NodeList selectNodes(String path, String xml) {
		try {
			XPath xpath = XPathFactory.newInstance().newXPath();
			return (NodeList) xpath.evaluate(path, parseDocument(xml), XPathConstants.NODESET);
		} catch (Exception ex) {
			logError(TAG, ex);
			return null;
		}
	}

	public static NodeList evaluateXPath(String path, String xml) {
		return selectNodes(path, xml);
	}

	public static Node selectNode(String path, String xml) {
		try {
			XPath xpath = XPathFactory.newInstance().newXPath();
			return (Node) xpath.evaluate(path, parseDocument(xml), XPathConstants.NODE);
		} catch (Exception ex) {
			logError(TAG, ex);
			return null;
		}
	}

	public static Node findNode(String path, String xml) {
		return selectNode(path, xml);
	}

	public static Node parseXml(String path, String xml) {
		return selectNode(path, xml);
	}

	// =============================================================================================
	// Strings and addresses
	// =============================================================================================

	public static String safeString(String value) {
		return (value == null ? "" : value);
	}

	public static boolean isEmpty(Object value) {
		return value == null || value.toString().trim().length() == 0;
	}

	/** Recipient list with ',' or ';' separators as "a;b;c", without blanks or empty entries. */
	public static String cleanAddressList(String list) {
		if (list == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String part : list.split("[;,]")) {
			String trimmed = part.trim();
			if (trimmed.length() > 0) {
				if (sb.length() > 0) {
					sb.append(";");
				}
				sb.append(trimmed);
			}
		}
		return sb.toString();
	}

	/** A ';'-separated name list without blanks or empty entries, shown as "a; b; c". */
	public static String cleanNames(String names) {
		if (names == null) {
			return "";
		}
		return cleanAddressList(names).replace(";", "; ");
	}

	/** True for "a@b.c" and for "Name <a@b.c>". */
	public static boolean isValidAddress(String address) {
		if (address == null) {
			return false;
		}
		String addr = address.trim();
		int lt = addr.lastIndexOf('<');
		int gt = addr.lastIndexOf('>');
		if (lt >= 0 && gt > lt) {
			addr = addr.substring(lt + 1, gt).trim();
		}
		return Patterns.EMAIL_ADDRESS.matcher(addr).matches();
	}

	public static boolean isValidEmail(String address) {
		return isValidAddress(address);
	}

	/** A string resource looked up by its name; the key itself when there is none. */
	public static String getStringByKey(String key, boolean html) {
		Context context = MobiMailApp.getAppContext();
		int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
		if (id == 0) {
			return key;
		}
		return html ? context.getResources().getText(id).toString() : context.getString(id);
	}

	/**
	 * The help page res/raw/&lt;key&gt;_&lt;language&gt;, falling back to English and then to
	 * res/raw/&lt;key&gt;. With themed true, the page gets the theme's text and background colours.
	 */
	public static String getHelpHtml(String key, boolean themed) {
		Context context = MobiMailApp.getAppContext();
		Resources res = context.getResources();
		String pkg = context.getPackageName();
		String lang = Locale.getDefault().getLanguage();
		int id = res.getIdentifier(key + "_" + lang, "raw", pkg);
		if (id == 0) {
			id = res.getIdentifier(key + "_en", "raw", pkg);
		}
		if (id == 0) {
			id = res.getIdentifier(key, "raw", pkg);
		}
		String html = "";
		if (id != 0) {
			try {
				html = readStream(res.openRawResource(id));
			} catch (IOException ex) {
				logError(TAG, ex);
			}
		}
		if (themed) {
			html = "<html><body style=\"color:" + cssColor(getTextColor()) + ";background-color:"
					+ cssColor(getBackgroundColor()) + "\">" + html + "</body></html>";
		}
		return html;
	}

	private static String cssColor(int color) {
		return String.format(Locale.US, "#%06X", color & 0xFFFFFF);
	}

	private static String readStream(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, UTF8));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
		} finally {
			reader.close();
		}
		return sb.toString();
	}

	// =============================================================================================
	// Dates and times
	// =============================================================================================

	/** The user's time format: "HH:mm", or "h:mm a" when the device uses 12-hour time. */
	public static SimpleDateFormat getTimeFormat() {
		boolean is24 = true;
		try {
			is24 = android.text.format.DateFormat.is24HourFormat(MobiMailApp.getAppContext());
		} catch (Exception ex) {
			// 24-hour time is kept when the setting cannot be read.
		}
		return new SimpleDateFormat(is24 ? "HH:mm" : "h:mm a", Locale.getDefault());
	}

	public static SimpleDateFormat getDateFormat() {
		return getTimeFormat();
	}

	public static SimpleDateFormat getTimeFormatter() {
		return getTimeFormat();
	}

	public static String formatDate(Date date) {
		return formatDate(date, false, true);
	}

	/**
	 * The date in the locale's medium form. With descriptive true, today and yesterday are named
	 * instead; with withTime true, the time follows.
	 */
	public static String formatDate(Date date, boolean descriptive, boolean withTime) {
		if (date == null) {
			return "";
		}
		String day = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date);
		if (descriptive) {
			Calendar then = Calendar.getInstance();
			then.setTime(date);
			int diff = daysBetween(then, Calendar.getInstance());
			if (diff == 0) {
				day = getStringOr("global_today", "Today");
			} else if (diff == 1) {
				day = getStringOr("global_yesterday", "Yesterday");
			}
		}
		return withTime ? day + " " + getTimeFormat().format(date) : day;
	}

	public static String formatDateTime(Date date, boolean descriptive, boolean withTime) {
		return formatDate(date, descriptive, withTime);
	}

	public static String formatRefreshDate(Date date, boolean descriptive, boolean withTime) {
		return formatDate(date, descriptive, withTime);
	}

	private static String getStringOr(String name, String fallback) {
		Context context = MobiMailApp.getAppContext();
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? fallback : context.getString(id);
	}

	/** Whole calendar days from the first date to the second (negative when the second is earlier). */
	public static int daysBetween(Calendar from, Calendar to) {
		Calendar a = startOfDay(from);
		Calendar b = startOfDay(to);
		long diff = b.getTimeInMillis() - a.getTimeInMillis();
		// Rounding absorbs the hour lost or gained at a daylight-saving change.
		return (int) Math.round(diff / (24.0 * 60 * 60 * 1000));
	}

	private static Calendar startOfDay(Calendar c) {
		Calendar day = (Calendar) c.clone();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day;
	}

	/** Short month name for a Calendar.MONTH value (0 = January). */
	public static String getMonthName(int month) {
		String[] names = new DateFormatSymbols(Locale.getDefault()).getShortMonths();
		return (month >= 0 && month < names.length) ? names[month] : "";
	}

	// =============================================================================================
	// Sizes, files and storage
	// =============================================================================================

	/** The size in parentheses, to follow a file name in an attachment row, e.g. " (12.5 KB)". */
	public static String formatFileSize(long bytes) {
		return formatSize(bytes);
	}

	/** The size in parentheses, to follow a file name, e.g. " (12.5 KB)". */
	public static String formatSize(long bytes) {
		if (bytes < 1024) {
			return " (" + bytes + " B)";
		}
		if (bytes < 1024 * 1024) {
			return String.format(Locale.getDefault(), " (%.1f KB)", bytes / 1024.0);
		}
		return String.format(Locale.getDefault(), " (%.1f MB)", bytes / (1024.0 * 1024.0));
	}

	/** Copies a file; the result is enabled on success, and otherwise carries the error text. */
	public static ToggleValue copyFile(File source, File target) {
		ToggleValue result = new ToggleValue();
		InputStream in = null;
		try {
			in = new FileInputStream(source);
			return copyFile(in, new FileOutputStream(target));
		} catch (IOException ex) {
			logError(TAG, ex);
			result.setValue(String.valueOf(ex.getMessage()));
			if (in != null) {
				try {
					in.close();
				} catch (IOException closeEx) {
					logError(TAG, closeEx);
				}
			}
		}
		return result;
	}

	/** Copies and closes both streams; the result is enabled on success. */
	public static ToggleValue copyFile(InputStream in, OutputStream out) {
		ToggleValue result = new ToggleValue();
		try {
			copyStream(in, out);
			result.setEnabled(true);
		} catch (IOException ex) {
			logError(TAG, ex);
			result.setValue(String.valueOf(ex.getMessage()));
		}
		return result;
	}

	/** Copies in to out and closes both. */
	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.flush();
		} finally {
			try {
				in.close();
			} finally {
				out.close();
			}
		}
	}

	/** Deletes a folder with everything in it. */
	public static void deleteDirectory(String path) {
		deleteRecursive(new File(path));
	}

	private static void deleteRecursive(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursive(child);
			}
		}
		file.delete();
	}

	public static String getMimeTypeForExtension(String extension) {
		String mime = null;
		if (extension != null) {
			mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
		}
		return mime == null ? "application/octet-stream" : mime;
	}

	/** The file path behind a file: or content: uri; null when it has none. */
	public static String getPathFromUri(Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = MobiMailApp.getAppContext().getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} catch (Exception ex) {
			logError(TAG, ex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public static boolean isStorageAvailable() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	public static boolean isStorageReadOnly() {
		return Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState());
	}

	public static void copyToClipboard(Context context, String label, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
	}

	// =============================================================================================
	// Network and device
	// =============================================================================================

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable() {
		return isNetworkAvailable(MobiMailApp.getAppContext());
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isConnected() {
		return isNetworkAvailable();
	}

	public static boolean isOnline() {
		return isNetworkAvailable();
	}

	public static boolean isInternetAvailable() {
		return isNetworkAvailable();
	}

	public static boolean isOnWifi() {
		NetworkInfo info = activeNetwork(MobiMailApp.getAppContext());
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean canMakeCalls(Context context) {
		PackageManager pm = context.getPackageManager();
		if (!pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
			return false;
		}
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
	}

	/** True when some app can show a geo: location. */
	public static boolean canShowMaps() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=0"));
		return intent.resolveActivity(MobiMailApp.getAppContext().getPackageManager()) != null;
	}

	/** The device's ANDROID_ID. */
	public static String getDeviceId() {
		return Settings.Secure.getString(MobiMailApp.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/** Sends an intent with the given action to the receiver class. */
	public static void broadcast(String action, Class<?> receiver) {
		Context context = MobiMailApp.getAppContext();
		Intent intent = (receiver == null ? new Intent(action) : new Intent(context, receiver).setAction(action));
		context.sendBroadcast(intent);
	}

	/** Hands the mail to the device's mail apps, with the files attached. */
	public static void sendEmail(Activity activity, String subject, String body, String[] to, File[] files) {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		if (files != null) {
			for (File file : files) {
				if (file != null && file.exists()) {
					uris.add(Uri.fromFile(file));
				}
			}
		}
		Intent intent = new Intent(uris.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, to);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		if (uris.size() == 1) {
			intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
		} else if (uris.size() > 1) {
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		}
		try {
			activity.startActivity(Intent.createChooser(intent, subject));
		} catch (android.content.ActivityNotFoundException ex) {
			logError(TAG, ex);
		}
	}

	// =============================================================================================
	// Version, build mode and licence state
	// =============================================================================================

	private static PackageInfo packageInfo() {
		Context context = MobiMailApp.getAppContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException ex) {
			logError(TAG, ex);
			return null;
		}
	}

	public static String getVersionName() {
		PackageInfo info = packageInfo();
		return (info == null || info.versionName == null) ? "" : info.versionName;
	}

	public static String getAppVersion() {
		return getVersionName();
	}

	public static String getMobiMailVersion() {
		return getVersionName();
	}

	public static String getTitleSuffix() {
		return getVersionName();
	}

	public static String getSubtitle() {
		return getVersionName();
	}

	public static int getVersionCode() {
		PackageInfo info = packageInfo();
		return info == null ? 0 : info.versionCode;
	}

	public static int getVersionNumber() {
		return getVersionCode();
	}

	/** Development (beta) builds verify their licence against the beta record. */
	public static boolean isDevelopmentMode() {
		return AppConfig.isBeta();
	}

	/** Whether background sync is switched on in the stored settings. */
	public static boolean isSyncEnabled() {
		AppSettings settings = SettingsStore.loadSettings();
		return settings != null && settings.isWarnPasswordFail();
	}

	public static boolean isSyncDisabled() {
		return !isSyncEnabled();
	}

	/** Manual overrides of the sync settings; none is set in these builds. */
	public static boolean isAutoSyncForced() {
		return false;
	}

	public static boolean isLoadDataForced() {
		return false;
	}

	/** A manual refresh needs a network. */
	public static boolean isRefreshAllowed() {
		return isNetworkAvailable();
	}

	public static int getAccountCount(Activity activity) {
		Cursor cursor = ConnectionDb.getAllConnections();
		if (cursor == null) {
			return 0;
		}
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	/** The calendar refresh interval's label, from cal_refresh_interval(_values). */
	public static String getIntervalLabel(int value) {
		Resources res = MobiMailApp.getAppContext().getResources();
		String[] labels = res.getStringArray(PrefsResourceIds.cal_refresh_interval);
		int index = getIntervalIndex(value);
		return (index >= 0 && index < labels.length) ? labels[index] : String.valueOf(value);
	}

	public static String getRefreshIntervalLabel(int value) {
		return getIntervalLabel(value);
	}

	/** Index of the value in cal_refresh_interval_values; 0 when it is not there. */
	public static int getIntervalIndex(int value) {
		String[] values = MobiMailApp.getAppContext().getResources().getStringArray(PrefsResourceIds.cal_refresh_interval_values);
		for (int i = 0; i < values.length; i++) {
			try {
				if (Integer.parseInt(values[i].trim()) == value) {
					return i;
				}
			} catch (NumberFormatException ex) {
				// Not a number: not a match.
			}
		}
		return 0;
	}

	// =============================================================================================
	// Theme colours
	// =============================================================================================

	private static int themed(int[] colors) {
		return MobiMailApp.getAppTheme() == 0 ? colors[0] : colors[1];
	}

	public static int getTextColor() { return themed(TEXT); }
	public static int getDefaultTextColor() { return getTextColor(); }
	public static int getButtonTextColor() { return getTextColor(); }
	public static int getActionBarTextColor() { return Color.WHITE; }
	public static int getDisabledTextColor() { return themed(DISABLED_TEXT); }
	public static int getBackgroundColor() { return themed(BACKGROUND); }
	public static int getDefaultBackgroundColor() { return getBackgroundColor(); }
	public static int getPrimaryBackground() { return getBackgroundColor(); }
	public static int getNormalColor() { return getBackgroundColor(); }
	public static int getRowBackgroundColor() { return getBackgroundColor(); }
	public static int listBackgroundColor() { return getBackgroundColor(); }
	public static int getOuterBackgroundColor() { return getBackgroundColor(); }
	public static int getBodyBackgroundColor() { return getBackgroundColor(); }
	public static int getEditBackgroundColor() { return themed(EDIT_BACKGROUND); }
	public static int getAltBackgroundColor() { return themed(ALT_BACKGROUND); }
	public static int getInnerBackgroundColor() { return themed(PANEL); }
	public static int getInnerColor() { return themed(PANEL); }
	public static int getPanelColor() { return themed(PANEL); }
	public static int getBorderColor() { return themed(BORDER); }
	public static int getSeparatorColor() { return themed(SEPARATOR); }
	public static int getDividerColor() { return themed(SEPARATOR); }
	public static int dividerColor() { return getDividerColor(); }
	public static int getDisabledRowColor() { return themed(DISABLED_ROW); }
	public static int getHighlightColor() { return themed(HIGHLIGHT); }
	public static int clickHighlight() { return getHighlightColor(); }
	public static int getPressedColor() { return getHighlightColor(); }
	public static int getSelectedBackgroundColor() { return themed(CHECKED); }
	public static int getCheckedBackgroundColor() { return themed(CHECKED); }
	public static int getUnreadBackgroundColor() { return themed(UNREAD); }
	public static int getReadBackgroundColor() { return themed(READ); }
	public static int getHeaderColor() { return themed(HEADER); }
	public static int getHeaderBackground() { return getHeaderColor(); }
	public static int getHeaderBackgroundColor() { return getHeaderColor(); }
	public static int getThemeColor() { return THEME_BLUE; }
	public static int getTabBarColor() { return THEME_BLUE; }
	public static int getAccentColor() { return ACCENT; }

	/** Black or white, whichever reads better on the given "#rrggbb" background. */
	public static int getTextColorFor(String colorHex) {
		try {
			int c = Color.parseColor(colorHex);
			int luminance = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
			return luminance >= 140 ? Color.BLACK : Color.WHITE;
		} catch (Exception ex) {
			return getTextColor();
		}
	}

	// =============================================================================================
	// Text sizes (the stored size 1..4 that FontSelectionDialog saves picks entry 0..3 of
	// TextSizes' tables; standard when none is stored)
	// =============================================================================================

	private static int sizeIndex(String key, int length) {
		int index = getIntPref(key, 1) - 1;
		if (index < 0 || index >= length) {
			index = 0;
		}
		return index;
	}

	public static void applyFontSize(String key, TextView view, int[] styles) {
		view.setTextAppearance(view.getContext(), styles[sizeIndex(key, styles.length)]);
	}

	public static void applyTextSize(String key, TextView view, int[] styles) {
		applyFontSize(key, view, styles);
	}

	public static void applyTextStyle(String key, TextView view, int[] styles) {
		applyFontSize(key, view, styles);
	}

	public static void setTextSize(String key, TextView view, int[] styles) {
		applyFontSize(key, view, styles);
	}

	public static float getScaledFontSize(String key, float[] sizes) {
		return sizes[sizeIndex(key, sizes.length)];
	}

	// =============================================================================================
	// Views, windows and keyboard
	// =============================================================================================

	public static void highlightView(View view, int color) {
		view.setBackgroundColor(color);
	}

	public static void setViewBackground(View view, int color) {
		view.setBackgroundColor(color);
	}

	/** A short fade that marks a tapped view. */
	public static Animation getClickAnimation() {
		AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
		animation.setDuration(300);
		return animation;
	}

	public static Animation getClickEffect() {
		return getClickAnimation();
	}

	public static void animateView(View view, Animation animation) {
		view.startAnimation(animation);
	}

	public static void applyClickEffect(View view, Animation animation) {
		view.startAnimation(animation);
	}

	/** No explicit token: hideKeyboard then uses the view's own window. */
	public static IBinder getWindowToken() {
		return null;
	}

	public static void hideKeyboard(View view, IBinder token) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(token != null ? token : view.getWindowToken(), 0);
		}
	}

	/** Gives a dialog window the theme's background colour. */
	public static void applyWindowStyle(Activity activity, Window window) {
		window.setBackgroundDrawable(new ColorDrawable(getBackgroundColor()));
	}

	public static void styleDialogWindow(Activity activity, Window window) {
		applyWindowStyle(activity, window);
	}

	public static void setDimAmount(Activity activity, Window window, float amount) {
		WindowManager.LayoutParams params = window.getAttributes();
		params.dimAmount = amount;
		window.setAttributes(params);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/** Restarts the activity with its own intent, e.g. after a theme change. */
	public static void recreateActivity(Activity activity) {
		Intent intent = activity.getIntent();
		activity.finish();
		activity.overridePendingTransition(0, 0);
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}

	public static void restartActivity(Activity activity) {
		recreateActivity(activity);
	}

	/** Redraws the screen's lists in place: settings screens call it from onResume, so it must not restart them. */
	public static void refreshActivity(Activity activity) {
		refreshAdapter(activity);
	}

	public static void reload(Activity activity) {
		refreshAdapter(activity);
	}

	/** Tells the lists of the activity that their data changed. */
	public static void refreshAdapter(Activity activity) {
		notifyLists(activity.getWindow().getDecorView());
	}

	public static void onListRefreshed(Activity activity) {
		refreshAdapter(activity);
	}

	private static void notifyLists(View view) {
		if (view instanceof AdapterView) {
			Object adapter = ((AdapterView<?>) view).getAdapter();
			if (adapter instanceof android.widget.WrapperListAdapter) {
				adapter = ((android.widget.WrapperListAdapter) adapter).getWrappedAdapter();
			}
			if (adapter instanceof BaseAdapter) {
				((BaseAdapter) adapter).notifyDataSetChanged();
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				notifyLists(group.getChildAt(i));
			}
		}
	}

	/** Hides the list's refresh bar. */
	public static void hideRefreshProgress(Activity activity) {
		View bar = activity.findViewById(ViewIds.refreshProgressLL);
		if (bar != null) {
			bar.setVisibility(View.GONE);
		}
	}

	// =============================================================================================
	// Action bar and sliding menu
	// =============================================================================================

	/** Menu width: 80% of the screen, at most 320dp. */
	public static int getSlidingWidth(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return Math.min((int) (metrics.widthPixels * 0.8f), (int) (320 * metrics.density));
	}

	/**
	 * Builds the activity's sliding menu from the left edge, attaches it over the activity's
	 * content (so call it after setContentView) and puts the menu fragment in it.
	 */
	public static SlidingMenu createSlidingMenu(Activity activity) {
		SlidingMenu menu = new SlidingMenu(activity);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setFadeDegree(0.35f);
		menu.setBehindWidth(getSlidingWidth(activity));
		FrameLayout frame = new FrameLayout(activity);
		frame.setId(ViewIds.slidingMenu);
		frame.setBackgroundColor(getBackgroundColor());
		menu.setMenu(frame);
		menu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
		if (activity instanceof FragmentActivity) {
			((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
					.replace(ViewIds.slidingMenu, new SlidingMenuFragment()).commit();
		}
		return menu;
	}

	public static SlidingMenu setupSlidingMenu(Activity activity) {
		return createSlidingMenu(activity);
	}

	public static void refreshMenuState(MobiActivity activity) {
		if (activity.slidingMenu != null) {
			activity.slidingMenu.setBehindWidth(getSlidingWidth(activity));
		}
	}

	/**
	 * Sets the action bar title. The home button is shown when there is a sliding menu to open or
	 * when homeAsUp is true.
	 */
	public static void setupActionBar(Activity activity, SlidingMenu slidingMenu, String title, Boolean homeAsUp) {
		boolean up = (slidingMenu != null) || Boolean.TRUE.equals(homeAsUp);
		if (activity instanceof org.holoeverywhere.app.Activity) {
			com.actionbarsherlock.app.ActionBar bar = ((org.holoeverywhere.app.Activity) activity).getSupportActionBar();
			if (bar != null) {
				bar.setTitle(title);
				bar.setDisplayHomeAsUpEnabled(up);
				bar.setHomeButtonEnabled(up);
				return;
			}
		}
		activity.setTitle(title);
	}

	/**
	 * As setupActionBar, and the action bar shows a custom view: a title line (id title) that the
	 * screen fills in later.
	 */
	public static SlidingMenu setupSlidingMenu(Activity activity, SlidingMenu slidingMenu, String title, Boolean homeAsUp) {
		setupActionBar(activity, slidingMenu, title, homeAsUp);
		if (activity instanceof org.holoeverywhere.app.Activity) {
			com.actionbarsherlock.app.ActionBar bar = ((org.holoeverywhere.app.Activity) activity).getSupportActionBar();
			org.holoeverywhere.widget.TextView titleView = new org.holoeverywhere.widget.TextView(activity);
			titleView.setId(ViewIds.title);
			titleView.setText(title);
			bar.setCustomView(titleView);
			bar.setDisplayShowCustomEnabled(true);
		}
		return slidingMenu;
	}

	// =============================================================================================
	// Progress dialogs and messages
	// =============================================================================================

	/**
	 * Puts the message into a progress dialog (on the activity's UI thread) and returns the view
	 * that shows it, for later status lines.
	 */
	public static org.holoeverywhere.widget.TextView setupProgressView(final Dialog dialog, Activity activity, final String message) {
		lastProgress = new WeakReference<Dialog>(dialog);
		if (dialog == null) {
			return null;
		}
		if (dialog instanceof org.holoeverywhere.app.ProgressDialog) {
			((org.holoeverywhere.app.ProgressDialog) dialog).setMessage(message);
		} else if (dialog instanceof android.app.ProgressDialog) {
			((android.app.ProgressDialog) dialog).setMessage(message);
		}
		Window window = dialog.getWindow();
		TextView view = (window == null ? null : findTextView(window.getDecorView(), message));
		if (view != null) {
			view.setTextColor(getTextColor());
		}
		// HoloEverywhere inflates its dialogs' text views as its own TextView.
		return (view instanceof org.holoeverywhere.widget.TextView) ? (org.holoeverywhere.widget.TextView) view : null;
	}

	private static TextView findTextView(View view, String text) {
		if (view instanceof TextView && text != null && text.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findTextView(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static void setProgressMessage(Dialog dialog, Activity activity, String message) {
		setupProgressView(dialog, activity, message);
	}

	/** As setProgressMessage, under the name that the beta licence request screen calls it by. */
	public static void setDialogText(Dialog dialog, Activity activity, String message) {
		setupProgressView(dialog, activity, message);
	}

	/** Dismisses the progress dialog last filled through these helpers, if it is still showing. */
	public static void hideProgress() {
		Dialog dialog = (lastProgress == null ? null : lastProgress.get());
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception ex) {
				logError(TAG, ex);
			}
		}
		lastProgress = null;
	}

	/** One-button message dialog titled with the app title (see DialogHelper). */
	public static void showDialog(org.holoeverywhere.app.Activity activity, String key, String message, int type,
			ActionCallback callback, Object unused) {
		DialogHelper.showDialog(callback, activity, message);
	}
}
