/*
 * Focus listener for the activity's optional field, mirroring FocusSaveListener: losing focus
 * calls commitLastToken on that field, and gaining focus does nothing.
 */
package app.Lordelix.MobiMail.Calendar;

import android.view.View;

/**
 * Notifies the optional field when it loses focus.
 * 
 * @see CalendarItemUpdateActivity
 *
 */
final class SecondaryFocusSaveListener implements View.OnFocusChangeListener {
    final CalendarItemUpdateActivity activity;

    SecondaryFocusSaveListener(CalendarItemUpdateActivity paramCalendarItemUpdateActivity) {
        activity = paramCalendarItemUpdateActivity;
    }

    @Override
    public final void onFocusChange(View paramView, boolean paramBoolean) {
        if (!paramBoolean) {
            activity.optionalField.commitLastToken();
        }
    }
}
