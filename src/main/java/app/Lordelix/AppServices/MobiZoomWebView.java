package app.Lordelix.AppServices;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that shows email and calendar bodies. It is created in code by ViewEmailFragment and
 * declared in the calendar item layout, hence both constructors.
 */
public class MobiZoomWebView extends WebView
{
   public MobiZoomWebView(Context context)
   {
      super(context);
   }

   public MobiZoomWebView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }
}
