package app.Lordelix.AppServices;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import app.Lordelix.MobiMail.Get_pC_Activity;

/**
 * PIN field of Get_pC_Activity. It knows the screen's current step (2000 unlock, 2001 new PIN,
 * 2002 repeat new PIN, 2003 current PIN before a change) so that the screen's key handling can ask
 * it first. A plain EditText, because its screen is a plain android Activity.
 */
public class PCEditText extends EditText
{
   private static final String TAG = PCEditText.class.getName();

   Get_pC_Activity activity;
   int currAction = -1;

   public PCEditText(Context context)
   {
      super(context);
   }

   public PCEditText(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   public final void setCurrAction(Get_pC_Activity activity, int action)
   {
      this.activity = activity;
      this.currAction = action;
      if (DebugFlags.enabled)
         AppUtils.log(TAG, "current action " + action);
   }

   /**
    * Called for each key-down the screen dispatches. While the screen is locked (2000), Back must
    * not uncover the activity underneath, so it sends the whole task to the background instead and
    * the key is consumed. Every other key, and Back in the PIN-change steps, is left to the normal
    * handling.
    */
   public final boolean handleKeyEvent(KeyEvent event)
   {
      if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && currAction == 2000 && activity != null)
      {
         activity.moveTaskToBack(true);
         return true;
      }
      return false;
   }
}
