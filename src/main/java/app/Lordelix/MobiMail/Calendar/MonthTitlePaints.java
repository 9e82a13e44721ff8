/*
 * Builds the paints for a month title bar: an accent-colored background fill, a highlight fill,
 * centered text at the title size scaled by screen density, and that text's font metrics. The base
 * class fills in the display metrics before these are built.
 */
package app.Lordelix.MobiMail.Calendar;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

public final class MonthTitlePaints extends ViewPaintBase {
    public final Paint backgroundPaint;
    public final Paint highlightPaint;
    public final Paint textPaint;
    public final Paint.FontMetrics fontMetrics;

    public MonthTitlePaints(Context context) {
        super(context);
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setColor(CalendarTheme.getAccentColor());
        this.highlightPaint = new Paint();
        this.highlightPaint.setAntiAlias(true);
        this.highlightPaint.setStyle(Paint.Style.FILL);
        this.highlightPaint.setColor(CalendarTheme.getHighlightColor());
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(CalendarTheme.getBrownColor());
        this.textPaint.setTextSize(CalendarTheme.titleTextSize * this.displayMetrics.density);
        this.textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        // Captured after size and typeface are set, so they match only the text paint as
        // configured here.
        this.fontMetrics = this.textPaint.getFontMetrics();
    }
}
