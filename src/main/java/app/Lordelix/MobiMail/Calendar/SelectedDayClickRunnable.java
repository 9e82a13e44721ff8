/*
 * Completes a tap on a day: first clears that cell's pressed state so it redraws normally, then
 * passes the day to the listener's selected-day callback.
 */
package app.Lordelix.MobiMail.Calendar;

final class SelectedDayClickRunnable implements Runnable {
    final DayCell dayCell;
    final MonthView monthView;
    final CalendarDayCell day;
    final MonthViewListener listener;

    SelectedDayClickRunnable(MonthView monthView, DayCell dayCell, MonthViewListener monthViewListener, CalendarDayCell calendarDayCell) {
        this.monthView = monthView;
        this.dayCell = dayCell;
        this.listener = monthViewListener;
        this.day = calendarDayCell;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.dayCell.setPressed(false);
        this.listener.onSelectedDayClick(this.day);
    }
}
