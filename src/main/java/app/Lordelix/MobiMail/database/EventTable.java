package app.Lordelix.MobiMail.database;

import android.content.ContentValues;
import android.database.Cursor;

import app.Lordelix.MobiMail.Calendar.CalendarItem;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Static helpers that map CalendarItem objects to rows of the "events" table and back. Every
 * method works on the same table name, and returned cursors belong to the caller, who must close
 * them.
 */
public final class EventTable {
	
	/**
	 * Id of the event.
	 **/
	private static final String ID = "_id";
	
	/**
	 * Change key of the event.
	 **/
	private static final String CHANGE_KEY = "change_key";
	
	/**
	 * Value used to identify the calendar to which this event belongs.
	 **/
	private static final String CALENDAR_ID = "calendar_id";
	
	/**
	 * Event title.
	 **/
	private static final String SUBJECT = "subject";
	
	/**
	 * Event location.
	 **/
	private static final String LOCATION = "location";
	
	/**
	 * Person who organized the event.
	 **/
	private static final String ORGANIZER = "organizer";
	
	/**
	 * Email of the organizer.
	 **/
	private static final String ORGANIZER_EMAIL = "organizer_email";
	
	/**
	 * Time in ms when event starts.
	 **/
	private static final String START_TIME = "start_time";
	
	/**
	 * Month in which the event starts, -1 if unknown.
	 **/
	private static final String START_TIME_MONTH = "start_time_month";
	
	/**
	 * Time in ms when event ends.
	 **/
	private static final String END_TIME = "end_time";
	
	/**
	 * Time alarm expires.
	 **/
	private static final String REMINDER_TIME = "reminder_time";
	
	/**
	 * Number of minutes before event for alarm to expire.
	 **/
	private static final String REMINDER_MINUTES = "reminder_minutes";
	/**
	 * Response type.
	 **/
	private static final String MY_RESPONSE_TYPE = "my_response_type";
	/**
	 * Event type.
	 **/
	private static final String TYPE = "type";
	
	/**
	 * Class of this event.
	 **/
	private static final String CLASS = "class";
	
	/**
	 * Free/busy status.
	 **/
	private static final String FREE_BUSY = "free_busy";
	
	/**
	 * List of required attendees names
	 **/
	private static final String TO_ATTEND = "to_attend";
	
	/**
	 * List of required attendees email addresses.
	 **/
	private static final String REQ_ATTEND_RECIPS = "req_attend_recips";
	
	/**
	 * List of optional attendees names
	 **/
	private static final String COPY_ATTEND = "copy_attend";
	
	/**
	 * List of optional attendees email addresses.
	 **/
	private static final String OPT_ATTEND_RECIPS = "opt_attend_recips";
	
	/**
	 * Event body.
	 **/
	private static final String BODY = "body";
	
	/**
	 * Conflict count
	 **/
	private static final String CONFLICT_COUNT = "conflict_count";
	
	/**
	 * 1 if event is all day.
	 **/
	private static final String ALL_DAY_EVENT = "all_day_event";
	/**
	 * 1 if event has attachments.
	 **/
	private static final String HAS_ATTACHMENTS = "has_attachments";
	/**
	 * 1 if response is required.
	 **/
	private static final String RESP_REQ = "resp_req";
	/**
	 * 1 if event is a recurring event.
	 **/
	private static final String IS_RECURRING = "is_recurring";
	/**
	 * 1 if I organized this event.
	 **/
	private static final String IS_FROM_ME = "is_from_me";
	/**
	 * All-data flag, stored as 1 or 0.
	 **/
	private static final String IS_MEETING = "all_data";
	/**
	 * 1 if reminder should be set.
	 **/
	private static final String IS_REMINDER_SET = "is_reminder_set";
	/**
	 * Id of the reminder notification.
	 **/
	private static final String NOTI_REMINDER_ID = "noti_reminder_id";
	/**
	 * Id of the additional reminder notification.
	 **/
	private static final String NOTI_ADDL_REMINDER_ID = "noti_addl_reminder_id";
	/**
	 * 1 if the reminder alarm was dismissed.
	 **/
	private static final String ALARM_REMINDER_DISMISSED = "alarm_reminder_dismissed";
	/**
	 * 1 if the additional reminder alarm was dismissed.
	 **/
	private static final String ALARM_ADDL_REMINDER_DISMISSED = "alarm_addl_reminder_dismissed";
	/**
	 * Sensitivity of the event.
	 **/
	private static final String SENSITIVITY = "sensitivity";
	
