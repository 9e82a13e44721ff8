/*
 * Draws the month title bar: a square previous-arrow button on the left, a square next-arrow
 * button on the right and the model's title between them, all sized from a 48 dp height. An arrow
 * appears only when the model reports the adjacent month in range. A tap on an arrow marks it
 * pressed, redraws it in the highlight paint and posts a month-change runnable 150 ms later; a tap
 * on the title calls onCurrentDayClick.
 */
package app.Lordelix.MobiMail.Calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

public class MonthViewControlBar extends CommonView {
	private MonthTitlePaints paints;
	
	boolean prevPressed = false;
	boolean nextPressed = false;
	
	private final RectF prevBounds = new RectF();
	private final RectF titleBounds = new RectF();
	private final RectF nextBounds = new RectF();
	/**
	 * Side of the square arrow buttons, equal to the bar height: 96 pixels at density 2.
	 */
	private int buttonSize;
	
	public MonthViewControlBar(Context context, CalendarMonthModel model) {
		super(context, model);
		initLayout(0, 0, 0);
	}
	
	@Override
	protected final void initLayout(int leftRightMargin, int topMargin, int bottomMargin) {
		super.initLayout(leftRightMargin, topMargin, bottomMargin);
		paints = new MonthTitlePaints(getContext());
		buttonSize = getDesiredHeight();	
    }
	
	@Override
	public final int getDesiredWidth() {
		return metrics.widthPixels;
	}
	
	@Override
	public final int getDesiredHeight() {
		return (int) (48 * metrics.density);
	}
	
	/**
	 * Recomputes the hit and draw rectangles on every draw. At width 1080 with 96-pixel buttons,
	 * prev spans 0–96, next spans 984–1080 and the title spans 96–984.
	 */
	private void measureWidth(int width) {
		prevBounds.set(0, 0, buttonSize, buttonSize);
		nextBounds.set(width - buttonSize, 0, width, buttonSize);
		titleBounds.set(buttonSize, 0, nextBounds.left, buttonSize);
	}
	
	private static RectF shrinkVertically(RectF bounds) {
		RectF b = new RectF(bounds);
		// Insets top and bottom by 17% of the height each, so a 96-pixel button leaves an arrow
		// about 63 pixels tall.
		b.inset(0, b.height() * .17f);
		return b;
	}
	
	private Path leftArrowPath(RectF bounds) {
		RectF b = shrinkVertically(bounds);
		Path p = new Path();
		// The triangle is 40% of the button wide and centred horizontally: 38.4 pixels wide with a
		// 28.8-pixel offset in a 96-pixel button.
		float buttonWidth = 0.4f * buttonSize;
		float leftOffset = (buttonSize - buttonWidth) / 2f;
		p.moveTo(b.left + leftOffset, b.centerY());
		p.lineTo(b.left + leftOffset + buttonWidth, b.top);
		p.lineTo(b.left + leftOffset + buttonWidth, b.bottom);
		p.lineTo(b.left + leftOffset, b.centerY());
		return p;
	}	
	
	private Path rightArrowPath(RectF bounds) {
		RectF b = shrinkVertically(bounds);
		Path p = new Path();
		float buttonWidth = 0.4f * buttonSize;
		float leftOffset = (buttonSize - buttonWidth) / 2f;
		p.moveTo(b.left + leftOffset, b.top);
		p.lineTo(b.left + leftOffset + buttonWidth, b.centerY());
		p.lineTo(b.left + leftOffset, b.bottom);
		p.lineTo(b.left + leftOffset, b.top);
		return p;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		measureWidth(width);
		
		// draw previous button:
		if (model.isMonthInRange(-1)) {
			Path left = leftArrowPath(prevBounds);
			// A pressed arrow draws with highlightPaint instead of backgroundPaint.
			if (prevPressed) {
				canvas.drawPath(left, paints.highlightPaint);
			} else {
				canvas.drawPath(left, paints.backgroundPaint);
			}
		}
		
		// draw next button:
		if (model.isMonthInRange(1)) {
			Path right = rightArrowPath(nextBounds);
			if (nextPressed) {
				canvas.drawPath(right, paints.highlightPaint);
			} else {
				canvas.drawPath(right, paints.backgroundPaint);
			}
		}
		
		// draw month title:
		float titleHeight = Math.abs(paints.fontMetrics.ascent);
		float titleXBase = titleBounds.centerX();
		// Adding half the ascent to the centre Y lowers the baseline, which roughly centres the
		// glyphs vertically.
		float titleYBase = titleHeight / 2f + titleBounds.centerY();
		String title = model.getTitle();
		canvas.drawText(title, titleXBase, titleYBase, paints.textPaint);
	}
	
	@Override
	public final boolean handleTap(MonthViewListener c, float x, float y) {
		if (prevBounds.contains(x, y)) {
			if (model.isMonthInRange(-1)) {
				prevPressed = true;
				invalidate();
				postDelayed(new PrevMonthClickRunnable(this, c), 150L);
				return true;
			} else {
				return false;
			}
		} else if (nextBounds.contains(x, y)) {
			if (model.isMonthInRange(1)) {
				nextPressed = true;
				invalidate();
				postDelayed(new NextMonthClickRunnable(this, c), 150L);
				return true;
			} else {
				return false;
			}
		} else if (titleBounds.contains(x, y)) {
			c.onCurrentDayClick();
			return true;
		}
		return false;
	}
}
