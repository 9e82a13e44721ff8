package app.Lordelix.MobiMail.database;

import android.content.ContentValues;
import android.database.Cursor;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.StringPair;
import app.Lordelix.MobiMail.Contacts.Contact;

import java.util.List;

/**
 * Keeps the freq_emails table of the accounts database: addresses the user has sent to or invited
 * (from_exchange 0) and the addresses of the synced server contacts (from_exchange 1). The
 * recipient fields suggest from it.
 */
public final class CalendarSync {

	static final String TAG = CalendarSync.class.getName();

	/**
	 * The table Query reads; callers pass it back as the first argument.
	 */
	public static final String resolver = "freq_emails";

	private static final String[] COLUMNS = { "_id", "from_exchange", "display_name", "email_address" };

	private CalendarSync() {
	}

	public static Cursor Query(String table, String selection, String[] selectionArgs, String orderBy) {
		return Database.query(table, COLUMNS, selection, selectionArgs, orderBy);
	}

	public static CalendarRecord fromCursor(Cursor c) {
		return new CalendarRecord(c.getString(c.getColumnIndex("display_name")),
				c.getString(c.getColumnIndex("email_address")));
	}

	/**
	 * Removes the server contacts before a contact sync stores them again. Addresses the user
	 * entered stay.
	 */
	public static void resetContacts() {
		Database.delete("freq_emails", "from_exchange = ?", new String[] { "1" });
	}

	/**
	 * Stores each non-empty address of a server contact under its display name.
	 */
	public static void insertContact(Contact contact) {
		String name = contact.getDisplayName() == null ? "" : contact.getDisplayName();
		String[] emails = { contact.getEmail1(), contact.getEmail2(), contact.getEmail3() };
		for (String email : emails) {
			if (email != null && !email.trim().equals(""))
				insertRow(1, name, email.trim());
		}
	}

	/**
	 * Records the recipients of a sent email (StringPair key = address, label = name). An address
	 * already in the table is not stored again.
	 */
	public static void saveRecipients(List recipients) {
		if (recipients == null)
			return;
		for (Object o : recipients) {
			StringPair pair = (StringPair) o;
			if (pair.key == null || pair.key.trim().equals(""))
				continue;
			String email = pair.key.trim();
			Cursor c = Database.query("freq_emails", COLUMNS, "email_address = ?", new String[] { email }, null);
			boolean known = c.getCount() > 0;
			c.close();
			if (!known)
				insertRow(0, pair.label == null ? "" : pair.label.trim(), email);
		}
	}

	/**
	 * Same as saveRecipients, for the attendees of a saved meeting.
	 */
	public static void syncRecipients(List recipients) {
		saveRecipients(recipients);
	}

	private static void insertRow(int fromExchange, String name, String email) {
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "insertRow " + email);
		ContentValues values = new ContentValues();
		values.put("from_exchange", fromExchange);
		values.put("display_name", name);
		values.put("email_address", email);
		Database.insert("freq_emails", values);
	}
}
