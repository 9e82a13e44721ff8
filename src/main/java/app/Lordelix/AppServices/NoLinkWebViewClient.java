package app.Lordelix.AppServices;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class NoLinkWebViewClient extends WebViewClient
{
   Activity activity;

   public NoLinkWebViewClient(Activity activity)
   {
      super();
      this.activity = activity;
   }

   /**
    * Consumes every link, so the WebView never navigates away and nothing is opened elsewhere.
    */
   @Override
   public final boolean shouldOverrideUrlLoading(WebView view, String url)
   {
      // Return true so we no longer load the URL
      return true;
   }
}
