package app.Lordelix.AppServices;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a horizontal fling into a navigation message for the given handler. The message's data
 * carries "Direction": 1 for a left-to-right fling (previous item), 2 for right-to-left (next
 * item).
 */
public final class GestureHandler extends GestureDetector.SimpleOnGestureListener
{
   private static final String TAG = GestureHandler.class.getName();

   // A fling counts only when it travels this far sideways, faster than this, and more sideways
   // than up or down, so vertical scrolling is left alone.
   private static final int MIN_DISTANCE = 120;
   private static final int MIN_VELOCITY = 200;

   final Handler handler;

   public GestureHandler(Handler handler)
   {
      this.handler = handler;
   }

   @Override
   public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
   {
      if (e1 == null || e2 == null)
         return false;
      float dx = e2.getX() - e1.getX();
      float dy = e2.getY() - e1.getY();
      if (Math.abs(dx) < MIN_DISTANCE || Math.abs(dx) < Math.abs(dy) || Math.abs(velocityX) < MIN_VELOCITY)
         return false;

      int direction = dx > 0 ? 1 : 2;
      if (DebugFlags.enabled)
         AppUtils.log(TAG, "fling direction " + direction);
      Message msg = handler.obtainMessage();
      Bundle b = new Bundle();
      b.putInt("Direction", direction);
      msg.setData(b);
      handler.sendMessage(msg);
      return true;
   }
}
