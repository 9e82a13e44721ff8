/*
 * Requests focus for the edit text given at construction whenever it runs, so the focus change can
 * be posted as a Runnable rather than made at once.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.MobiEditText;

/**
 * Gives focus to the given edit text.
 *
 */
final class FocusEditTextRunnable implements Runnable {
    final CalendarItemUpdateActivity activity;
    final MobiEditText editText;

    FocusEditTextRunnable(CalendarItemUpdateActivity paramCalendarItemUpdateActivity,
            MobiEditText paramMobiEditText) {
        activity = paramCalendarItemUpdateActivity;
        editText = paramMobiEditText;
    }

    @Override
    public final void run() {
        editText.requestFocus();
    }
}