	/**
	 * The id from the Android device for this Event.
	 **/
	private static final String DEVICE_EVENT_ID = "device_event_id";
	
	/**
	 * All of the data columns for the events table
	 */
	public static final String[] EVENT_COLUMNS = {	ID, CHANGE_KEY, CALENDAR_ID, SUBJECT, LOCATION, ORGANIZER, ORGANIZER_EMAIL,
		START_TIME, START_TIME_MONTH, END_TIME, REMINDER_TIME, REMINDER_MINUTES, MY_RESPONSE_TYPE,
		TYPE, CLASS, FREE_BUSY, TO_ATTEND, REQ_ATTEND_RECIPS, COPY_ATTEND, OPT_ATTEND_RECIPS, BODY,
		CONFLICT_COUNT, ALL_DAY_EVENT, HAS_ATTACHMENTS, RESP_REQ, IS_RECURRING, IS_FROM_ME, IS_MEETING,
		IS_REMINDER_SET, NOTI_REMINDER_ID, NOTI_ADDL_REMINDER_ID, ALARM_REMINDER_DISMISSED, ALARM_ADDL_REMINDER_DISMISSED, SENSITIVITY, DEVICE_EVENT_ID };
	
	/*
	 * Table methods - Generic CRUD actions for calendar events
	 */
	
	private static void insertEventValues(String id, String changeKey, long calendarId, String subject,
			String location, String organizer, String organizerEmail, Calendar startTime, Calendar endTime,
			Calendar reminderTime, int reminderMinutes, String myResponseType, String type, String eventClass,
			String freeBusy, String toAttend, String reqAttendRecips, String copyAttend, String optAttendRecips,
			String body, int conflictCount, boolean isAllDay, boolean hasAttachments, boolean respReq, boolean isRecurring,
			boolean isFromMe, boolean isMeeting, boolean isReminderSet, int notiReminderId, int notiAddlReminderId,
			boolean alarmReminderDismissed, boolean alarmAddlReminderDismissed, String sensitivity, long deviceEventId) {
		
		final String table_name = "events";
		
		ContentValues values = new ContentValues();
		values.put(ID, id);
		values.put(CHANGE_KEY, changeKey);
		values.put(CALENDAR_ID, calendarId);
		values.put(SUBJECT, subject);
		values.put(LOCATION, location);
		values.put(ORGANIZER, organizer);
		values.put(ORGANIZER_EMAIL, organizerEmail);
		values.put(START_TIME, startTime.getTimeInMillis());
		// Calendar.MONTH is zero-based, so an event starting in March stores 2. The month is taken
		// in the Calendar's own time zone. listEventSummariesByMonth must be given a month on the
		// same zero-based scale.
		values.put(START_TIME_MONTH, startTime != null ? startTime.get(Calendar.MONTH) : -1);
		values.put(END_TIME, endTime.getTimeInMillis());
		values.put(REMINDER_TIME, reminderTime.getTimeInMillis());
		values.put(REMINDER_MINUTES, reminderMinutes);
		values.put(MY_RESPONSE_TYPE, myResponseType);
		values.put(TYPE, type);
		values.put(CLASS, eventClass);
		values.put(FREE_BUSY, freeBusy);
		values.put(TO_ATTEND, toAttend);
		values.put(REQ_ATTEND_RECIPS, reqAttendRecips);
		values.put(COPY_ATTEND, copyAttend);
		values.put(OPT_ATTEND_RECIPS, optAttendRecips);
		values.put(BODY, body);
		values.put(CONFLICT_COUNT, conflictCount);
		values.put(ALL_DAY_EVENT, isAllDay ? 1 : 0);
		values.put(HAS_ATTACHMENTS, hasAttachments ? 1 : 0);
		values.put(RESP_REQ, respReq ? 1 : 0);
		values.put(IS_RECURRING, isRecurring ? 1 : 0);
		values.put(IS_FROM_ME, isFromMe ? 1 : 0);
		values.put(IS_MEETING, isMeeting ? 1 : 0);
		values.put(IS_REMINDER_SET, isReminderSet ? 1 : 0);
		values.put(NOTI_REMINDER_ID, notiReminderId);
		values.put(NOTI_ADDL_REMINDER_ID, notiAddlReminderId);
		values.put(ALARM_REMINDER_DISMISSED, alarmReminderDismissed ? 1 : 0);
		values.put(ALARM_ADDL_REMINDER_DISMISSED, alarmAddlReminderDismissed ? 1 : 0);
		values.put(SENSITIVITY, sensitivity);
		values.put(DEVICE_EVENT_ID, deviceEventId);
		
		Database.insert(table_name, values);		
	}
	
