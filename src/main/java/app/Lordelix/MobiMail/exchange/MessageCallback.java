/*
 * Callback that receives message content as a string and offers a checkDailyState hook.
 */
package app.Lordelix.MobiMail.exchange;

public interface MessageCallback {
	public void onMessage(String content);
	public void checkDailyState();
}
