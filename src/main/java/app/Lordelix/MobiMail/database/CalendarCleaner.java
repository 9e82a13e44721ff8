/*
 * Deletes every row of the calendars table whose account_id equals the given account's id.
 */
package app.Lordelix.MobiMail.database;

import app.Lordelix.MobiMail.exchange.Account;

public final class CalendarCleaner {
	public static void deleteCalendarsForAccount(Account account) {
	    String[] selectionArgs = { String.valueOf(account.getId()) };
		Database.delete("calendars", "account_id = ? ", selectionArgs);
	}
}
