// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib): a view that keeps a
// menu view behind a content view and slides the content aside to show the menu. It is attached
// to an activity (taking over its content frame), opened and closed by call or by dragging, and
// sized by a behind width.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * A sliding menu: the menu (behind) view is laid out along one edge, the content (above) view
 * covers the whole area and is shifted sideways by the open offset. Offset 0 shows the content,
 * the full behind width shows the menu.
 */
public class SlidingMenu extends ViewGroup {

	/** The menu lies along the left edge. */
	public static final int LEFT = 0;
	/** The menu lies along the right edge. */
	public static final int RIGHT = 1;

	/** Dragging opens the menu only from a strip along the menu's edge of the content. */
	public static final int TOUCHMODE_MARGIN = 0;
	/** Dragging opens the menu from anywhere on the content. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** Dragging never opens the menu. */
	public static final int TOUCHMODE_NONE = 2;

	/** attachToActivity: the activity's content frame slides (the action bar stays). */
	public static final int SLIDING_CONTENT = 1;

	private static final int ANIMATION_MILLIS = 250;
	private static final int MARGIN_DIP = 48;
	private static final int MIN_FLING_DIP_PER_SECOND = 400;

	private final FrameLayout behindFrame;
	private final FrameLayout aboveFrame;
	private View menuView;

	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindWidth = -1;
	private float fadeDegree = 0f;
	private final Paint fadePaint = new Paint();

	/** Distance the content is moved towards the opposite edge, 0 .. menu width. */
	private int openOffset = 0;
	private boolean menuShowing = false;
	private final Scroller scroller;

	private final int touchSlop;
	private final int marginPx;
	private final int minFlingVelocity;
	private float downX;
	private float downY;
	private float lastX;
	private boolean dragging = false;
	private boolean touchTracked = false;
	private VelocityTracker velocityTracker;

