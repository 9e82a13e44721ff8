/*
 * Draws one day of a month grid on a canvas and tests touches against it. setBounds must run
 * before draw or contains, since both read the rectangles it fills. draw paints, in order, a
 * selection triangle, an event mark bar and the day number, using the paints object it was given
 * and the day's state. The pressed flag switches the number to the highlight color.
 */
package app.Lordelix.MobiMail.Calendar;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

public final class DayCell {
    private final CalendarDayCell day;
    private final DayCellPaints paints;
    private final int padding;
    private final RectF bounds = new RectF();
    private final RectF markRect = new RectF();
    private boolean pressed = false;

    public DayCell(DayCellPaints dayCellPaints, CalendarDayCell calendarDayCell) {
        this.paints = dayCellPaints;
        this.day = calendarDayCell;
        // Four density-independent pixels, truncated; at density 2.0 this is an 8 px inset for
        // both the triangle and the mark.
        this.padding = (int) (this.paints.displayMetrics.density * 4.0f);
    }

    public final CalendarDayCell getDay() {
        return this.day;
    }

    public final void setBounds(float left, float top, float right, float bottom) {
        // The bottom is truncated and pulled up one pixel, so 100.7 becomes 99, which leaves a one
        // pixel gap between rows.
        float bottomEdge = ((int) bottom) - 1;
        this.bounds.set(left, top, right, bottomEdge);
        // The mark is a bar one dp tall resting on the bottom edge; at density 2.0 it spans 97 to
        // 99 for the example above and is inset by the padding on both sides. Below density 1.0
        // the truncation gives it zero height.
        int markHeight = (int) (1.0f * this.paints.displayMetrics.density);
        this.markRect.set(left + this.padding, bottomEdge - markHeight, right - this.padding, bottomEdge);
    }

    // Triangle in the top left corner of the cell.
    private Path createCornerPath(float size) {
        // Right triangle whose two legs both have length size, starting at the padded top-left
        // corner; the last segment returns to the start point.
        Path path = new Path();
        path.moveTo(this.bounds.left + this.padding, this.bounds.top + this.padding);
        path.lineTo(this.bounds.left + this.padding + size, this.bounds.top + this.padding);
        path.lineTo(this.bounds.left + this.padding, this.bounds.top + this.padding + size);
        path.lineTo(this.bounds.left + this.padding, this.bounds.top + this.padding);
        return path;
    }

    public final void draw(Canvas canvas) {
        // ascent is negative and descent positive, so this is the height above the baseline minus
        // the descent; with ascent -30 and descent 8 it is 22.
        float textHeight = Math.abs(this.paints.fontMetrics.ascent) - this.paints.fontMetrics.descent;
        if (this.day.isSelected()) {
            canvas.drawPath(createCornerPath(0.6f * textHeight), this.paints.selectionPaint);
        }
        if (this.day.hasEventMark()) {
            // The color is set on every draw because the paint keeps whatever color was last set
            // on it, possibly by another cell.
            this.paints.markPaint.setColor(CalendarTheme.getSecondaryColor(this.day.isWeekend()));
            canvas.drawRect(this.markRect, this.paints.markPaint);
        }
        this.paints.textPaint.setColor(this.pressed ? CalendarTheme.getHighlightColor() : CalendarTheme.getTextColor(this.day.isEnabled()));
        // Drawn last so the number sits above the triangle and the mark. The baseline is half the
        // text height below the center, for example centerY + 11 for a height of 22, which centers
        // the glyphs vertically. Text align is CENTER, so x is the middle of the cell.
        canvas.drawText(Integer.toString(this.day.getDay()), this.bounds.centerX(), (textHeight / 2.0f) + this.bounds.centerY(), this.paints.textPaint);
    }

    public final boolean contains(float x, float y) {
        return this.bounds.contains(x, y);
    }

    public final void setPressed(boolean pressed) {
        this.pressed = pressed;
    }
}