	/**
	 * Given a valid event object, insert or update an event row
	 */
	
	public static void save(CalendarItem message) {
		// Existence is checked by id alone, across all calendars. A row found under that id is
		// overwritten in full by update, including its calendar id.
		CalendarItem eventCheck = findById(message.getItemId());
		if (eventCheck == null) {
			insert(message);
		} else {
			update(message);
		}
	}
	
	/**
	 * Given a valid event object, insert an event row into the database
	 */
	
	public static void insert(CalendarItem event) {
		// Several columns carry a field unrelated to the column name. TYPE holds getOwnerName(),
		// CONFLICT_COUNT holds getVersion(), RESP_REQ holds isCancelled(), and the two reminder-id
		// columns hold getResponseType() and getSequence(). The two dismissed columns hold
		// isDraft() and isRead(), and DEVICE_EVENT_ID holds getLastSyncTime(). update and
		// readEvent must keep this exact pairing, or values move between fields on a save and
		// reload.
		insertEventValues(	event.getItemId(),
				event.getChangeKey(),
				event.getMailboxId(),
				event.getSubject(),
				event.getLocation(),
				event.getOrganizerName(),
				event.getOrganizerEmail(),
				event.getStartTime(),
				event.getEndTime(),
				event.getReminderTime(),
				event.getReminderMinutes(),
				event.getMyResponseType(),
				event.getOwnerName(),
				event.getItemClass(),
				event.getFreeBusyStatus(),
				event.getRequiredNames(),
				event.getRequiredEmails(),
				event.getOptionalNames(),
				event.getOptionalEmails(),
				event.getBody(),
				event.getVersion(),
				event.isAllDay(),
				event.hasAttachments(),
				event.isCancelled(),
				event.isRecurring(),
				event.isFromMe(),
				event.isMeeting(),
				event.isReminderSet(),
				event.getResponseType(),
				event.getSequence(),
				event.isDraft(),
				event.isRead(), //isAlarmAdditionalReminderDismissed
				event.getSensitivity(),
				event.getLastSyncTime());
	}
	
	public static void update(CalendarItem event) {
		final String table_name = "events";
		// Rows are matched on _id only. The values also set ID to the same id, so the key itself
		// is left unchanged.
		String where_clause = ID + " = ?";
		String[] where_args = {String.valueOf(event.getItemId())};
		
		ContentValues values = new ContentValues();
		values.put(ID, event.getItemId());
		values.put(CHANGE_KEY, event.getChangeKey());
		values.put(CALENDAR_ID, event.getMailboxId());
		values.put(SUBJECT, event.getSubject());
		values.put(LOCATION, event.getLocation());
		values.put(ORGANIZER, event.getOrganizerName());
		values.put(ORGANIZER_EMAIL, event.getOrganizerEmail());
		values.put(START_TIME, event.getStartTime().getTimeInMillis());
		values.put(START_TIME_MONTH, event.getStartTime() != null ? event.getStartTime().get(Calendar.MONTH) : -1);
		values.put(END_TIME, event.getEndTime().getTimeInMillis());
		values.put(REMINDER_TIME, event.getReminderTime().getTimeInMillis());
		values.put(REMINDER_MINUTES, event.getReminderMinutes());
		values.put(MY_RESPONSE_TYPE, event.getMyResponseType());
		values.put(TYPE, event.getOwnerName());
		values.put(CLASS, event.getItemClass());
		values.put(FREE_BUSY, event.getFreeBusyStatus());
		values.put(TO_ATTEND, event.getRequiredNames());
		values.put(REQ_ATTEND_RECIPS, event.getRequiredEmails());
		values.put(COPY_ATTEND, event.getOptionalNames());
		values.put(OPT_ATTEND_RECIPS, event.getOptionalEmails());
		values.put(BODY, event.getBody());
		values.put(CONFLICT_COUNT, event.getVersion());
		values.put(ALL_DAY_EVENT, event.isAllDay() ? 1 : 0);
		values.put(HAS_ATTACHMENTS, event.hasAttachments() ? 1 : 0);
		values.put(RESP_REQ, event.isCancelled());
		values.put(IS_RECURRING, event.isRecurring() ? 1 : 0);
		values.put(IS_FROM_ME, event.isFromMe() ? 1 : 0);
		values.put(IS_MEETING, event.isMeeting() ? 1 : 0);
		values.put(IS_REMINDER_SET, event.isReminderSet() ? 1 : 0);
		values.put(NOTI_REMINDER_ID, event.getResponseType());
		values.put(NOTI_ADDL_REMINDER_ID, event.getSequence());
		values.put(ALARM_REMINDER_DISMISSED, event.isDraft());
		values.put(ALARM_ADDL_REMINDER_DISMISSED, event.isRead());
		values.put(SENSITIVITY, event.getSensitivity());
		values.put(DEVICE_EVENT_ID, event.getLastSyncTime());
		
		Database.update(table_name, values, where_clause, where_args);
	}
	
