/*
 * Time picker dialog that passes the context, set listener, starting hour, minute and 24-hour flag
 * straight to its HoloEverywhere superclass, adding no behaviour of its own.
 */
package app.Lordelix.MobiMail.Calendar;

import android.content.Context;

import org.holoeverywhere.app.TimePickerDialog;

/**
 * Calendar time picker dialog.
 *
 */
public final class CalendarTimePickerDialog extends TimePickerDialog {

    public CalendarTimePickerDialog(Context paramContext, OnTimeSetListener paramOnTimeSetListener, int paramInt1, int paramInt2, boolean paramBoolean) {
        super(paramContext, paramOnTimeSetListener , paramInt1, paramInt2, paramBoolean);
    }
}
