/*
 * Single-method callback; MailToWebViewClient calls onLoadStart from its constructor when one is
 * given.
 */
package app.Lordelix.AppServices;

public interface LoadStartListener
{
   public abstract void onLoadStart();
}
