/*
 * Model of a six-week month grid: 42 CalendarDayCell objects are created once and refilled
 * whenever the displayed month changes. Each month change pins displayed to day 1 and calls
 * refresh, which rebuilds the MonthDisplayHelper and then rewrites every cell's date and flags.
 * The allowed window is read from the app's CalendarSyncer on each range check, so navigation and
 * cell enabling follow the range the syncer holds at that moment.
 */
package app.Lordelix.MobiMail.Calendar;

import android.util.MonthDisplayHelper;

import app.Lordelix.MobiMail.MobiMailApp;

import java.util.Calendar;

/**
 * Represents model of total month days cells and helper methods for obtaining, navigating, modifying cell states.
 *
 */
public final class CalendarMonthModel {

    private MonthDisplayHelper monthHelper;
    private Calendar displayed = Calendar.getInstance();
    private Calendar today = Calendar.getInstance();
    private Calendar selectedDate = Calendar.getInstance();
    private Calendar rangeStart = Calendar.getInstance();
    private Calendar rangeEnd = Calendar.getInstance();
    /**
     * Six rows of seven cover any month: a 31-day month whose day 1 falls in the last column still
     * ends within the sixth row (6 + 31 = 37 of 42).
     */
    private CalendarDayCell[] cells = new CalendarDayCell[42];

    public CalendarMonthModel() {
        initCells();
    }

    private void initCells() {
        // i counts rows. Cell j gets column j % 7 and moves to the next row after column 6, so
        // cell 13 is column 6 of row 1 and cell 14 is column 0 of row 2.
        int i = 0;
        for (int j=0; j<42; j++) {
            int k = i;
            int m = j % 7;
            CalendarDayCell localCalendarDayCell = new CalendarDayCell(m, k);
            cells[j] = localCalendarDayCell;
            if (m == 6) {
                k++;
                i = k;
            }
        }
    }

    public final void setSelectedDate(Calendar paramCalendar) {
        // A fresh Calendar receives only the millisecond value, so later changes to the caller's
        // object do not move the selection.
        selectedDate = Calendar.getInstance();
        selectedDate.setTimeInMillis(paramCalendar.getTimeInMillis());
        displayDate(selectedDate);
    }

    private boolean hasSelection() {
        return selectedDate != null;
    }

    public final CalendarDayCell getCell(int paramInt) {
        return cells[paramInt];
    }

    public final Calendar getDisplayed() {
        return displayed;
    }

    private void setFirstOfMonth() {
        displayed.set(Calendar.DAY_OF_MONTH, 1);
    }

    private void displayDate(Calendar paramCalendar) {
        // Cloned so that displayed shares no instance with selectedDate or the caller; otherwise
        // setting day 1 afterwards would change them too.
        displayed = ((Calendar)paramCalendar.clone());
        setFirstOfMonth();
        refresh();
    }

    public final void setDate(int paramInt1, int paramInt2, int paramInt3) {
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.set(paramInt1, paramInt2, paramInt3);
        displayDate(localCalendar);
    }

    public final void goToToday() {
        displayed = Calendar.getInstance();
        setFirstOfMonth();
        refresh();
    }

    public final boolean isMonthInRange(int paramInt) {
        boolean rc = false;
        Calendar localCalendar = Calendar.getInstance();
        // Copies only the year, month and day of displayed (day 1); the time fields stay those of
        // the current moment from getInstance.
        localCalendar.set(displayed.get(Calendar.YEAR), displayed.get(Calendar.MONTH), displayed.get(Calendar.DAY_OF_MONTH));
        localCalendar.add(Calendar.MONTH, paramInt);
        loadRange();
        boolean bool4;
        // This first test is strict: a target equal to either bound's instant fails here and is
        // accepted only by the month-and-year match below.
        if (localCalendar.after(rangeStart)) {
            boolean bool2 = localCalendar.before(rangeEnd);
            if (bool2) {
                bool4 = true;
            } else {
                bool4 = false;
            }
        } else {
            bool4 = false;
        }
        boolean bool1;
        // Also in range when the target month and year equal either bound's month. displayed is day
        // 1, while the bounds carry later days and times within their months.
        if (bool4) {
            bool1 = true;
        } else {
            boolean bool3 = localCalendar.get(Calendar.MONTH) == rangeStart.get(Calendar.MONTH) && localCalendar.get(Calendar.YEAR) == rangeStart.get(Calendar.YEAR);
            if (bool3) {
                bool1 = true;
            } else if (localCalendar.get(Calendar.MONTH) == rangeEnd.get(Calendar.MONTH) && localCalendar.get(Calendar.YEAR) == rangeEnd.get(Calendar.YEAR)) {
                bool1 = true;
            } else {
                bool1 = false;
            }
        }
        if (bool1) {
            rc = true;
        }
        return rc;
    }

