/*
 * Completes a tap on previous month: first clears the control bar's prev-pressed flag, then tells
 * the listener to move back one month.
 */
package app.Lordelix.MobiMail.Calendar;

final class PrevMonthClickRunnable implements Runnable {
    final MonthViewControlBar controlBar;
    final MonthViewListener listener;

    PrevMonthClickRunnable(MonthViewControlBar monthViewControlBar, MonthViewListener monthViewListener) {
        this.controlBar = monthViewControlBar;
        this.listener = monthViewListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.controlBar.prevPressed = false;
        this.listener.onPrevMonthClick();
    }
}
