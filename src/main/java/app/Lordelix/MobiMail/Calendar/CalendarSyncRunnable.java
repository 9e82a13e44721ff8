package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.exchange.Account;
import app.Lordelix.MobiMail.exchange.AccountSettings;

final class CalendarSyncRunnable implements Runnable {

	final AccountSettings connection;

	CalendarSyncRunnable(AccountSettings connection) {
		this.connection = connection;
	}

	@Override
	public final void run() {
		Account account = AccountsTable.getAccount(connection.getAccountId());
		long deviceCalId = CalendarProvider.findCalendarId(account.getCalendarName());
		// -1 means no device calendar yet. -99 means duplicates: all are removed and one fresh
		// calendar is made. The new ID is saved under "deviceCalId" plus the calendar name before
		// it is assigned.
		if (deviceCalId == -1) {
			// Create the calendar on the device
			deviceCalId = CalendarSyncer.createCalendar(null, null, connection);
			AppUtils.saveLong("deviceCalId" + account.getCalendarName(), deviceCalId);
			// Assign local calendar ID
			CalendarSyncer.assignCalendarId(deviceCalId, null, null, connection);
		} else if (deviceCalId == -99L) {
			// Remove calendar from device
    		CalendarProvider.deleteCalendarsByAccount(account.getCalendarName());

    		// Remove calendars with the signature name
    		CalendarProvider.deleteCalendarsByAccountIgnoreCase(connection.getAccountName());   	    	
   	    	
    		// Create the calendar on the device
			deviceCalId = CalendarSyncer.createCalendar(null, null, connection);
			AppUtils.saveLong("deviceCalId" + account.getCalendarName(), deviceCalId);
			// Assign local calendar ID
			CalendarSyncer.assignCalendarId(deviceCalId, null, null, connection);
		}
	}
}