	/**
	 * Given a valid event object, delete it from the database
	 */  
	public static void delete(CalendarItem event) {
		final String table_name = "events";
		String where_clause = ID + " = ?";
		String[] where_args = {String.valueOf(event.getItemId())};
		Database.delete(table_name, where_clause, where_args);
	}
	
	/**
	 * Delete all event records from the database
	 */
	public static void deleteAll(){
		final String table_name = "events";
		// A null where clause removes every row of every calendar.
		Database.delete(table_name, null, null);
	}
	
	/**
	 * Returns a cursor over the events starting at or after the given timestamp,
	 * positioned at the event with the given ID, or null if it is not among them
	 */
	public static Cursor findEventAfter(long folderId, Calendar timestamp, String eventID) {
		// Each row is read into a full CalendarItem just to compare its id, so the cost grows with
		// the number of events from the timestamp on. A null eventID never matches.
		boolean foundID = false;
		
		// Rows are ordered by start time, then by id, so moveToNext from the returned row steps to
		// the next later event.
		Cursor eventsList = queryEventsFrom(folderId, timestamp, false);
		eventsList.moveToFirst();
		
		while(!eventsList.isAfterLast()) {
			
			if (readEvent(eventsList).getItemId().equals(eventID)) {
				foundID = true;
				break;
			} else {
				eventsList.moveToNext();
			}
		}
		
		// On no match the cursor is closed here and null is returned. On a match it stays open on
		// the matching row, and the caller must close it.
		if (!foundID) {
			eventsList.close();
			eventsList = null;
		}
		
		return eventsList;
	}
	
	/**
	 * Returns a cursor over the events starting at or before the given timestamp,
	 * positioned at the event with the given ID, or null if it is not among them
	 */
	public static Cursor findEventBefore(long folderId, Calendar timestamp, String eventID) {
		boolean foundID = false;
		
		// Rows are in descending order, so moving forward from the returned row walks back in
		// time.
		Cursor eventsList = queryEventsFrom(folderId, timestamp, true);
		eventsList.moveToFirst();
		
		while(!eventsList.isAfterLast()) {
			
			if (readEvent(eventsList).getItemId().equals(eventID)) {
				foundID = true;
				break;
			} else {
				eventsList.moveToNext();
			}
		}
		
		if (!foundID) {
			eventsList.close();
			eventsList = null;
		}
		
		return eventsList;
	}
	
	/**
	 * Given a folderID, returns a cursor of all the events in that folder
	 */
	public static Cursor queryByCalendar(long folderId) {
		final String table_name = "events";
		// This query sorts by start time only, so events with equal start times come back in no
		// defined order.
		final String sort_order = START_TIME + " ASC ";
		String where_clause = CALENDAR_ID + " = ?";
		String[] where_args = {String.valueOf(folderId)};
		
		Cursor cursor = Database.query(table_name, EVENT_COLUMNS, where_clause, where_args, sort_order);
		
		return cursor;
	}
	
