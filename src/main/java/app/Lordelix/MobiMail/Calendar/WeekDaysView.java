/*
 * Draws one row of seven weekday abbreviations above the month grid. The names are read from
 * string resources once, when the class is initialized, in both Monday-first and Sunday-first
 * order. Each draw lays out seven equal cells across the current width and picks the order from
 * the default calendar's first day of the week. Only the constructor that takes a model sets up
 * the layout, paints and cell rectangles that drawing relies on.
 */
package app.Lordelix.MobiMail.Calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

public class WeekDaysView extends CommonView {
	/**
	 * The static initializers call MobiMailApp.getAppContext(), so the application context must
	 * exist before this class is first used, and the names keep the language active at that
	 * moment.
	 */
	private static final String[] mondayFirstNames =  {
			MobiMailApp.getAppContext().getString(ResourceIds.global_Mon), 
			MobiMailApp.getAppContext().getString(ResourceIds.global_Tue), 
			MobiMailApp.getAppContext().getString(ResourceIds.global_Wed),
			MobiMailApp.getAppContext().getString(ResourceIds.global_Thu), 
			MobiMailApp.getAppContext().getString(ResourceIds.global_Fri), 
			MobiMailApp.getAppContext().getString(ResourceIds.global_Sat),
			MobiMailApp.getAppContext().getString(ResourceIds.global_Sun)};
	private static final String[] sundayFirstNames = {
		MobiMailApp.getAppContext().getString(ResourceIds.global_Sun),
		MobiMailApp.getAppContext().getString(ResourceIds.global_Mon), 
		MobiMailApp.getAppContext().getString(ResourceIds.global_Tue), 
		MobiMailApp.getAppContext().getString(ResourceIds.global_Wed),
		MobiMailApp.getAppContext().getString(ResourceIds.global_Thu), 
		MobiMailApp.getAppContext().getString(ResourceIds.global_Fri), 
		MobiMailApp.getAppContext().getString(ResourceIds.global_Sat)};
	private WeekNumberPaints resources;
	/**
	 * The entries start as null; setCell and measureWidth need createCellBounds to have filled
	 * both arrays first.
	 */
	private final RectF[] cellBounds = new RectF[7]; 
	private final RectF[] cellInsetBounds = new RectF[7];
	
	public WeekDaysView(Context context) {
		super(context);
	}

	public WeekDaysView(Context context, AttributeSet attributes) {
		super(context, attributes);
	}
	
	public WeekDaysView(Context context, CalendarMonthModel model) {
		super(context, model);
		initLayout(8, 4, 4);
		createCellBounds();
	}
	
	@Override
	protected final void initLayout(int leftRightMargin, int topMargin, int bottomMargin) {
		super.initLayout(leftRightMargin, topMargin, bottomMargin);
		resources = new WeekNumberPaints(getContext());
	}
	
	@Override
	public final int getDesiredWidth() {
		return metrics.widthPixels;
	}
	
	@Override
	public final int getDesiredHeight() {
		// 24 dp per row, or 48 pixels at density 2; the text is 45% of that with a 20-pixel floor,
		// which gives 21 pixels there.
		return loadMetrics();
	}
	
	private int loadMetrics() {
		return (int) (24 * metrics.density);
	}
	
	private int getTextSize() {
		float min = 20;
		float size = 0.45f * loadMetrics();
		return (int) (size < min ? min : size);
	}
	
	public void setCell(int cell, float x1, float y1, float x2, float y2) {
		cellBounds[cell].set(x1, y1, x2, y2);
		cellInsetBounds[cell].set(cellBounds[cell]);
		// cellInsetBounds holds the cell shrunk by 1 pixel on every side.
		cellInsetBounds[cell].inset(1, 1);
	}
	
	private void createCellBounds() {
		for (int i = 0 ; i < 7 ; i++) {
			cellBounds[i] = new RectF();
			cellInsetBounds[i] = new RectF();
		}
	}
	
	private void measureWidth(int width) {
		// Uses the same integer-width formula as the month grid, with leftPadding centring the
		// remainder; both views use 8 dp side margins, so the columns line up.
		float cellWidth = width / 7;
		float cellHeight = loadMetrics();
		float leftPadding = (width - (7 * cellWidth)) / 2f;
		float bottomPadding = 0f;
		for (int i = 0 ; i < 7 ; i++) {
			float left = (i * cellWidth) + leftPadding;
			float right = left + cellWidth;
			float top = bottomPadding + 0;
			float bottom = top + cellHeight;				
			setCell(i, left, top, right, bottom);
		}	
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		measureWidth(width);
		
		float textSize = getTextSize();
		resources.textPaint.setTextSize(textSize);
		
	    for (int i = 0 ; i < 7 ; i++) {
	      RectF bounds = cellBounds[i];
	      int textColor = CalendarTheme.getOrangeColor();
	      resources.textPaint.setColor(textColor);

	      float textXBase = bounds.centerX();
	      float textYBase = bounds.bottom - 8 * resources.displayMetrics.density;

	      // check which day names to use based on the week start day:
	      int firstDayOfWeek = java.util.Calendar.getInstance().getFirstDayOfWeek();
	      String[] dayNames;
	      // Any first day other than Monday, including Saturday, falls back to the Sunday-first
	      // names.
	      if (firstDayOfWeek == java.util.Calendar.MONDAY) {
	    	  dayNames = mondayFirstNames; 
	      } else {
	    	  dayNames = sundayFirstNames;
	      }
	      
	      // then draw the day name text:
	      canvas.drawText(dayNames[i], textXBase, textYBase, resources.textPaint);
	    }	
	}
}
