/*
 * Applies the activity's row coloring for one calendar item to its layout when run, calling
 * setRowColors with the stored item, the layout and a fixed 0 argument.
 */
package app.Lordelix.MobiMail.Calendar;

import android.widget.RelativeLayout;

/**
 * Sets calendar rows color.
 */
final class RowColorRunnable implements Runnable {
    final CalActivity activity;
    final CalendarItem item;
    final RelativeLayout layout;

    RowColorRunnable(CalActivity paramCalActivity, CalendarItem paramCalendarItem,
            RelativeLayout paramRelativeLayout) {
        activity = paramCalActivity;
        item = paramCalendarItem;
        layout = paramRelativeLayout;
    }

    @Override
    public final void run() {
        activity.setRowColors(item, layout, 0);
    }
}
