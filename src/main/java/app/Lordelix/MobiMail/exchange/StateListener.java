/*
 * Callbacks for an operation's start and for its error, success or cancel outcomes.
 */
package app.Lordelix.MobiMail.exchange;

public interface StateListener {
	void onStart();
	void onError(String message);
	void onSuccess();
	void onCancel();
}
