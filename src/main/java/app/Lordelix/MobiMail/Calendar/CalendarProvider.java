/*
 * Reads and writes the Android calendar provider through the app context's ContentResolver. It
 * creates, finds and deletes local calendars keyed by account name with ACCOUNT_TYPE_LOCAL, and it
 * inserts, updates and deletes events along with their reminder and attendee rows. Event methods
 * take a three-slot ContentValues array: slot 0 holds the event columns, slot 1 the reminder
 * settings and slot 2 the attendee names. A null in slot 1 or 2 skips that part. Reminder and
 * attendee rows are written only after the event row exists, because they are keyed by its
 * EVENT_ID.
 */
package app.Lordelix.MobiMail.Calendar;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Attendees;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.MobiMailApp;

import java.util.Locale;

@TargetApi(15)
public class CalendarProvider {
	private final static String TAG = CalendarProvider.class.getName();

	/**
	 * Adds the account name and the local account type to the caller's own values map, then
	 * inserts the calendar. Returns the new row id parsed from the last path segment of the
	 * returned URI, so ".../calendars/7" gives 7; a null URI gives -1.
	 */
	public static long insertLocalCalendar(ContentValues values, String name) {
	
		ContentResolver resolver = MobiMailApp.getAppContext().getContentResolver();
		values.put(Calendars.ACCOUNT_NAME, name);
		values.put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);

		Uri.Builder builder = Calendars.CONTENT_URI.buildUpon();
		builder.appendQueryParameter(Calendars.ACCOUNT_NAME, name);
		builder.appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
		// The calendar is inserted as a sync adapter, and the provider then requires the account
		// name and type as query parameters, so all three are set together.
		builder.appendQueryParameter(android.provider.CalendarContract.CALLER_IS_SYNCADAPTER, "true");
		Uri newUri = resolver.insert(builder.build(), values);