	/**
	 * Creates a query cursor of the events starting at or after the timestamp in ascending order,
	 * or at or before it in descending order if isOpen is set
	 */
	private static Cursor queryEventsFrom(long folderId, Calendar timestamp, boolean isOpen) {
		
		final String table_name = "events";
		String where_clause;
		String time_condition;
		String sort_order;
		
		// Both bounds are inclusive, so an event starting exactly at the timestamp appears in
		// either direction's cursor.
		if (isOpen) {
			// ID as the second key gives a total order. The backward cursor therefore lists events
			// that share a start time in exactly the reverse order of the forward cursor.
			sort_order = START_TIME + " DESC, " + ID + " DESC ";
			time_condition = "<=";
		} else {
			sort_order = START_TIME + " ASC, " + ID + " ASC ";
			time_condition = ">=";
		}
		
		where_clause = CALENDAR_ID + " = ? AND (" + START_TIME + " " + time_condition + " ? )";
		
		// The timestamp is in milliseconds, matching START_TIME, which stores getTimeInMillis().
		String[] where_args = {String.valueOf(folderId), String.valueOf(timestamp.getTimeInMillis())};
		
		Cursor eventsList = Database.query(table_name,
				EVENT_COLUMNS,
				where_clause,
				where_args,
				sort_order);	
		
		return eventsList;
	}
	
	/**
	 * Given a folderID and a date, returns a cursor of all the events for that date
	 * The logic is (start_time < dayEnd && end_time > dayStart) for filter the events on specific date.
	 */
	public static Cursor queryEventsOnDay(long folderId, Calendar selectedDate) {
		
		final String table_name = "events";
		// An event belongs to the day if it starts before the day ends and ends after the day
		// starts. A multi-day event appears on every day it touches. An event ending exactly at
		// the opening midnight is left out, as is one starting exactly at the closing midnight.
		final String where_clause = CALENDAR_ID + " = ? AND (" + START_TIME + " < ? AND " + END_TIME + " > ? )";
		final String sort_order = START_TIME + " ASC, " + ID + " ASC ";
		
		// Calendar.getInstance() uses the default time zone. Only the instant is copied from
		// selectedDate, so the day bounds follow the device zone, not selectedDate's zone.
		Calendar dayStart = Calendar.getInstance();
		dayStart.setTimeInMillis(selectedDate.getTimeInMillis());
		dayStart.set(Calendar.HOUR_OF_DAY, 0);
		dayStart.set(Calendar.MINUTE, 0);
		dayStart.set(Calendar.SECOND, 0);
		dayStart.set(Calendar.MILLISECOND, 0);
		
		Calendar dayEnd = Calendar.getInstance();
		dayEnd.setTimeInMillis(selectedDate.getTimeInMillis());
		// HOUR_OF_DAY 24 on a lenient Calendar rolls over to 00:00 of the following day. For
		// example, a selected time of 15:30 gives dayStart at 00:00 that day and dayEnd at 00:00
		// the next.
		dayEnd.set(Calendar.HOUR_OF_DAY, 24);
		dayEnd.set(Calendar.MINUTE, 0);
		dayEnd.set(Calendar.SECOND, 0);
		dayEnd.set(Calendar.MILLISECOND, 0);
		
		// The arguments follow the placeholder order: dayEnd binds to "start_time <" and dayStart
		// to "end_time >".
		String[] where_args = {String.valueOf(folderId),
				 			   String.valueOf(dayEnd.getTimeInMillis()),
				 			   String.valueOf(dayStart.getTimeInMillis())};
				
		Cursor cursor = Database.query(table_name, EVENT_COLUMNS, where_clause, where_args, sort_order);
		
		return cursor;
	}
	
	/**
	 * Creates a list of events with available attributes
	 */
	public static ArrayList listEvents (long folderId) {
		return listEventsOrdered(folderId, START_TIME + " ASC, " + ID + " ASC ");
	}	
	
	/**
	 * Creates a list of events ordered as specified by the orderBy parameter
	 */
	private static ArrayList listEventsOrdered(long folderId, String orderBy) {
		
		ArrayList eventsList = new ArrayList();
		
		final String table_name = "events";
		String where_clause = CALENDAR_ID + " = ?";
		String[] where_args = {String.valueOf(folderId)};
		
		Cursor eventsCursor = Database.query(table_name, EVENT_COLUMNS, where_clause, where_args, orderBy);
		
		// On an empty cursor isAfterLast is already true, so no rows yield an empty list.
		eventsCursor.moveToFirst();
		
		while(!eventsCursor.isAfterLast()) {
			
			eventsList.add(readEvent(eventsCursor));
			eventsCursor.moveToNext();
		}
		
		eventsCursor.close();
		
		return eventsList;
	}
	
