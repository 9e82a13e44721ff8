package app.Lordelix.MobiMail.Calendar;

import android.view.View;
import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.ResourceIds;

/**
 * 
 * Hides the progress layout and notifies user of an error during calendar refresh.
 * 
 * @see CalendarRefreshRunnable
 *
 */
final class RefreshErrorRunnable implements Runnable {

    final CalendarRefreshRunnable parent;
    final Exception error;

    RefreshErrorRunnable(CalendarRefreshRunnable paramCalendarRefreshRunnable,
            Exception paramException) {
        parent = paramCalendarRefreshRunnable;
        error = paramException;
    }

    @Override
    public final void run() {
        // GONE, so the layout stops taking space. This happens even for a finishing
        // activity.
        parent.progressLayout.setVisibility(View.GONE);

        if (!this.parent.activity.isFinishing()) {
            // An exception without a message falls back to the resource text.
            DialogHelper.showDialog(null, parent.activity, error.getMessage() == null ?
                        parent.activity.getString(ResourceIds.CalendarActivity_13) :
                error.getMessage());
        }
    }

}
