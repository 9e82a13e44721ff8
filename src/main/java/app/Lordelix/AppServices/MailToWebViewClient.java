package app.Lordelix.AppServices;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.Lordelix.MobiMail.ComposeEmailActivity;

/**
 * Sends mailto links to the compose screen, tel: links to the dialer and other links to an
 * external viewer. The WebView loads a link itself only when starting the activity fails.
 */
public class MailToWebViewClient extends WebViewClient
{
   private static final String TAG = MailToWebViewClient.class.getName();

   Activity activity;
   PageFinishedListener pageListener = null;
   LoadStartListener loadListener = null;

   public MailToWebViewClient(Activity activity, PageFinishedListener listener, LoadStartListener listener2)
   {
      super();

      loadListener = listener2;

      // Fires once, at construction, not on each page load.
      if (loadListener != null) loadListener.onLoadStart();

      this.activity = activity;

      this.pageListener = listener;
   }

   @Override
   @SuppressLint("DefaultLocale")
   public boolean shouldOverrideUrlLoading(WebView view, String url)
   {
      // If the url is MailTo
      if (MailTo.isMailTo(url))
      {
         handleMailTo(url);
      }
      // If the URL is to make a phone call (tel:XXXXXXX)
      else if (url.startsWith("tel:"))
      {
         try
         {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            activity.startActivity(intent);
         }
         catch (ActivityNotFoundException e)
         {
            AppUtils.logError(TAG, e);
            // Returning false lets the WebView try the tel: URL itself when no dialer exists.
            return false;
         }
      }
      // If it's a regular web link then use standard system to handle it
      else
      {
         try
         {
        	Intent intent;
      		
      		intent = new Intent(Intent.ACTION_VIEW);
      		
        	if (url.toUpperCase().startsWith("WWW"))
        	{
        		intent.setData(Uri.parse("http://" + url));
        	}
        	else
        	{
        		intent.setData(Uri.parse(url));
        	}  
        	
        	activity.startActivity(intent);
         }
         catch (ActivityNotFoundException e)
         {
            AppUtils.logError(TAG, e);
            return false;
         }
      }

      // Return true so we no longer load the URL
      return true;
   }

   @Override
   public void onPageFinished(WebView view, String url)
   {
      super.onPageFinished(view, url);

      // Notified after the superclass hook on every finished page.
      if (pageListener != null) pageListener.onPageLoaded();
   }

   /**
    * Create a new email using the mailTo data.
    * Will do the following fields:
    * to, cc, subject, body
    *
    * @param url
    */
   private void handleMailTo(String url)
   {
      String to = null;
      String cc = null;

      MailTo mailToUrl = MailTo.parse(url);

      to = mailToUrl.getTo();
      cc = mailToUrl.getCc();

      // Commas become semicolons, and a semicolon is appended below, so "a,b" yields "a;b;". A
      // present but empty field still yields ";".
      if (to != null && !to.equals(""))
      {
         to = to.replace(",", ";");
      }

      if (cc != null && !cc.equals(""))
      {
         cc = cc.replace(",", ";");
      }

      Intent newEmail = new Intent(activity, ComposeEmailActivity.class);
      newEmail.putExtra("composeType", 5);

      // fill the to field.
      if (to != null)
      {
         newEmail.putExtra("emailTo", to + ";");
         newEmail.putExtra("emailToRecipients", to + ";");
      }

      // fill the cc field
      if (cc != null)
      {
         newEmail.putExtra("emailCc", cc + ";");
         newEmail.putExtra("emailCcRecipients", cc + ";");
      }

      // fill the subject field
      if (mailToUrl.getSubject() != null)
         newEmail.putExtra("emailSubject", mailToUrl.getSubject());

      // fill the body
      if (mailToUrl.getBody() != null)
         newEmail.putExtra("emailBody", mailToUrl.getBody());

      activity.startActivity(newEmail);
   }
}