    private boolean isDayInRange(CalendarDayCell paramCalendarDayCell) {
        // The cell is compared at midnight against the bounds' exact instants, with both ends
        // inclusive, so a cell whose day starts before rangeStart's instant is disabled.
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.set(Calendar.YEAR, paramCalendarDayCell.getYear());
        localCalendar.set(Calendar.MONTH, paramCalendarDayCell.getMonth());
        localCalendar.set(Calendar.DAY_OF_MONTH, paramCalendarDayCell.getDay());
        localCalendar.set(Calendar.HOUR_OF_DAY, 0);
        localCalendar.set(Calendar.MINUTE, 0);
        localCalendar.set(Calendar.SECOND, 0);
        localCalendar.set(Calendar.MILLISECOND, 0);
        loadRange();
        return (localCalendar.compareTo(rangeStart) >= 0 && localCalendar.compareTo(rangeEnd) <= 0);
    }

    public final void nextMonth() {
        if (isMonthInRange(1)) {
            displayed.add(Calendar.MONTH, 1);
            setFirstOfMonth();
            refresh();
        }
    }

    public final void previousMonth() {
        if (isMonthInRange(-1)) {
            displayed.add(Calendar.MONTH, -1);
            setFirstOfMonth();
            refresh();
        }
    }

    public final String getTitle() {
        // %tB gives the locale's full month name and %tY the four-digit year of displayed, joined
        // by a space.
        return String.format("%1$s %2$tY", new Object[]{String.format("%1$tB", new Object[]{displayed}), displayed});
    }

    private boolean isWithinMonth(CalendarDayCell paramCalendarDayCell) {
        return monthHelper.isWithinCurrentMonth(paramCalendarDayCell.weekIndex, paramCalendarDayCell.weekDay);
    }

    private boolean isToday(Calendar paramCalendar) {
        return (today.get(Calendar.DAY_OF_MONTH) == paramCalendar.get(Calendar.DAY_OF_MONTH) && today.get(Calendar.MONTH) == paramCalendar.get(Calendar.MONTH) && today.get(Calendar.YEAR) == paramCalendar.get(Calendar.YEAR));
    }

    private boolean isSameSelected(Calendar paramCalendar) {
        return (hasSelection() && selectedDate.get(Calendar.DAY_OF_MONTH) == paramCalendar.get(Calendar.DAY_OF_MONTH) && selectedDate.get(Calendar.MONTH) == paramCalendar.get(Calendar.MONTH) && selectedDate.get(Calendar.YEAR) == paramCalendar.get(Calendar.YEAR));
    }

    private static boolean hasEventOn(CalendarDayCell paramCalendarDayCell) {
        // Looks up the syncer's day marks for the cell's zero-based month and uses day - 1 as the
        // index, so day 1 reads element 0. Cells from neighbouring months use their own month's
        // marks.
        return MobiMailApp.getInstance().getCalendarSyncer().getDayMarks(paramCalendarDayCell.getMonth())[(paramCalendarDayCell.getDay() - 1)];
    }

    private Calendar firstCellDate() {
        Calendar localCalendar = (Calendar)this.displayed.clone();
        // Steps back one day at a time from day 1 to the locale's first day of the week. If day 1
        // is a Wednesday in a Sunday-first week, it goes back three days.
        while (localCalendar.get(Calendar.DAY_OF_WEEK) != localCalendar.getFirstDayOfWeek()) {
            localCalendar.add(Calendar.DAY_OF_WEEK, -1);
        }
        return localCalendar;
    }

    private void updateCells() {
        Calendar localCalendar = firstCellDate();
        // Walks 42 consecutive days from that first date, so the leading and trailing cells get
        // dates from the adjacent months and isWithinMonth marks them as outside.
        for (int i=0; i<42; i++) {
            CalendarDayCell localCalendarDayCell = cells[i];
            localCalendarDayCell.setDate(localCalendar);
            boolean bool1 = isWithinMonth(localCalendarDayCell);
            localCalendarDayCell.setInCurrentMonth(bool1);
            boolean bool2 = isToday(localCalendar);
            localCalendarDayCell.setToday(bool2);
            boolean bool3 = isSameSelected(localCalendar);
            localCalendarDayCell.setSelected(bool3);
            boolean bool4 = hasEventOn(localCalendarDayCell);
            localCalendarDayCell.setHasEvent(bool4);
            boolean bool5 = isDayInRange(localCalendarDayCell);
            localCalendarDayCell.setEnabled(bool5);
            localCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private void refresh() {
        // Must run before updateCells, whose isWithinMonth reads this helper. The helper takes the
        // same first day of the week that firstCellDate uses, so its rows and columns line up with
        // the cells.
        monthHelper = new MonthDisplayHelper(displayed.get(Calendar.YEAR), displayed.get(Calendar.MONTH), displayed.getFirstDayOfWeek());
        updateCells();
    }

    private void loadRange() {
        CalendarSyncer localCalendarSyncer = MobiMailApp.getInstance().getCalendarSyncer();
        // Copies the instants into the model's own Calendars, so later checks see the syncer's
        // current values without sharing its objects.
        rangeStart.setTimeInMillis(localCalendarSyncer.getRangeStart().getTimeInMillis());
        rangeEnd.setTimeInMillis(localCalendarSyncer.getRangeEnd().getTimeInMillis());
    }
}
