/*
 * One cell of a month grid. Its column (weekDay, 0 to 6) and row (weekIndex) are fixed at
 * construction, while its date and display flags are rewritten through the setters each time the
 * grid is refilled. The date fields start at zero through reset, until setDate copies the day,
 * zero-based month and year from a Calendar.
 */
package app.Lordelix.MobiMail.Calendar;

import java.util.Calendar;

/**
 * Standard date cell, supports multiple states.
 *
 */
public final class CalendarDayCell {

    private boolean inCurrentMonth = true;
    private boolean selected = false;
    private boolean today = false;
    private boolean hasEvent = false;
    private boolean enabled = true;
    public final int weekDay;
    public final int weekIndex;
    private int dayOfMonth;
    private int month;
    private int year;

    public CalendarDayCell(int paramInt1, int paramInt2) {
        weekDay = paramInt1;
        weekIndex = paramInt2;
        reset();
    }

    public final void setInCurrentMonth(boolean paramBoolean) {
        inCurrentMonth = paramBoolean;
    }

    public final void setSelected(boolean paramBoolean) {
        selected = paramBoolean;
    }

    public final void setToday(boolean paramBoolean) {
        today = paramBoolean;
    }

    public final void setEnabled(boolean paramBoolean) {
        enabled = paramBoolean;
    }

    public final void setHasEvent(boolean paramBoolean) {
        hasEvent = paramBoolean;
    }

    private void reset() {
        dayOfMonth = 0;
        month = 0;
        year = 0;
    }

    public final void setDate(Calendar paramCalendar) {
        dayOfMonth = paramCalendar.get(Calendar.DAY_OF_MONTH);
        month = paramCalendar.get(Calendar.MONTH);
        year = paramCalendar.get(Calendar.YEAR);
    }

    public final int getDay() {
        return dayOfMonth;
    }

    public final int getMonth() {
        return month;
    }

    public final int getYear() {
        return year;
    }

    /**
     * Helper check for weekend days.
     */
    public final boolean isWeekend() {
        boolean rc = false;
        // When the week starts on Monday (Calendar.MONDAY is 2), columns 5 and 6 are Saturday and
        // Sunday. In any other layout, columns 0 and 6 are treated as the weekend, which matches a
        // Sunday-first week.
        if (Calendar.getInstance().getFirstDayOfWeek() == 2 ? weekDay == 5 || weekDay == 6 : weekDay == 0 || weekDay == 6) {
            rc = true;
        }
        return rc;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final boolean hasEventMark() {
        return hasEvent;
    }

    @Override
    public final String toString() {
        // Prints day.month.year with the month shifted by one because Calendar months are
        // zero-based, so day 5 of month 0 prints as 5.1 followed by the year.
        return String.format("%1$d.%2$d.%3$d", new Object[]{Integer.valueOf(dayOfMonth), Integer.valueOf(month + 1), Integer.valueOf(year)});
    }
}
