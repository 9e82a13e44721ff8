package app.Lordelix.MobiMail;

import app.Lordelix.MobiMail.Calendar.CalendarProvider;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.exchange.Account;

final class CalendarStateRunnable implements Runnable {
	final PrefsCalendarActivity activity;
	
	CalendarStateRunnable(PrefsCalendarActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Calendars are deleted twice: first by the account name, then by the connection's
	 * account name, ignoring case.
	 */
	public final void run() {
		Account account = AccountsTable.getAccount(activity.account.getId());
		CalendarProvider.deleteCalendarsByAccount(account.getEmailAddress());
		CalendarProvider.deleteCalendarsByAccountIgnoreCase(activity.account.getAccountName());
	}
}
