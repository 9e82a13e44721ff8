/*
 * Keeps the activity's event subject in step with the subject edit text. On each text change it
 * compares the stored subject with the field's full current text; only when they differ does it
 * mark the activity modified and copy the text in.
 */
package app.Lordelix.MobiMail.Calendar;

import android.text.Editable;
import android.text.TextWatcher;

import app.Lordelix.AppServices.MobiEditText;

/**
 * Marks CalendarItemUpdateActivity as modified and stores the subject when the text changes.
 * 
 * @see CalendarItemUpdateActivity
 *
 */
final class CalendarEditTextWatcher implements TextWatcher {
    final CalendarItemUpdateActivity activity;
    final MobiEditText editText;

    CalendarEditTextWatcher(CalendarItemUpdateActivity paramCalendarItemUpdateActivity,
            MobiEditText paramMobiEditText) {
        activity = paramCalendarItemUpdateActivity;
        editText = paramMobiEditText;
    }

    @Override
    public final void afterTextChanged(Editable paramEditable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count,
            int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Reads the whole text from the edit text rather than the changed span; skipping equal
        // text means that refilling the field with the same value does not mark the item modified.
        if (!activity.event.getSubject().equals(editText.getText().toString())) {
            activity.modified = true;
            activity.event.setSubject(editText.getText().toString());
        }
    }
}