		return newUri == null ? -1 : Long.parseLong(newUri.getLastPathSegment());
	}

	/**
	 * Deletes every local calendar whose account name equals name exactly. It first queries the
	 * matching ids, then deletes each row by _ID. A null cursor or no match deletes nothing.
	 */
	public static void deleteCalendarsByAccount(String name) {

		ContentResolver resolver = MobiMailApp.getAppContext().getContentResolver();

		String[] projection = new String[] { Calendars._ID };
		String selection = "(( " + Calendars.ACCOUNT_NAME + " = ? ) AND (" + Calendars.ACCOUNT_TYPE + " = ? ))";
		String[] args = new String[] { name, CalendarContract.ACCOUNT_TYPE_LOCAL };
		Cursor cursor = resolver.query(Calendars.CONTENT_URI, projection, selection, args, null);
		if (cursor != null) {
			if (DebugFlags.enabled) {
				AppUtils.log(TAG, "count:" + cursor.getCount() + " selection:[" + selection + "]" + " args:[" + args[0] + "] [" + args[1] + "]");
			}
			// On an empty cursor, moveToFirst leaves it after the last row, so the loop body never
			// runs.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				String[] whereArgs = new String[] { cursor.getString(cursor.getColumnIndex(Calendars._ID)) };
				resolver.delete(Calendars.CONTENT_URI, Calendars._ID + " = ? ", whereArgs);
				cursor.moveToNext();
			}
			cursor.close();
		}
	}

	/**
	 * Works like deleteCalendarsByAccount, but both sides are lowered before comparing, so a
	 * stored "Team" matches name "team". The Java side lowers with the default locale.
	 */
	public static void deleteCalendarsByAccountIgnoreCase(String name) {

		ContentResolver resolver = MobiMailApp.getAppContext().getContentResolver();

		String[] projection = new String[] { Calendars._ID };
		String selection = "(( lower(" + Calendars.ACCOUNT_NAME + ") = ? ) AND (" + Calendars.ACCOUNT_TYPE + " = ? ))";
		String[] args = new String[] { name.toLowerCase(Locale.getDefault()), CalendarContract.ACCOUNT_TYPE_LOCAL };
		Cursor cursor = resolver.query(Calendars.CONTENT_URI, projection, selection, args, null);
		if (DebugFlags.enabled && cursor != null) {
			AppUtils.log(TAG, "count:" + cursor.getCount() + " selection:[" + selection + "]" + " args:[" + args[0] + "] [" + args[1] + "]");
		}
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				String[] whereArgs = new String[] { cursor.getString(cursor.getColumnIndex(Calendars._ID)) };
				resolver.delete(Calendars.CONTENT_URI, Calendars._ID + " = ? ", whereArgs);
				cursor.moveToNext();
			}
			cursor.close();
		}
	}

	/**
	 * Returns the _ID of the local calendar with this exact account name. It returns -1 when there
	 * is none or the query fails, and -99 when more than one row matches. Because of the break, at
	 * most the first row is read.
	 */
	public static long findCalendarId(String name) {

		ContentResolver resolver = MobiMailApp.getAppContext().getContentResolver();

		String[] projection = { Calendars._ID };
		String selection = "(( " + Calendars.ACCOUNT_NAME + " = ? ) AND (" + Calendars.ACCOUNT_TYPE + " = ? ))";
		String[] selectionArgs = new String[] { name, CalendarContract.ACCOUNT_TYPE_LOCAL };

		Cursor cursor = resolver.query(Calendars.CONTENT_URI, projection, selection, selectionArgs, null);

		long calId = -1;
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				calId = cursor.getLong(0);
				// More than one matching calendar: report duplicates
				if (cursor.getCount() > 1) {
					calId = -99L;
				}
				break;
			}
			cursor.close();
		}
		return calId;
	}

	/**
	 * Inserts slot 0 as a new event, then its reminders and attendees under the new id, and
	 * returns that id. When the insert yields no URI it returns -1 and leaves slots 1 and 2
	 * untouched. The array needs at least three entries even when the last two are null.
	 */
	public static long insertEvent(ContentValues[] valuesArray) {
		ContentResolver resolver = MobiMailApp.getAppContext().getContentResolver();

		Uri uri = resolver.insert(Events.CONTENT_URI, valuesArray[0]);
		Long eventId = uri == null ? null : Long.valueOf(uri.getLastPathSegment());

		if (eventId == null) {
			return -1;
		}

		if (valuesArray[1] != null) {
			insertReminders(resolver, eventId, valuesArray[1]);
		}
		if (valuesArray[2] != null) {
			insertAttendees(resolver, eventId, valuesArray[2]);
		}

		return eventId;
	}

	/**
	 * Overwrites the event row with slot 0. For each non-null slot, it deletes the event's
	 * existing reminders or attendees before inserting the new set. A null slot keeps the old
	 * rows; a non-null one replaces them all.
	 */
	public static void updateEvent(ContentValues[] valuesArray, long eventId) {
		ContentResolver resolver = MobiMailApp.getAppContext().getContentResolver();
		Uri uri = ContentUris.withAppendedId(Events.CONTENT_URI, eventId);

		resolver.update(uri, valuesArray[0], null, null);

		if (valuesArray[1] != null) {
			deleteReminders(resolver, eventId);
			insertReminders(resolver, eventId, valuesArray[1]);
		}
		if (valuesArray[2] != null) {
			deleteAttendees(resolver, eventId);
			insertAttendees(resolver, eventId, valuesArray[2]);
		}
	}

	public static void deleteEvent(long eventId) {
		ContentResolver resolver = MobiMailApp.getAppContext().getContentResolver();
		Uri uri = ContentUris.withAppendedId(Events.CONTENT_URI, eventId);

		resolver.delete(uri, null, null);
	}

	/**
	 * Always inserts one alert reminder from "reminder1". If "reminder2" is present, it inserts a
	 * second one that reuses the same values with only MINUTES changed, so 15 and 60 give two
	 * rows. A null resolver is replaced by the app's.
	 */
	public static void insertReminders(ContentResolver resolver, long eventId, ContentValues remindersValues) {
		if (resolver == null) {
			resolver = MobiMailApp.getAppContext().getContentResolver();
		}
		ContentValues values = new ContentValues();
		values.put(Reminders.EVENT_ID, eventId);
		values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
		values.put(Reminders.MINUTES, remindersValues.getAsInteger("reminder1"));
		resolver.insert(Reminders.CONTENT_URI, values);

		if (remindersValues.containsKey("reminder2")) {
			values.put(Reminders.MINUTES, remindersValues.getAsInteger("reminder2"));
			resolver.insert(Reminders.CONTENT_URI, values);
		}
	}

	/**
	 * Removes every reminder row of the event; updateEvent calls this before reinserting.
	 */
	public static void deleteReminders(ContentResolver resolver, long eventId) {
		if (resolver == null) {
			resolver = MobiMailApp.getAppContext().getContentResolver();
		}
		String selection = "(" + Reminders.EVENT_ID + " = ? )";
		String[] whereArgs = new String[] { String.valueOf(eventId) };
		resolver.delete(Reminders.CONTENT_URI, selection, whereArgs);
	}

	/**
	 * Inserts one attendee row per name. Rows from "requiredNames" get type 1 (TYPE_REQUIRED) and
	 * rows from "optionalNames" get type 2 (TYPE_OPTIONAL). Each list is cleaned by
	 * AppUtils.cleanNames and split on ';', so "Ann;Bob" gives two rows. The shared values map
	 * keeps EVENT_ID, while the type and name are overwritten per row.
	 */
	private static void insertAttendees(ContentResolver resolver, long eventId, ContentValues attendeesValues) {
		if (resolver == null) {
			resolver = MobiMailApp.getAppContext().getContentResolver();
		}
		ContentValues values = new ContentValues();
		values.put(Attendees.EVENT_ID, eventId);
		
		if (attendeesValues.containsKey("requiredNames")) {
			values.put(Attendees.ATTENDEE_TYPE, Integer.valueOf(1));
			String names = AppUtils.cleanNames(attendeesValues.getAsString("requiredNames"));
			String[] splitNames = names.split(";");
			for (int i = 0; i < splitNames.length; i++) {
				values.put(Attendees.ATTENDEE_NAME, splitNames[i]);
				resolver.insert(Attendees.CONTENT_URI, values);
			}
		}
		if (attendeesValues.containsKey("optionalNames")) {
			values.put(Attendees.ATTENDEE_TYPE, Integer.valueOf(2));
			String names = AppUtils.cleanNames(attendeesValues.getAsString("optionalNames"));
			String[] splitNames = names.split(";");
			for (int i = 0; i < splitNames.length; i++) {
				values.put(Attendees.ATTENDEE_NAME, splitNames[i]);
				resolver.insert(Attendees.CONTENT_URI, values);
			}
		}

	}

	private static void deleteAttendees(ContentResolver resolver, long eventId) {
		if (resolver == null) {
			resolver = MobiMailApp.getAppContext().getContentResolver();
		}
		String selection = "(" + Attendees.EVENT_ID + " = ? )";
		String[] whereArgs = new String[] { String.valueOf(eventId) };
		resolver.delete(Attendees.CONTENT_URI, selection, whereArgs);		
	}

}
