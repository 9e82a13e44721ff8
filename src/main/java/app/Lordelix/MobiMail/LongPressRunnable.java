package app.Lordelix.MobiMail;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import app.Lordelix.AppServices.AppUtils;

/**
 * Runs 500 ms after a touch down on a row's type icon, unless the touch was released first. It
 * acts on the adapter's pressedView, which is the last view touched.
 */
final class LongPressRunnable implements Runnable {
   final EmailListAdapter owner;
   LongPressRunnable(EmailListAdapter owner){
	   this.owner = owner;
   }
   @Override
   public final void run() {
      // Don't do this when the menu is open...
      if (!this.owner.listActivity.slidingMenu.isMenuShowing()) {
         // Vibrate if possible
         Vibrator v = (Vibrator) MobiMailApp.getAppContext()
        		 .getSystemService(
        				 Context.VIBRATOR_SERVICE);
         // Vibrates for 50 ms to confirm the long press.
         v.vibrate(50);
            
         // Toggle the cell's background color
         if(!this.owner.getMultiSelect()){
            // pressedView is the type icon, and its parent is the row cell highlighted here. In
            // multi-select mode, only the vibration happens.
            View cellLayout1 = (View)this.owner.pressedView.getParent();
            cellLayout1.setBackgroundColor(AppUtils.getCheckedBackgroundColor());
            
            // Select the pressed item on the main thread
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ClearPressedRunnable(this));
         }
      }
      else {
    	  // While the sliding menu is open, the press is dropped and the pending flag is cleared.
    	  this.owner.longPressPending = false;
      }         
   }
}
