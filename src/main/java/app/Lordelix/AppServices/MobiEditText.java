/*
 * An EditText that swallows Enter key-down events until disableEnterKey is called, after which
 * every key goes to the default handling.
 */
package app.Lordelix.AppServices;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;

import org.holoeverywhere.widget.EditText;

public class MobiEditText extends EditText{
	Rect bounds = new Rect();
	Paint paint = new Paint();
	
    public MobiEditText(Context context){
        super(context);
     
    }
 
    public MobiEditText(Context context, AttributeSet attrs){
        super(context, attrs);
        setCursorVisible(true);
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
    	super.onDraw(canvas);
    }

    // Swallows the Enter key while interception is enabled
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
  	        if (enterIntercepted && keyCode == KeyEvent.KEYCODE_ENTER) {
  	        	return true;
	  		}
	        return super.onKeyDown(keyCode, event);   
  	}
    
    /**
     * Starts true, so Enter is blocked from construction; disableEnterKey only turns it off and
     * nothing here turns it back on.
     */
    boolean enterIntercepted = true;
    public final void disableEnterKey(){
    	enterIntercepted = false;
    }
    
}
