/*
 * Copies the location text into the activity's event after each edit finishes, and sets the
 * modified flag only when the new text differs from the stored location.
 */
package app.Lordelix.MobiMail.Calendar;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Calendar item location field watcher.
 * 
 * @see CalendarItemUpdateActivity
 *
 */
final class CalendarFieldWatcher implements TextWatcher {
    final CalendarItemUpdateActivity activity;

    CalendarFieldWatcher(CalendarItemUpdateActivity paramCalendarItemUpdateActivity) {
        activity = paramCalendarItemUpdateActivity;
    }

    @Override
    public final void afterTextChanged(Editable paramEditable) {
        // Because the text is compared first, restoring the same location text leaves modified
        // untouched.
        if (!activity.event.getLocation().equals(paramEditable.toString())) {
            activity.modified = true;
            activity.event.setLocation(paramEditable.toString());
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count,
            int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
