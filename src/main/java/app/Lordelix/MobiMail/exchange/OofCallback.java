/*
 * OofBackgroundTask calls onStarted and onFinished on the UI thread around its request, and
 * onSuccess or onError from the worker thread between them.
 */
package app.Lordelix.MobiMail.exchange;

/*****************************************************************************************
 * OofCallback
 * 
 * Callback for out-of-office background operations.
 ******************************************************************************************/
public interface OofCallback {
	public void onStarted();

	public void onFinished(boolean failed);

	public void onSuccess();

	public void onError(String errorMessage);
}
