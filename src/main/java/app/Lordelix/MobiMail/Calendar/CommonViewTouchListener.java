package app.Lordelix.MobiMail.Calendar;

import android.view.MotionEvent;
import android.view.View;

/**
 * Handles touch events of a CommonView: MotionEvent.ACTION_DOWN and, when a listener
 * is set, MotionEvent.ACTION_UP at the touched position.
 *
 */
final class CommonViewTouchListener implements View.OnTouchListener {
    final CommonView commonView;

    CommonViewTouchListener(CommonView paramCommonView) {
        commonView = paramCommonView;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        float f1 = paramMotionEvent.getX();
        float f2 = paramMotionEvent.getY();
        // Action 0 is ACTION_DOWN and returns CommonView.isScrollable(). Action 1 is ACTION_UP and
        // taps only when a listener is set. Every other action returns false and is not consumed.
        boolean rc = paramMotionEvent.getAction() == 0
                ? CommonView.isScrollable()
                : commonView.listener != null && paramMotionEvent.getAction() == 1
                ? commonView.handleTap(commonView.listener, f1, f2)
                : false;
        return rc;
    }
}
