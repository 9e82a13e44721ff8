/*
 * Deletes the account's local device calendars whose account name exactly equals its calendar
 * name.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.MobiMail.exchange.Account;

final class DeleteEventRunnable implements Runnable {
	
	final Account account;

	DeleteEventRunnable(Account account) {
		this.account = account;
	}

	@Override			
	public final void run() {		
		CalendarProvider.deleteCalendarsByAccount(account.getCalendarName());
	}
}
