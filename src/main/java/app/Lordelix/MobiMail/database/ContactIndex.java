package app.Lordelix.MobiMail.database;

import app.Lordelix.MobiMail.Contacts.ContactItem;

import java.util.ArrayList;

/**
 * The contacts found by the last contact search, kept for the result list and the detail screen.
 * It is static, so a new search screen calls reset to clear what an earlier one left.
 */
public final class ContactIndex {

	public static ArrayList<ContactItem> contacts = new ArrayList<ContactItem>();

	private ContactIndex() {
	}

	public static void reset() {
		contacts = new ArrayList<ContactItem>();
	}

	/**
	 * Returns the listed contact with this id, or null.
	 */
	public static ContactItem findById(String id) {
		for (ContactItem ci : contacts) {
			if (id != null && id.equals(ci.id))
				return ci;
		}
		return null;
	}
}
