/*
 * Keeps the cal_alarms table as a copy of alarm times derived from calendar events. Rows come from
 * each event through CalendarAlarmScheduler, either for all events at once or for one event after
 * its old rows are deleted. They are read back in time order through queryAlarmsFrom and
 * readAlarm.
 */
package app.Lordelix.MobiMail.database;

import android.content.ContentValues;
import android.database.Cursor;

import app.Lordelix.MobiMail.Calendar.CalendarAlarmScheduler;
import app.Lordelix.MobiMail.Calendar.CalendarItem;
import app.Lordelix.MobiMail.Calendar.CalendarItemDraft;

import java.util.Calendar;

public final class CalendarAlarmsTable {

    private static final String[] ALARM_COLUMNS = new String[] {"_id", "connection_id", "calendar_id", "event_id",
            "alarm_type", "alarmStartTime"};

    public static void rebuildAlarms() {

        // Clears the whole table before walking the events, so alarms of events that no longer
        // exist are not carried over.
        Database.delete("cal_alarms", null, null);

        Cursor eventsCursor = EventTable.queryAll();
        eventsCursor.moveToFirst();

        while(!eventsCursor.isAfterLast()) {

            CalendarItem item = EventTable.readEvent(eventsCursor);

            insertAlarmsForEvent(item);

            eventsCursor.moveToNext();

        }

        eventsCursor.close();

    }

    public static void rebuildAlarmsForEvent(CalendarItem item) {

        // delete any alarms first (either deleting or rescheduling)
        deleteAlarmsForEvent(item.getItemId());

        insertAlarmsForEvent(item);

    }

    /**
     * Each event always gets a type 1000 row at CalendarAlarmScheduler's event alarm time; a type
     * 1001 row follows only under the condition below. For example, if both times come out to the
     * same millisecond, the event gets just one row.
     */
    private static void insertAlarmsForEvent(CalendarItem item) {

        // insert the alarm for the specified event - all events will have this kind
        ContentValues vals = new ContentValues();
        // connection_id holds the folder id of the event's calendar, which is found through the
        // event's mailbox id; the same lookup is repeated for the second row.
        vals.put("connection_id", CalendarDb.getCalendarById(item.getMailboxId()).getFolderId());
        vals.put("calendar_id", item.getMailboxId());
        vals.put("event_id", item.getItemId());
        vals.put("alarm_type", 1000);
        vals.put("alarmStartTime", CalendarAlarmScheduler.getEventAlarmTime(item));

        Database.insert("cal_alarms", vals);

        // a second alarm when the setting is set and the two alarm times differ
        if(SettingsStore.getInstance().getAdditionalCalNoti() != -1 & CalendarAlarmScheduler.getEventAlarmTime(item) != CalendarAlarmScheduler.getDefaultAlarmTime(item)) {

            ContentValues vals2 = new ContentValues();
            vals2.put("connection_id", CalendarDb.getCalendarById(item.getMailboxId()).getFolderId());
            vals2.put("calendar_id", item.getMailboxId());
            vals2.put("event_id", item.getItemId());
            vals2.put("alarm_type", 1001);
            vals2.put("alarmStartTime", CalendarAlarmScheduler.getDefaultAlarmTime(item));

            Database.insert("cal_alarms", vals2);

        }

    }

    private static void deleteAlarmsForEvent(String eventId) {

        String whereClause = "event_id = ? ";
        String[] whereArgs = new String[] {eventId};

        Database.delete("cal_alarms", whereClause, whereArgs);

    }

    /**
     * Inclusive lower bound, so an alarm set for exactly nowCal's millisecond is returned; the
     * ascending sort puts the next alarm due first.
     */
    public static Cursor queryAlarmsFrom(Calendar nowCal) {

        String whereClause = "alarmStartTime >= ?";
        String[] whereArgs = new String[] {String.valueOf(nowCal.getTimeInMillis())};

        String sort = "alarmStartTime ASC";

        return queryAlarms(ALARM_COLUMNS, whereClause, whereArgs, sort);

    }

    /**
     * Packs one row into a CalendarItemDraft: _id becomes the item key, connection_id the start,
     * calendar_id the end, event_id the text, alarm_type the kind and alarmStartTime the reminder.
     * Code that reads the draft must use this same mapping.
     */
    public static CalendarItemDraft readAlarm(Cursor c) {

        CalendarItemDraft i = new CalendarItemDraft();

        i.setItemKey(c.getLong(c.getColumnIndex("_id")));

        i.setStart(c.getLong(c.getColumnIndex("connection_id")));

        i.setEnd(c.getLong(c.getColumnIndex("calendar_id")));

        i.setText(c.getString(c.getColumnIndex("event_id")));

        i.setKind(c.getInt(c.getColumnIndex("alarm_type")));

        i.setReminder(c.getLong(c.getColumnIndex("alarmStartTime")));

        return i;

    }

    private static Cursor queryAlarms(String[] cols, String where, String[] whereArgs, String sort) {

        return Database.query("cal_alarms", cols, where, whereArgs, sort);

    }

}
