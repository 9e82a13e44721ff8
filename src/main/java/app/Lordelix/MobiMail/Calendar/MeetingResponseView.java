/*
 * Callbacks for a meeting response screen: message and note text, confirm and cancel.
 */
package app.Lordelix.MobiMail.Calendar;

public interface MeetingResponseView extends MessageView {
    void cancel();

    void confirm();

    void setMessage(String str);

    void setNote(String str);
}