	/**
	 * Creates a list of event summary with available attributes.
	 * summary includes:
	 * <li>Event id
	 * <li>Start time
	 * <li>End time
	 */
	public static ArrayList listEventSummariesByMonth(long folderId, int month) {
		
		ArrayList eventsList = new ArrayList();
		
		final String table_name = "events";
		final String[] columns = {ID, START_TIME, END_TIME};
		final String order_by = START_TIME + " ASC";
		// Only the month is matched, not the year, so events from every year in that month are
		// returned together.
		final String where_clause = CALENDAR_ID + " = ? AND " + START_TIME_MONTH + " = ?";
		final String[] where_args = {String.valueOf(folderId), String.valueOf(month)};
		
		Cursor eventsCursor = Database.query(table_name, columns, where_clause, where_args, order_by);
		
		eventsCursor.moveToFirst();
		
		while(!eventsCursor.isAfterLast()) {
			
			// Only the id, start and end are filled in; other fields keep CalendarItem defaults.
			// readEvent cannot be used here because this projection lacks the other columns.
			CalendarItem event = new CalendarItem();
			
			event.setItemId(eventsCursor.getString(eventsCursor.getColumnIndex(ID)));
			event.setStartTime(Long.valueOf(eventsCursor.getLong(eventsCursor.getColumnIndex(START_TIME))));
			event.setEndTime(Long.valueOf(eventsCursor.getLong(eventsCursor.getColumnIndex(END_TIME))));
			
			eventsList.add(event);
			eventsCursor.moveToNext();
		}
		
		eventsCursor.close();
		
		return eventsList;
	}
	
	/**
	 * Given a valid event ID, returns an event object from the database
	 */
	public static CalendarItem findById(String eventId) {
		// Returns null when no row has the id. Only the first matching row is read.
		CalendarItem eventObj = null;
		
		final String where_clause = ID + " = ? ";
		String[] where_args = {eventId};
		
		Cursor eventCursor = queryColumns(EVENT_COLUMNS, where_clause, where_args);
		
		eventCursor.moveToFirst();
		
		if (!eventCursor.isAfterLast()) {
			eventObj = readEvent(eventCursor);
		}
		
		eventCursor.close();
		
		return eventObj;
	}

