/*
 * Runnable that computes a date window around the current moment and asks the CalendarSyncer to
 * sync it for the given account settings. Any exception is logged and reported back through
 * onLoadFailed.
 */
package app.Lordelix.MobiMail.Calendar;

import java.util.Calendar;

import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.AppServices.AppUtils;

/**
 * 
 * Loads calendar items from the given number of days before today up to the
 * given number of days after today.
 *
 */
final class CalendarLoadRunnable implements Runnable {
    final CalendarSyncer dataManager;
    final int daysBefore;
    final int daysAfter;
    final AccountSettings callback;

    CalendarLoadRunnable(CalendarSyncer paramCalendarSyncer, int paramInt1, int paramInt2,
            AccountSettings paramAccountSettings) {
        dataManager = paramCalendarSyncer;
        daysBefore = paramInt1;
        daysAfter = paramInt2;
        callback = paramAccountSettings;
    }

    @Override
    public final void run() {
        try {
            Calendar localCalendar1 = Calendar.getInstance();
            // Negated so that add moves backwards. With daysBefore 7, the start is seven days
            // before now, and Calendar.add carries across month and year ends.
            int i =  0 - daysBefore;
            localCalendar1.add(Calendar.DAY_OF_MONTH, i);
            Calendar localCalendar2 = Calendar.getInstance();
            int j = daysAfter;
            localCalendar2.add(Calendar.DAY_OF_MONTH, j);
            // Both bounds keep the current time of day, since only the day field is shifted.
            dataManager.syncRange(callback, null, null, null, localCalendar1, localCalendar2);
        } catch (Exception ex) {
            AppUtils.logError(CalendarSyncer.TAG, ex);
            dataManager.onLoadFailed();
        }
    }
}
