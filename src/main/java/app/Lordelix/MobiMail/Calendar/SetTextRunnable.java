/*
 * Writes the stored text into the syncer's status view when run. The view is read at run time, and
 * a null view is skipped.
 */
package app.Lordelix.MobiMail.Calendar;

/**
 * Updates calendar refresh status text.
 */
final class SetTextRunnable implements Runnable {
    final CalendarSyncer manager;
    final String text;

    SetTextRunnable(CalendarSyncer paramCalendarSyncer, String paramString) {
        manager = paramCalendarSyncer;
        text = paramString;
    }

    @Override
    public final void run() {
        if (manager.statusView != null) {
            manager.statusView.setText(text);
        }
    }
}
