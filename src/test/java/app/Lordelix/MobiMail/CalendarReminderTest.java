/*
 * Drives one Robolectric run from the calendar month screen to the event viewer. It turns
 * device-calendar sync and the hourly refresh on in the calendar settings, fires the refresh alarm
 * so a sync copies a new server event into an in-memory calendar provider, then fires that event's
 * reminder alarm and follows the notification. The helper alarm picks one armed alarm from the
 * shadow alarm manager by a predicate. The helper run fires it, checks the request code of the
 * service its receiver starts, and runs AlarmService with that intent. The EWS server is static
 * state, which stopServer ends after each test.
 */
package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import app.Lordelix.MobiMail.Calendar.CalMonthActivity;
import app.Lordelix.MobiMail.Calendar.ViewCalItemActivity;
import app.Lordelix.MobiMail.database.PreferencesDb;
import app.Lordelix.NotificationServices.AlarmService;
import ewsserver.EwsServer;

/**
 * Jobs 65, 68, 100 and 101: with the device calendar switched on and the hourly refresh picked in the calendar settings,
 * the refresh alarm's sync puts the new event into the device calendar and arms its reminder alarm; the alarm posts the
 * reminder, which opens the event.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarReminderTest {

	/**
	 * Runs after every test, pass or fail, so the server started through ewsAccount does not
	 * outlive this test.
	 */
	@After
	public void stopServer() {
		EwsServer.stop();
	}

	/** The device's calendar provider: keeps the titles of the events put into it. */
	public static final class DeviceCalendar extends ContentProvider {
		/**
		 * Filled by insert in call order, duplicates included; the test reads it directly to see
		 * whether the sync wrote the event.
		 */
		final List<String> titles = new ArrayList<>();
		/**
		 * Counter behind the row ids that insert hands back.
		 */
		private long rows;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Only inserts that carry an event title are recorded; rows without one still get an
			// id but leave titles unchanged.
			if (values.containsKey(CalendarContract.Events.TITLE))
				titles.add(values.getAsString(CalendarContract.Events.TITLE));
			// Pre-increments, so the first insert returns id 1, and drops any query string from
			// the URI before appending the id.
			return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), ++rows);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query gets null instead of a cursor.
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// Reports that no rows changed; delete does the same.
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	/** The armed alarm that matches. */
	private static ShadowAlarmManager.ScheduledAlarm alarm(java.util.function.Predicate<ShadowAlarmManager.ScheduledAlarm> match) {
		// Looks the alarm service up on the application, so alarms armed by any component of the
		// app are seen.
		AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// Takes the first matching alarm; get throws NoSuchElementException when none matches,
		// which fails the test.
		return shadowOf(manager).getScheduledAlarms().stream().filter(match).findFirst().get();
	}

	/** Fires the alarm and runs the AlarmService request that its receiver starts. */
	private static void run(ShadowAlarmManager.ScheduledAlarm alarm, int request) throws Exception {
		// Sending the PendingIntent only reaches the receiver; the service it starts still has to
		// be run by hand.
		alarm.operation.send();
		// Lets the main looper deliver the broadcast, so the receiver has started the service
		// before it is read.
		Screens.settle();
		Intent work = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The request extra tells which job the alarm asked for; -1 means the extra is missing.
		assertEquals(request, work.getIntExtra("request", -1));
		// Robolectric does not run started services itself, so the service is built with the
		// intent and given start id 1.
		Robolectric.buildService(AlarmService.class, work).create().startCommand(0, 1);
	}

	@Test
	public void syncArmsReminderWhoseNotificationOpensEvent() throws Exception {
		CalendarMonthTest.ewsAccount();
		Context app = RuntimeEnvironment.getApplication();
		// Registers the recording provider under the calendar authority, so the app's calendar
		// inserts land in device.
		DeviceCalendar device = Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
		// start is now cut down to the whole minute plus 120 minutes, in milliseconds: at 10:17:42
		// it is 12:17:00.
		long hour = 3600000L, start = (System.currentTimeMillis() / 60000 + 120) * 60000;
		CalMonthActivity month = Robolectric.buildActivity(CalMonthActivity.class).setup().get();
		Screens.settle();
		// The menu item with id 10400 starts the calendar settings screen that is built next.
		month.onMenuItemSelected(0, new ActionMenuItem(month, 0, 10400, 0, 4, "Settings"));
		PrefsCalendarActivity prefs = Robolectric.buildActivity(PrefsCalendarActivity.class, shadowOf(month).getNextStartedActivity()).setup().get();
		// Switching device sync on shows a dialog; the loop settles up to 20 times until it is no
		// longer showing.
		SettingsMenuTest.click(prefs, "syncWithDeviceCalendar");
		for (int i = 0; i < 20 && ShadowDialog.getLatestDialog().isShowing(); i++)
			Screens.settle();
		// the refresh row set to every hour arms the hourly refresh, whose alarm fetches the new event
		Screens.choose(prefs, "calRefreshInterval", "Every hour");
		Screens.settle();
		// The hourly choice is stored as a refresh interval of 1 for the current connection.
		assertEquals(1, PreferencesDb.findByConnection(MobiMailApp.getCurrConnection().getId()).getAlarmRefreshInterval());
		EwsServer.addCalendarItem("Planning meeting", "Room 4", start, start + hour);
		// Finds the refresh alarm by the receiver class in its saved intent, fires it and expects
		// request 1006.
		run(alarm(alarm -> shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(MobiMailApp.getRefreshReceiverClass().getName())), 1006);
		// The sync works in the background, so the looper is settled until the title arrives or 20
		// rounds pass.
		for (int i = 0; i < 20 && !device.titles.contains("Planning meeting"); i++)
			Screens.settle();
		assertTrue(device.titles.toString(), device.titles.contains("Planning meeting"));

		// The reminder alarm is found by its trigger time, a quarter hour before the start: with
		// start at 12:17:00 it is 12:02:00. Its request is 1002.
		run(alarm(alarm -> alarm.getTriggerAtMs() == start - hour / 4), 1002);
		ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		for (int i = 0; i < 20 && notes.size() == 0; i++)
			Screens.settle();
		// Takes the first posted notification; an IndexOutOfBoundsException here means none came
		// within the wait.
		Notification shown = notes.getAllNotifications().get(0);
		// The notification opens a trampoline activity, not the event viewer itself.
		Intent open = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(NotiViewCalItemActivity.class.getName(), open.getComponent().getClassName());
		// Runs the trampoline and takes the activity it starts, which is then built as the event
		// viewer.
		Intent view = shadowOf(Robolectric.buildActivity(NotiViewCalItemActivity.class, open).setup().get()).getNextStartedActivity();
		ViewCalItemActivity event = Robolectric.buildActivity(ViewCalItemActivity.class, view).setup().get();
		Screens.settle();
		assertTrue(Screens.texts(event).toString(), Screens.texts(event).contains("Planning meeting"));
	}
}
