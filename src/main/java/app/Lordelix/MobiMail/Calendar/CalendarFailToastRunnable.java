package app.Lordelix.MobiMail.Calendar;

import org.holoeverywhere.widget.Toast;

/**
 * Dismisses the progress dialog and shows the calendar error in a toast.
 * 
 * @see CalendarItemUpdateActivity
 *
 */
final class CalendarFailToastRunnable implements Runnable {
    final CalendarItemUpdateActivity activity;
    final String error;

    CalendarFailToastRunnable(CalendarItemUpdateActivity paramCalendarItemUpdateActivity,
            String paramString) {
        activity = paramCalendarItemUpdateActivity;
        error = paramString;
    }

    @Override
    public final void run() {
        // When the activity is finishing, neither the dialog nor the toast is touched.
        if (!activity.isFinishing()) {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, "didCalendarFailWithError: " + error, Toast.LENGTH_SHORT).show();
        }
    }
}
