/*
 * Mutable holder for a calendar item being edited: a key, start and end times, text, a kind and a
 * reminder, each written through its own setter and read back where a getter exists.
 */
package app.Lordelix.MobiMail.Calendar;

public final class CalendarItemDraft {
    /**
     * Every numeric field starts at -1 and the text starts as an empty string, so a value that was
     * never set can be told apart from one that was.
     */
    private long itemKey = -1;
    private long start = -1;
    private long end = -1;
    private String text = "";
    private int kind = -1;
    private long reminder = -1;

    public final void setItemKey(long key) {
        this.itemKey = key;
    }

    public final long getStart() {
        return this.start;
    }

    public final void setStart(long start) {
        this.start = start;
    }

    public final void setEnd(long end) {
        this.end = end;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final int getKind() {
        return this.kind;
    }

    public final void setKind(int kind) {
        this.kind = kind;
    }

    public final long getReminder() {
        return this.reminder;
    }

    public final void setReminder(long reminder) {
        this.reminder = reminder;
    }
}
