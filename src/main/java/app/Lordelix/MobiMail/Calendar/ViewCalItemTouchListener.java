/*
 * Forwards every touch on a view to the activity's gesture detector and returns its result, which
 * tells Android whether the event was consumed.
 */
package app.Lordelix.MobiMail.Calendar;

import android.view.MotionEvent;
import android.view.View;

final class ViewCalItemTouchListener implements View.OnTouchListener {
    final ViewCalItemActivity activity;

    ViewCalItemTouchListener(ViewCalItemActivity viewCalItemActivity) {
        this.activity = viewCalItemActivity;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return this.activity.gestureDetector.onTouchEvent(motionEvent);
    }
}
