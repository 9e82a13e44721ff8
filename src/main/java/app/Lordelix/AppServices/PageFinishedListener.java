/*
 * Single-method callback that MailToWebViewClient calls from onPageFinished when one is given.
 */
package app.Lordelix.AppServices;

public interface PageFinishedListener
{
   public abstract void onPageLoaded();
}
