/*
 * Callbacks that a calendar item edit screen implements so its fields, icon, title and shown item
 * can be filled in, plus the progress and error callbacks inherited from MessageView.
 */
package app.Lordelix.MobiMail.Calendar;

public interface CalendarItemEditView extends MessageView {
    void loadData();

    void setAttendees(String str);

    void setBody(String str);

    void setIconRes(int i);

    void setLocation(String str);

    void setSubject(String str);

    void setTitleRes(int i);

    void showItem(CalendarItem calendarItem);
}