	/**
	 * Reads the cursor's current row into a CalendarItem object
	 * If the Event cursor does not have all the requested values, the returned object may not contain valid data
	 */
	public static CalendarItem readEvent(Cursor cursor) {
		// Reads the current row without moving the cursor. Columns are found by name, so the
		// projection order does not matter, but every column in EVENT_COLUMNS must be present.
		CalendarItem event = new CalendarItem();
		
		event.setItemId(cursor.getString(cursor.getColumnIndex(ID)));
		event.setChangeKey(cursor.getString(cursor.getColumnIndex(CHANGE_KEY)));
		event.setMailboxId(cursor.getLong(cursor.getColumnIndex(CALENDAR_ID)));
		event.setSubject(cursor.getString(cursor.getColumnIndex(SUBJECT)));
		event.setLocation(cursor.getString(cursor.getColumnIndex(LOCATION)));
		event.setOrganizerName(cursor.getString(cursor.getColumnIndex(ORGANIZER)));
		event.setOrganizerEmail(cursor.getString(cursor.getColumnIndex(ORGANIZER_EMAIL)));
		event.setStartTime(Long.valueOf(cursor.getLong(cursor.getColumnIndex(START_TIME))));
		event.setEndTime(Long.valueOf(cursor.getLong(cursor.getColumnIndex(END_TIME))));
		event.setReminderTime(Long.valueOf(cursor.getLong(cursor.getColumnIndex(REMINDER_TIME))));
		event.setReminderMinutes(cursor.getInt(cursor.getColumnIndex(REMINDER_MINUTES)));
		event.setMyResponseType(cursor.getString(cursor.getColumnIndex(MY_RESPONSE_TYPE)));
		event.setOwnerName(cursor.getString(cursor.getColumnIndex(TYPE)));
		event.setItemClass(cursor.getString(cursor.getColumnIndex(CLASS)));
		event.setFreeBusyStatus(cursor.getString(cursor.getColumnIndex(FREE_BUSY)));
		event.setRequiredNames(cursor.getString(cursor.getColumnIndex(TO_ATTEND)));
		event.setRequiredEmails(cursor.getString(cursor.getColumnIndex(REQ_ATTEND_RECIPS)));
		event.setOptionalNames(cursor.getString(cursor.getColumnIndex(COPY_ATTEND)));
		event.setOptionalEmails(cursor.getString(cursor.getColumnIndex(OPT_ATTEND_RECIPS)));
		event.setBody(cursor.getString(cursor.getColumnIndex(BODY)));
		event.setVersion(cursor.getInt(cursor.getColumnIndex(CONFLICT_COUNT)));
		event.setAllDay(cursor.getInt(cursor.getColumnIndex(ALL_DAY_EVENT)));
		event.setHasAttachments(cursor.getInt(cursor.getColumnIndex(HAS_ATTACHMENTS)));
		event.setCancelled(cursor.getInt(cursor.getColumnIndex(RESP_REQ)));
		event.setRecurring(cursor.getInt(cursor.getColumnIndex(IS_RECURRING)));
		event.setFromMe(cursor.getInt(cursor.getColumnIndex(IS_FROM_ME)));
		event.setMeeting(cursor.getInt(cursor.getColumnIndex(IS_MEETING)));
		event.setReminderSet(cursor.getInt(cursor.getColumnIndex(IS_REMINDER_SET)));
		event.setResponseType(cursor.getInt(cursor.getColumnIndex(NOTI_REMINDER_ID)));
		event.setSequence(cursor.getInt(cursor.getColumnIndex(NOTI_ADDL_REMINDER_ID)));
		// Only a stored 1 counts as true; any other value gives false.
		event.setDraft(cursor.getInt(cursor.getColumnIndex(ALARM_REMINDER_DISMISSED)) == 1 ? true : false);
		event.setRead(cursor.getInt(cursor.getColumnIndex(ALARM_ADDL_REMINDER_DISMISSED)) == 1 ? true : false);
		
		String sensitivity = cursor.getString(cursor.getColumnIndex(SENSITIVITY));
		// A NULL sensitivity becomes an empty string, so callers never receive null here.
		event.setSensitivity(sensitivity == null ? "" : sensitivity);
		
		Long lastSyncTime = cursor.getLong(cursor.getColumnIndex(DEVICE_EVENT_ID));
		event.setLastSyncTime(lastSyncTime == null ? -1 : lastSyncTime);
		
		return event;
	}

	/**
	 * Method is used to reset the DEVICE_EVENT_ID value to -1 for all the Events in a given Calendar.
	 */
	public static void clearDeviceEventIds(long calendarId) {
		// Changes only DEVICE_EVENT_ID on the given calendar's rows. readEvent loads that column
		// into lastSyncTime, so these events read back with -1 there.
		final String where_clause = CALENDAR_ID + " = ? ";
		String[] where_args = {String.valueOf(calendarId)};
		
		ContentValues values = new ContentValues();
		values.put(DEVICE_EVENT_ID, -1);
		
		Database.update("events", values, where_clause, where_args);
	}
	
	/**
	 * Queries the events table, given a list of columns and a where clause and arguments.
	 * Method is used by other class methods in this class to extract the info from the db.
	 */  
	private static Cursor queryColumns(String[] columns, String where_clause, String[] where_args) {
		final String table_name = "events";
		final String sort_order = null;
		Cursor cursor = null;
		cursor = Database.query(table_name, columns, where_clause, where_args, sort_order);
		return cursor;
	}

	/**
	 * Returns a cursor of all Events.
	 */
	public static Cursor queryAll() {
		// Covers every calendar in no defined order, and the caller must close the cursor.
		final String table_name = "events";
		final String where_clause = null;
		final String[] where_args = null;
		final String order_by = null;
		
		Cursor cursor = Database.query(table_name, EVENT_COLUMNS, where_clause, where_args, order_by);
		return cursor;
	}
}
