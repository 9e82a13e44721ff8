/*
 * Completes a tap on next month: first clears the control bar's next-pressed flag, then tells the
 * listener to move forward one month.
 */
package app.Lordelix.MobiMail.Calendar;

final class NextMonthClickRunnable implements Runnable {
    final MonthViewControlBar controlBar;
    final MonthViewListener listener;

    NextMonthClickRunnable(MonthViewControlBar monthViewControlBar, MonthViewListener monthViewListener) {
        this.controlBar = monthViewControlBar;
        this.listener = monthViewListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.controlBar.nextPressed = false;
        this.listener.onNextMonthClick();
    }
}
