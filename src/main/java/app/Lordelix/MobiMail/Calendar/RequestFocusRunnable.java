/*
 * Requests focus for the activity's required field when run, reading the field at run time rather
 * than at construction.
 */
package app.Lordelix.MobiMail.Calendar;

/**
 * Gives focus to the required field.
 *
 */
final class RequestFocusRunnable implements Runnable {
    final CalendarItemUpdateActivity activity;

    RequestFocusRunnable(CalendarItemUpdateActivity paramCalendarItemUpdateActivity) {
        activity = paramCalendarItemUpdateActivity;
    }

    @Override
    public final void run() {
        activity.requiredField.requestFocus();
    }
}
