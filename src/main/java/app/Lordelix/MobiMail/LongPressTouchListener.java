/*
 * Detects a long press on an email row's icon. A touch down schedules the long-press task after
 * 500 ms and records the pressed view on the adapter. An up or cancel before then unschedules it.
 */
package app.Lordelix.MobiMail;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

final class LongPressTouchListener implements View.OnTouchListener {
	private final Handler handler;
	private final Runnable longPressTask;
	private final EmailListAdapter owner;
	LongPressTouchListener(EmailListAdapter owner, Handler handler, Runnable longPressTask){
		this.owner = owner;
		this.handler = handler;
		this.longPressTask = longPressTask;
	}
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		boolean retValue = true;
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
           this.handler.postDelayed(this.longPressTask, 500);
           // This flag gates the cancel branch below, so an up or cancel only unschedules while a
           // press is still pending.
           this.owner.longPressPending = true;
           this.owner.pressedView = view;
		} else if ((event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL)
				&& this.owner.longPressPending) {
        	   this.owner.longPressPending = false;
        	   this.handler.removeCallbacks(this.longPressTask);
		} else {
			// Moves, and an up or cancel once the flag is already clear, return false, so the view
			// handles them as usual.
			retValue = false;;
		}
		
		return retValue;
	}
}
