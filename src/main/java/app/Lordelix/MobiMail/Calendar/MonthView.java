/*
 * Draws a six-week month grid of 42 day cells, one DayCell per model cell, built when the layout
 * is set up. Each draw recomputes the cell rectangles from the current size and sets the text size
 * first. A tap on a selectable day is shown pressed and handled after a short delay.
 */
package app.Lordelix.MobiMail.Calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;

public class MonthView extends CommonView {
	private DayCell[] dayCells = new DayCell[42]; 
	private DayCellPaints resources;
	
	public MonthView(Context context, CalendarMonthModel model) {
		super(context, model);
		initLayout(8, 4, 12);
	}
	
	@Override
	protected final void initLayout(int leftRightMargin, int topMargin, int bottomMargin) {
		super.initLayout(leftRightMargin, topMargin, bottomMargin);
		resources = new DayCellPaints(getContext());
		createDayCells();
	}

	public void setListener(MonthViewListener listener) {
		this.listener = listener;
	}

	@Override
	public final int getDesiredWidth() {
		return metrics.widthPixels;
	}
	
	@Override
	public final int getDesiredHeight() {
		// Six rows of 42 dp each, for example 504 pixels at density 2.
		return loadMetrics() * 6;
	}	
	
	private int loadMetrics() {
		return (int) (42 * metrics.density);
	}
	
	private int getTextSize() {
		// Text is half a row's height with a floor of 20 pixels: 42 at density 2, while density
		// 0.75 gives a 31-pixel row whose half, 15.5, is raised to 20.
		float min = 20;
		float size = 0.5f * loadMetrics();
		return (int) (size < min ? min : size);
	}
	
	private void createDayCells() {
		for (int i = 0 ; i < 42 ; i++) {
			CalendarDayCell dayCell = model.getCell(i);
			DayCell cell = new DayCell(resources, dayCell);
			dayCells[i] = cell;
		}
	}

	private void layoutCells(int width, int height) {
		// Integer division keeps the cell width whole, and leftPadding centres the leftover
		// pixels; width 1080 gives cells of 154 pixels and a 1-pixel pad.
		float cellWidth = width / 7;
		float cellHeight = height / 6;
		
		float leftPadding = (width - (7 * cellWidth)) / 2f;
		int row = 0;
		int col = 0;
		
		for (int i = 0 ; i < 42 ; i++) {
			DayCell dayCell = dayCells[i];
			col = i % 7;
			float left = (col * cellWidth) + leftPadding;
			float top = row * cellHeight;
			float right = left + cellWidth;
			float bottom = top + cellHeight;
			dayCell.setBounds(left, top, right, bottom);
			if (col == 6) {
				row = row + 1;
			}
		}		
	}
		
	@SuppressLint("WrongCall")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		layoutCells(width, height);

		float textSize = getTextSize();
		resources.textPaint.setTextSize(textSize);
		
		for (int i = 0 ; i < 42 ; i++) {
			DayCell dayCell = dayCells[i];
			dayCell.draw(canvas);
		}
	}

	@Override
	public final boolean handleTap(MonthViewListener c, float x, float y) {
		for (int i = 0 ; i < 42 ; i++) {
			DayCell dayCell = dayCells[i];
			if (dayCell.contains(x,y)) {
				CalendarDayCell day = dayCell.getDay();
				// Only the first cell containing the point decides, and an unselectable day is not
				// consumed. The pressed state is redrawn before SelectedDayClickRunnable runs 150
				// ms later.
				if (c.isDaySelectable(day)) {
					dayCell.setPressed(true);
					invalidate();
					postDelayed(new SelectedDayClickRunnable(this, dayCell, c, day), 150L);
					return true;
				}
				return false;
			}
		}
		return false;
	}
}
