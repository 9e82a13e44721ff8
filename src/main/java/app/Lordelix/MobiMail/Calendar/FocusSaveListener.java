/*
 * Focus listener for the activity's required field. When any watched view loses focus it calls
 * commitLastToken on that field; gaining focus does nothing.
 */
package app.Lordelix.MobiMail.Calendar;

import android.view.View;

/**
 * Notifies the required field when it loses focus.
 * 
 * @see CalendarItemUpdateActivity
 *
 */
final class FocusSaveListener implements View.OnFocusChangeListener {
    final CalendarItemUpdateActivity activity;

    FocusSaveListener(CalendarItemUpdateActivity paramCalendarItemUpdateActivity) {
        activity = paramCalendarItemUpdateActivity;
    }

    @Override
    public final void onFocusChange(View paramView, boolean paramBoolean) {
        if (!paramBoolean) {
            activity.requiredField.commitLastToken();
        }
    }
}
