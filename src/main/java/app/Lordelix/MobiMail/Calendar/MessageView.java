/*
 * Minimal callbacks shared by the calendar screens: hide progress and show an error message.
 */
package app.Lordelix.MobiMail.Calendar;

public interface MessageView {
    void hideProgress();

    void showError(String str);
}
