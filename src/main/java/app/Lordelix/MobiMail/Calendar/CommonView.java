/*
 * Base class for the month calendar's custom-drawn views. The constructor that takes a model loads
 * the display metrics, and a subclass then calls initLayout to wrap itself in a vertical
 * LinearLayout container, sized to its desired height, which callers place through getContainer.
 * onMeasure keeps exact sizes and caps at-most sizes at the desired width and height that
 * subclasses supply. Subclasses override handleTap to hit-test touches.
 */
package app.Lordelix.MobiMail.Calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public abstract class CommonView extends View {
	protected LinearLayout container;  
	protected MonthViewListener listener;
	/**
	 * Filled only by the constructor taking a model; with the other constructors its fields stay
	 * zero, so density-based sizes come out as zero.
	 */
	protected final DisplayMetrics metrics = new DisplayMetrics();
	protected View.OnTouchListener touchListener = new CommonViewTouchListener(this);
	protected CalendarMonthModel model;
	
	public CommonView(Context context) {
		super(context);
	}
	
	public CommonView(Context context, AttributeSet attributes) {
		super(context, attributes);
	}

	public CommonView(Context context, CalendarMonthModel model) {
		super(context);
        this.model = model;
		loadMetrics();
	}
	
	/**
	 * Margins arrive in dp and are scaled by density with truncation, so 8 at density 1.5 becomes
	 * 12 pixels. Metrics must already be loaded, since the container height comes from
	 * getDesiredHeight.
	 */
	protected void initLayout(int leftRightMargin, int topMargin, int bottomMargin) {
		leftRightMargin *= metrics.density;
		topMargin *= metrics.density;
		bottomMargin *= metrics.density;
		container = createContainer(getContext(), getDesiredHeight(), leftRightMargin, topMargin, bottomMargin);
        container.addView(this);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnTouchListener(touchListener);
	}
	
	private void loadMetrics() {
		WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(metrics);
	}
	
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int width = measureWidth(widthSpec);
		int height = measureHeight(heightSpec);
		setMeasuredDimension(width, height);
	}	
	
	private int measureWidth(int measureSpec) {
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (MeasureSpec.getMode(measureSpec)) {
			case MeasureSpec.EXACTLY:
				return specSize;
			case MeasureSpec.AT_MOST:
				return Math.min(getDesiredWidth(), specSize);
			// Any mode other than EXACTLY or AT_MOST, that is UNSPECIFIED, measures as 0 rather
			// than the desired size.
			default:
				return 0;
		}
	}
	
	private int measureHeight(int measureSpec) {		
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (MeasureSpec.getMode(measureSpec)) {
			case MeasureSpec.EXACTLY:
				return specSize;
			case MeasureSpec.AT_MOST:
				return Math.min(getDesiredHeight(), specSize);
			default:
				return 0;
		}
	}
	
	public final LinearLayout getContainer() {
		return container;
	}
	
	protected static LinearLayout createContainer(Context context, int height, int leftRightMargin, int topMargin, int bottomMargin) {
        LinearLayout newContainer = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        params.setMargins(leftRightMargin, topMargin, leftRightMargin, bottomMargin);
        newContainer.setOrientation(LinearLayout.VERTICAL);
        newContainer.setLayoutParams(params);
        newContainer.setFocusable(false);
        newContainer.setFocusableInTouchMode(false);
        newContainer.setClickable(true);
        return newContainer;
    }
	
	protected static ScrollView createScrollView(Context context) {
		ScrollView view = new ScrollView(context);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}
	
	public static boolean isScrollable() {
		return true;
	}
	
	/**
	 * By default a tap is ignored and reported as not handled; subclasses override this with their
	 * own hit-testing.
	 */
	public boolean handleTap(MonthViewListener c, float x, float y) {
		return false;
	}
		
	public abstract int getDesiredWidth();
	public abstract int getDesiredHeight();
}