	public SlidingMenu(final Context context) {
		super(context);
		behindFrame = new FrameLayout(context);
		aboveFrame = new FrameLayout(context);
		addView(behindFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(aboveFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scroller = new Scroller(context);
		float density = context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		marginPx = (int) (MARGIN_DIP * density + 0.5f);
		minFlingVelocity = (int) (MIN_FLING_DIP_PER_SECOND * density + 0.5f);
		fadePaint.setColor(Color.BLACK);
		setWillNotDraw(false);
	}

	/**
	 * Moves the activity's content frame's view (SLIDING_CONTENT, the one style there is) into
	 * this menu as the content view, and puts this menu in its place.
	 */
	public void attachToActivity(final Activity activity, final int slideStyle) {
		if (getParent() != null) {
			throw new IllegalStateException("SlidingMenu is already attached");
		}
		ViewGroup host = (ViewGroup) activity.findViewById(android.R.id.content);
		View moved = host.getChildCount() > 0 ? host.getChildAt(0) : null;
		if (moved != null) {
			host.removeView(moved);
		}
		host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (moved != null) {
			if (moved.getBackground() == null) {
				// The window background stays behind the menu, so the sliding content needs its own
				// the theme's window background, else black.
				TypedValue background = new TypedValue();
				activity.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
				if (background.resourceId != 0) {
					moved.setBackgroundResource(background.resourceId);
				} else {
					moved.setBackgroundColor(background.type >= TypedValue.TYPE_FIRST_COLOR_INT
							&& background.type <= TypedValue.TYPE_LAST_COLOR_INT ? background.data : Color.BLACK);
				}
			}
			setContent(moved);
		}
	}

	/**
	 * Sets the menu view shown behind the content.
	 */
	public void setMenu(final View view) {
		behindFrame.removeAllViews();
		menuView = view;
		if (view != null) {
			behindFrame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	public View getMenu() {
		return menuView;
	}

	/**
	 * Sets the content view that slides over the menu.
	 */
	private void setContent(final View view) {
		aboveFrame.removeAllViews();
		if (view != null) {
			aboveFrame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		showContent(false);
	}

	/**
	 * LEFT or RIGHT: the edge the menu lies along.
	 */
	public void setMode(final int newMode) {
		if (newMode != LEFT && newMode != RIGHT) {
			throw new IllegalArgumentException("mode must be LEFT or RIGHT");
		}
		mode = newMode;
		requestLayout();
	}

	/**
	 * TOUCHMODE_MARGIN, TOUCHMODE_FULLSCREEN or TOUCHMODE_NONE: where a drag on the content may
	 * open the menu.
	 */
	public void setTouchModeAbove(final int touchMode) {
		if (touchMode != TOUCHMODE_MARGIN && touchMode != TOUCHMODE_FULLSCREEN && touchMode != TOUCHMODE_NONE) {
			throw new IllegalArgumentException("unknown touch mode " + touchMode);
		}
		touchModeAbove = touchMode;
	}

	/**
	 * Width of the menu in pixels.
	 */
	public void setBehindWidth(final int width) {
		behindWidth = width;
		requestLayout();
	}

	/**
	 * How dark the menu is while covered, from 0 (no fading) to 1 (black when closed).
	 */
	public void setFadeDegree(final float degree) {
		if (degree < 0f || degree > 1f) {
			throw new IllegalArgumentException("fade degree must be between 0 and 1");
		}
		fadeDegree = degree;
		invalidate();
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	/** Shows the menu, animated. */
	public void showMenu() {
		showMenu(true);
	}

	public void showMenu(final boolean animate) {
		menuShowing = true;
		moveTo(menuWidth(), animate);
	}

	/** Shows the content, animated. */
	public void showContent() {
		showContent(true);
	}

	public void showContent(final boolean animate) {
		menuShowing = false;
		moveTo(0, animate);
	}

	/**
	 * Width the menu gets at the current size: the behind width if set, else the whole width.
	 */
	private int menuWidth() {
		int width = getWidth();
		int menu = behindWidth >= 0 ? behindWidth : width;
		if (width > 0 && menu > width) {
			menu = width;
		}
		return Math.max(menu, 0);
	}

	private void moveTo(final int target, final boolean animate) {
		scroller.forceFinished(true);
		if (!animate || getWidth() == 0) {
			setOpenOffset(target);
			return;
		}
		scroller.startScroll(openOffset, 0, target - openOffset, 0, ANIMATION_MILLIS);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			setOpenOffset(scroller.getCurrX());
			invalidate();
		}
	}

	private void setOpenOffset(final int offset) {
		int clamped = Math.max(0, Math.min(offset, menuWidth()));
		if (clamped == openOffset) {
			return;
		}
		openOffset = clamped;
		layoutAbove();
		invalidate();
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int menu = behindWidth >= 0 ? Math.min(behindWidth, width) : width;
		behindFrame.measure(MeasureSpec.makeMeasureSpec(menu, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		aboveFrame.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		int width = r - l;
		int menu = behindFrame.getMeasuredWidth();
		if (mode == LEFT) {
			behindFrame.layout(0, 0, menu, b - t);
		} else {
			behindFrame.layout(width - menu, 0, width, b - t);
		}
		// A size change keeps an open menu fully open.
		openOffset = menuShowing && scroller.isFinished() ? menu : Math.min(openOffset, menu);
		layoutAbove();
	}

	private void layoutAbove() {
		int width = aboveFrame.getMeasuredWidth();
		int height = aboveFrame.getMeasuredHeight();
		int left = mode == LEFT ? openOffset : -openOffset;
		aboveFrame.layout(left, 0, left + width, height);
	}

	@Override
	protected void dispatchDraw(final Canvas canvas) {
		super.dispatchDraw(canvas);
		int menu = behindFrame.getWidth();
		int aboveLeft = aboveFrame.getLeft();
		if (fadeDegree > 0f && menu > 0) {
			float closed = 1f - (float) openOffset / menu;
			fadePaint.setAlpha((int) (fadeDegree * closed * 255));
			if (mode == LEFT) {
				canvas.drawRect(0, 0, aboveLeft, getHeight(), fadePaint);
			} else {
				canvas.drawRect(aboveFrame.getRight(), 0, getWidth(), getHeight(), fadePaint);
			}
		}
	}

	/**
	 * Whether a touch that starts at x may begin a drag: on the uncovered content strip while the
	 * menu shows, else as the touch mode allows.
	 */
	private boolean mayStartDrag(final float x) {
		if (menuShowing) {
			return isOnContent(x);
		}
		switch (touchModeAbove) {
		case TOUCHMODE_FULLSCREEN:
			return true;
		case TOUCHMODE_MARGIN:
			return mode == LEFT ? x <= marginPx : x >= getWidth() - marginPx;
		default:
			return false;
		}
	}

	private boolean isOnContent(final float x) {
		return x >= aboveFrame.getLeft() && x < aboveFrame.getRight();
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			touchTracked = mayStartDrag(downX);
			// While the menu shows, a touch on the visible strip of content belongs to the menu.
			return touchTracked && menuShowing;
		case MotionEvent.ACTION_MOVE:
			if (!touchTracked) {
				return false;
			}
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
				boolean opening = mode == LEFT ? dx > 0 : dx < 0;
				if (opening != menuShowing) {
					dragging = true;
					lastX = ev.getX();
					return true;
				}
			}
			return false;
		default:
			touchTracked = false;
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		if (!touchTracked && ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			touchTracked = mayStartDrag(downX);
			return touchTracked;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				float delta = ev.getX() - lastX;
				scroller.forceFinished(true);
				setOpenOffset(openOffset + (int) (mode == LEFT ? delta : -delta));
			}
			lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getXVelocity();
				if (mode == RIGHT) {
					velocity = -velocity;
				}
				boolean open = Math.abs(velocity) > minFlingVelocity ? velocity > 0 : openOffset > menuWidth() / 2;
				if (open) {
					showMenu();
				} else {
					showContent();
				}
			} else if (menuShowing && isOnContent(ev.getX())) {
				// A tap on the visible strip of content closes the menu.
				showContent();
			}
			endTouch();
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				if (menuShowing) {
					showMenu();
				} else {
					showContent();
				}
			}
			endTouch();
			return true;
		default:
			return true;
		}
	}

	private void endTouch() {
		dragging = false;
		touchTracked = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
