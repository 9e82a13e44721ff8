/*
 * Date picker dialog whose title follows the selected date. The constructor passes no date-set
 * listener to the superclass and sets the first title. onDateChanged rebuilds the title on each
 * change by loading the year, the zero-based month and the day into a Calendar and formatting it
 * with AppUtils.formatDate.
 */
package app.Lordelix.MobiMail.Tasks;

import android.content.Context;

import java.util.Calendar;

import org.holoeverywhere.app.DatePickerDialog;
import org.holoeverywhere.widget.DatePicker;

import app.Lordelix.AppServices.AppUtils;

public final class TaskDatePickerDialog extends DatePickerDialog {
    @Override
    public final void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        updateTitle(year, monthOfYear, dayOfMonth);
    }

    public TaskDatePickerDialog(Context context, int year, int monthOfYear, int dayOfMonth) {
        super(context, null, year, monthOfYear, dayOfMonth);
        updateTitle(year, monthOfYear, dayOfMonth);
    }

    private void updateTitle(int year, int monthOfYear, int dayOfMonth) {
        // Time-of-day fields keep the current clock values; only year, month and day are
        // overwritten.
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        setTitle(AppUtils.formatDate(calendar.getTime(), false, false));
    }
}
