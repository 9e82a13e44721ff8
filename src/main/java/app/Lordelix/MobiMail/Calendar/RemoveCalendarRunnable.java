/*
 * First deletes the device calendars whose account name exactly equals the account's calendar
 * name. Then it deletes those matching the connection's account name, ignoring case.
 * setupAllWidgets starts it on a new thread when device calendar sync is off.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.exchange.Account;
import app.Lordelix.MobiMail.exchange.AccountSettings;

final class RemoveCalendarRunnable implements Runnable {
	
	final AccountSettings connection;

	RemoveCalendarRunnable(AccountSettings connection) {
		this.connection = connection;
	}

	@Override			
	public final void run() {
		
		Account account = AccountsTable.getAccount(connection.getAccountId());

		// Remove calendar from device
    	CalendarProvider.deleteCalendarsByAccount(account.getCalendarName());

    	// Remove calendars with the signature name
    	CalendarProvider.deleteCalendarsByAccountIgnoreCase(connection.getAccountName());		
	}
}
