/*
 * Listener for a send result carrying an error string, and for a completion signal.
 */
package app.Lordelix.MobiMail.exchange;

public interface StepListener {
    void onEmailSent(String error);
    void onComplete();
}
