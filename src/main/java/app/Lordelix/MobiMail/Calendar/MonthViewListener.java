/*
 * Callbacks a month view raises: a test of whether each day is selectable, and taps on today, on
 * next and previous month, and on a selected day.
 */
package app.Lordelix.MobiMail.Calendar;

public interface MonthViewListener {
    boolean isDaySelectable(CalendarDayCell calendarDayCell);

    void onCurrentDayClick();

    void onNextMonthClick();

    void onPrevMonthClick();

    void onSelectedDayClick(CalendarDayCell calendarDayCell);
}
