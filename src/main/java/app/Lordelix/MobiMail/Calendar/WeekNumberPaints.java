/*
 * Builds the paints for a week number column: a gray background fill without anti-aliasing,
 * centered text at the subtitle size scaled by density, and that text's font metrics, captured
 * after the paint is configured.
 */
package app.Lordelix.MobiMail.Calendar;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

public final class WeekNumberPaints extends ViewPaintBase {
    public final Paint backgroundPaint;
    public final Paint textPaint;
    public final Paint.FontMetrics fontMetrics;

    public WeekNumberPaints(Context context) {
        super(context);
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setAntiAlias(false);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setColor(CalendarTheme.getGrayColor());
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(CalendarTheme.getTextColor(true));
        this.textPaint.setTextSize(CalendarTheme.subtitleTextSize * this.displayMetrics.density);
        this.textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        // These metrics reflect the subtitle size, not the title size that the day cells use.
        this.fontMetrics = this.textPaint.getFontMetrics();
    }
}
