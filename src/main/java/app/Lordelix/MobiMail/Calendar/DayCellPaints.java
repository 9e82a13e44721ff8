/*
 * Builds the paints a DayCell draws with: a filled mark paint, a centered text paint at the title
 * size scaled by screen density, a filled selection paint, and the text paint's font metrics. The
 * base constructor runs first and supplies the display metrics.
 */
package app.Lordelix.MobiMail.Calendar;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

public final class DayCellPaints extends ViewPaintBase {
    public final Paint markPaint;
    public final Paint textPaint;
    public final Paint.FontMetrics fontMetrics;
    public final Paint selectionPaint;

    public DayCellPaints(Context context) {
        super(context);
        this.markPaint = new Paint();
        this.markPaint.setAntiAlias(true);
        this.markPaint.setStyle(Paint.Style.FILL);
        this.markPaint.setStrokeWidth(1.0f);
        this.markPaint.setColor(CalendarTheme.getSecondaryColor(false));
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(CalendarTheme.getTextColor(true));
        this.textPaint.setTextSize(CalendarTheme.titleTextSize * this.displayMetrics.density);
        this.textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        // The metrics are captured once, after size and typeface are set, so changing textPaint
        // later does not update them.
        this.fontMetrics = this.textPaint.getFontMetrics();
        this.selectionPaint = new Paint();
        this.selectionPaint.setStyle(Paint.Style.FILL);
        this.selectionPaint.setColor(CalendarTheme.getBlueColor());
    }
}
