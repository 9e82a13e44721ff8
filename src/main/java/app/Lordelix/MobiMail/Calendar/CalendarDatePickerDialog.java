/*
 * Date picker dialog whose title shows the picked date. The constructor sets the title from the
 * starting year, zero-based month and day, and each onDateChanged call rebuilds it through
 * updateTitle. No date-set listener is passed to the superclass.
 */
package app.Lordelix.MobiMail.Calendar;

import android.content.Context;

import java.util.Calendar;

import app.Lordelix.AppServices.AppUtils;

import org.holoeverywhere.app.DatePickerDialog;
import org.holoeverywhere.widget.DatePicker;

/**
 * Date picker that shows the chosen date as its title.
 *
 */
public final class CalendarDatePickerDialog extends DatePickerDialog {

    public CalendarDatePickerDialog(Context paramContext, int paramInt1, int paramInt2, int paramInt3) {
        super(paramContext, null, paramInt1, paramInt2, paramInt3);
        updateTitle(paramInt1, paramInt2, paramInt3);
    }

    @Override
    public final void onDateChanged(DatePicker paramDatePicker, int paramInt1, int paramInt2, int paramInt3) {
        updateTitle(paramInt1, paramInt2, paramInt3);
    }

    private void updateTitle(int paramInt1, int paramInt2, int paramInt3) {
        // Starts from the current moment, so the time of day stays the current one; only year,
        // month and day are replaced before formatting.
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.set(Calendar.YEAR, paramInt1);
        localCalendar.set(Calendar.MONTH, paramInt2);
        localCalendar.set(Calendar.DAY_OF_MONTH, paramInt3);
        setTitle(AppUtils.formatDate(localCalendar.getTime(), false, false));
    }
}
