/*
 * Schedules two broadcast alarms, a repeating email check and a one-shot hourly refresh, and
 * clears app notifications. setEmailCheckAlarms and setRefreshAlarms each scan every stored
 * connection to decide whether any qualifies. They then call the matching apply method with option
 * 0 (cancel), 1 (start) or 3 (quiet). Quiet cancels the alarm and uses scheduleNextEmailCheck to
 * fire it once at the next allowed start time. shouldRunEmailCheck holds the day and time window
 * that both paths share, read from the app settings, and the refresh path keeps its next time in
 * the stored value refreshHour.
 */
package app.Lordelix.NotificationServices;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.Calendar.CalendarAlarmScheduler;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.FolderTable;
import app.Lordelix.MobiMail.database.PreferencesDb;
import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.MobiMail.exchange.Account;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.MobiMail.exchange.AppSettings;
import app.Lordelix.MobiMail.exchange.EmailSync;
import app.Lordelix.MobiMail.exchange.SyncSettings;

import java.util.Calendar;

import org.json.JSONArray;

public class EmailAlarmScheduler {
	/**
	 * Base log tag; the public entry points append ":ALARMS" so their calls can be filtered apart
	 * from the detail lines.
	 */
	private static String logTag = EmailAlarmScheduler.class.getName();

	/**
	 * Set alarm that starts email check
	 */
	public static void setEmailCheckAlarms() {
		if (DebugFlags.enabled) { AppUtils.log(logTag+":ALARMS", "setEmailCheckAlarms", new Object[0]); }

			// Set when at least one connection with a test value of 3 has email notifications
			// enabled; the scan does not stop early, so every row is read.
			boolean backupMailOk = false;

			Cursor cac = ConnectionDb.getAllConnections();
			// On an empty cursor moveToFirst leaves it after the last row, so the loop is skipped
			// and the alarms are cancelled below.
			cac.moveToFirst();
			while (!cac.isAfterLast()) {
				AccountSettings a = ConnectionDb.readConnection(cac);
				if (a.getSuccessfulTest() == 3) {
					SyncSettings s = PreferencesDb.findByConnection(a.getAccountId());
					if (s != null && s.isEmailNotificationsEnabled()) {
						backupMailOk = true;
					}
				}
				cac.moveToNext();
			}
			cac.close();

			if (backupMailOk) {
				// Inside the window the repeating check is set; outside it, option 3 cancels the
				// repeat and sets a single wake-up at the next start time.
				boolean runEmailCheck = shouldRunEmailCheck();
				if (runEmailCheck) {
					applyEmailCheckAlarm(1);
				} else {
					// outside the check days/times: set the alarm quiet
					// so it starts again at the next allowed time
					applyEmailCheckAlarm(3);
				}
			} else {
				// clear any alarms
				cancelEmailCheckAlarms();
			}
	}

	public static void setRefreshAlarms() {
		if (DebugFlags.enabled) { AppUtils.log(logTag+":ALARMS", "setRefreshAlarms", new Object[0]); }

		// Next refresh time in epoch milliseconds saved by the previous run; the code treats -1 as
		// not set.
		long refreshHour = AppUtils.getLong("refreshHour");

		Calendar s = Calendar.getInstance();
		Calendar nextRefreshAlarm = Calendar.getInstance();
		Calendar now = Calendar.getInstance();

		// if refresh hour is set and already passed, move it forward hour by hour until it is in the future
		if (refreshHour != -1) {
			s.setTimeInMillis(refreshHour);
			// Example: a stored 09:10 with now at 11:30 steps to 10:10 and 11:10, then stops at
			// 12:10, the first hour not before now; a stored time still in the future is used
			// unchanged.
			if (s.compareTo(now) <= 0) {
				nextRefreshAlarm.setTimeInMillis(refreshHour);
				while (nextRefreshAlarm.before(now)) {
					nextRefreshAlarm.add(Calendar.HOUR_OF_DAY, 1);
				}
			} else {
				nextRefreshAlarm.setTimeInMillis(refreshHour);
			}
		} else {
			// With no stored time the refresh goes one hour from now, then to minute 10 of that
			// hour: at 11:30 this gives 12:10.
			nextRefreshAlarm.setTimeInMillis(now.getTimeInMillis());
			nextRefreshAlarm.add(Calendar.HOUR_OF_DAY, 1);
		}
		// Every path ends on minute 10 with zero seconds and milliseconds, so stored times stay
		// aligned and the hourly step above keeps that minute.
		nextRefreshAlarm.set(Calendar.MINUTE, 10);
		nextRefreshAlarm.set(Calendar.SECOND, nextRefreshAlarm.getActualMinimum(Calendar.SECOND));
		nextRefreshAlarm.set(Calendar.MILLISECOND, nextRefreshAlarm.getActualMinimum(Calendar.MILLISECOND));


		// Saved before the connection scan; if no connection qualifies, cancelRefreshAlarms
		// removes it again.
		AppUtils.putLong("refreshHour", nextRefreshAlarm.getTimeInMillis());


			boolean refreshOk = false;

			Cursor cac = ConnectionDb.getAllConnections();
			cac.moveToFirst();
			while (!cac.isAfterLast()) {
				AccountSettings a = ConnectionDb.readConnection(cac);
				// Same filter as the email check, except a connection counts when its alarm
				// refresh interval is 1.
				if (a.getSuccessfulTest() == 3) {
					SyncSettings s2 = PreferencesDb.findByConnection(a.getAccountId());
					if (s2 != null && s2.getAlarmRefreshInterval() == 1) {
						refreshOk = true;
					}
				}
				cac.moveToNext();
			}
			cac.close();

			if (refreshOk) {
				// Uses the same day and time window as the email check; outside it the computed
				// refresh time is still stored, but the alarm waits for the next start time.
				boolean runEmailCheck = shouldRunEmailCheck();
				if (runEmailCheck) {
					applyRefreshAlarm(1, nextRefreshAlarm.getTimeInMillis());
				} else {
					// outside the check days/times: set the alarm quiet
					// so it starts again at the next allowed time
					applyRefreshAlarm(3, -1);
				}
			} else {
				// clear any alarms
				cancelRefreshAlarms();
			}
	}

	public static void cancelEmailCheckAlarms() {
		if (DebugFlags.enabled) { AppUtils.log(logTag+":ALARMS", "cancelEmailCheckAlarms", new Object[0]); }
		// Option 0 builds the same PendingIntent and cancels it; the repeating alarm and any quiet
		// one-shot share that intent, so both are removed.
		EmailAlarmScheduler.applyEmailCheckAlarm(0);
	}

	/**
	 * Set the pending alarm intent which checks for new emails after the time set in preferences.
	 * alarmOption: 0 = off, 1 = start, 3 = quiet
	 */
	private static void applyEmailCheckAlarm(int alarmOption) {
		Context c = MobiMailApp.getAppContext();
		Intent intent = new Intent(c, MobiMailApp.getEmailCheckReceiverClass());
		// Only the quiet alarm carries resetAlarms=true; alarms started with option 1 send the
		// intent without it.
		if (alarmOption == 3) {
			intent.putExtra("resetAlarms", true);
		}
		// PendingIntent identity depends on the request code and the intent's component, not its
		// extras, so every option here addresses the same alarm; FLAG_UPDATE_CURRENT swaps in the
		// new extras.
		PendingIntent pi = PendingIntent.getBroadcast(c, 20120101, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager am = (AlarmManager) c.getSystemService(android.content.Context.ALARM_SERVICE);

		switch (alarmOption) {
			case 0: {
				am.cancel(pi);
				if (DebugFlags.enabled) {
					AppUtils.log(logTag, "Email Check Alarms cancelled.", new Object[0]);
				}
				break;
			}
			case 1: {
				AppSettings settings = SettingsStore.getAppSettings();
				// The poll interval goes to AlarmManager as milliseconds, both as the first delay
				// and as the repeat period: with 900000 the first broadcast comes about 15 minutes
				// after now, then every 15 minutes.
				long timeInterval = settings.getPollInterval();

				// Cancelling first drops any quiet one-shot or older repeat before the new
				// schedule is set.
				am.cancel(pi);
				// repeat at the poll interval, counted in elapsed real time
				am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeInterval, timeInterval, pi);

				if (DebugFlags.enabled) {
					AppUtils.log(logTag, "Email Check Alarms set with interval:" + timeInterval, new Object[0]);
				}
				break;
			}
			case 3: {
				am.cancel(pi);
				if (DebugFlags.enabled) {
					AppUtils.log(logTag, "Email Check Alarms set quiet.", new Object[0]);
				}
				// Fires once at the next allowed start; the repeating schedule is only rebuilt
				// when setEmailCheckAlarms runs again and finds the window open.
				scheduleNextEmailCheck(am, pi);
			}
		}

	}

	public static void cancelRefreshAlarms() {
		if (DebugFlags.enabled) { AppUtils.log(logTag+":ALARMS", "cancelRefreshAlarms", new Object[0]); }
		EmailAlarmScheduler.applyRefreshAlarm(0, -1);
		AppUtils.removeValue("refreshHour");
	}

	/**
	 * Set the pending alarm intent which triggers the refresh at the given time.
	 * alarmOption: 0 = off, 1 = start, 3 = quiet
	 */
	private static void applyRefreshAlarm(int alarmOption, long refreshTime) {
		Context c = MobiMailApp.getAppContext();
		Intent intent = new Intent(c, MobiMailApp.getRefreshReceiverClass());
		if (alarmOption == 3) {
			intent.putExtra("resetAlarms", true);
		}
		// A different request code and receiver from the email check keep this alarm separate, so
		// cancelling one never touches the other.
		PendingIntent pi = PendingIntent.getBroadcast(c, 40140101, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager am = (AlarmManager) c.getSystemService(android.content.Context.ALARM_SERVICE);

		switch (alarmOption) {
			case 0: {
				am.cancel(pi);
				if (DebugFlags.enabled) {
					AppUtils.log(logTag, "Refresh Alarms cancelled.", new Object[0]);
				}
				break;
			}
			case 1: {
				am.cancel(pi);

				// A single wall-clock wake-up at refreshTime; refreshTime is used only by option
				// 1, so callers pass -1 for the other options.
				am.set(AlarmManager.RTC_WAKEUP, refreshTime, pi);

				if (DebugFlags.enabled) {
					AppUtils.log(logTag, "Refresh Alarms set with time:" + refreshTime, new Object[0]);
				}
				break;
			}
			case 3: {
				am.cancel(pi);
				if (DebugFlags.enabled) {
					AppUtils.log(logTag, "Refresh Alarms set quiet.", new Object[0]);
				}
				// The quiet refresh restarts at the same day and time as the quiet email check,
				// using the same scheduling rule.
				scheduleNextEmailCheck(am, pi);
			}
		}

	}

	/**
	 * Returns true whenever the notification schedule is off. When it is on, returns true only on
	 * a listed weekday and inside the start to end minutes, both ends included.
	 */
	public static boolean shouldRunEmailCheck() {
		// Stays true when the schedule is off, so checks run at any hour.
		boolean result = true;

		AppSettings settings = SettingsStore.getAppSettings();
		if (settings.isNotiScheduleEnabled()) {
			// ensure the correct day of week to check emails
			Calendar today = Calendar.getInstance();
			boolean dayEnabled = false;
			try {
				int dayOfWeek = today.get(Calendar.DAY_OF_WEEK);
				// Day numbers are compared with Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is
				// Saturday.
				JSONArray daysArray = AppUtils.getJsonArray("notiRunDays", settings.getNotiRunDaysJson());
				for (int i = 0; i < daysArray.length(); i++) {
					if (daysArray.getInt(i) == dayOfWeek) {
						dayEnabled = true;
					}
				}
			} catch (Exception e) {
				// A read or parse failure leaves dayEnabled false, so the result becomes false.
				AppUtils.logException(logTag, e);
			}
			if (!dayEnabled) {
				result = false;
			} else {
				// now check the time
				Calendar currentTime = Calendar.getInstance();

				// Times are reduced to minutes since midnight; only the hour and minute of the
				// stored start and end millis count, and their dates are ignored.
				int cth = currentTime.get(Calendar.HOUR_OF_DAY) * 60;
				int ctm = cth + currentTime.get(Calendar.MINUTE);

				Calendar startTime = Calendar.getInstance();
				startTime.setTimeInMillis(settings.getDayStartMillis());
				Calendar endTime = Calendar.getInstance();
				endTime.setTimeInMillis(settings.getDayEndMillis());


				int sth = startTime.get(Calendar.HOUR_OF_DAY) * 60;
				int stm = sth + startTime.get(Calendar.MINUTE);
				int eth = endTime.get(Calendar.HOUR_OF_DAY) * 60;
				int etm = eth + endTime.get(Calendar.MINUTE);

				if (DebugFlags.enabled) { AppUtils.log(logTag, String.format("ctm:%d stm:%d etm:%d", ctm, stm, etm), new Object[0]); }

				boolean inRange = false;
				// With start before end the window is ordinary and inclusive: 08:00 (480) to 18:00
				// (1080) accepts 18:00 but not 18:01. Otherwise only times strictly between end
				// and start fall outside: 22:00 (1320) to 06:00 (360) accepts 23:00 (1380) but
				// rejects 12:00 (720), and equal start and end accept every minute.
				if (stm < etm) {
					inRange = (ctm >= stm) & (ctm <= etm);
				} else {
					// the range wraps past midnight
					inRange = !((ctm < stm) & (ctm > etm));
				}

				if (inRange) {
					if (DebugFlags.enabled) { AppUtils.log(logTag, "in range", new Object[0]); }
					result = true;
				} else {
					if (DebugFlags.enabled) { AppUtils.log(logTag, "not in range", new Object[0]); }
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * Reschedule email check for next starting day/time
	 */
	private static void scheduleNextEmailCheck(AlarmManager am, PendingIntent pi) {
		// Starts from the current date and time and replaces only the hour and minute with the
		// start time, so seconds and milliseconds stay those of now.
		Calendar nextRefreshTime = Calendar.getInstance();

		boolean next = true; // start on the next day
		boolean contd = false;
		AppSettings settings = SettingsStore.getAppSettings();
		Calendar startTime = Calendar.getInstance();
		startTime.setTimeInMillis(settings.getDayStartMillis());
		nextRefreshTime.set(Calendar.HOUR_OF_DAY, startTime.get(Calendar.HOUR_OF_DAY));
		nextRefreshTime.set(Calendar.MINUTE, startTime.get(Calendar.MINUTE));

		Calendar currentTime = Calendar.getInstance();
		int sth = startTime.get(Calendar.HOUR_OF_DAY) * 60;
		int stm = sth + startTime.get(Calendar.MINUTE);
		int cth = currentTime.get(Calendar.HOUR_OF_DAY) * 60;
		int ctm = cth + currentTime.get(Calendar.MINUTE);
		// If the start minute has already passed today, the first candidate is tomorrow; at or
		// before it, the candidate is today. Example: a start of 08:00 (480) at 23:15 (1395) gives
		// tomorrow 08:00, and at 05:00 (300) gives today 08:00.
		if (stm < ctm) {
			next = true;
		} else {
			next = false;
		}
		if (next) {
			nextRefreshTime.add(Calendar.DATE, 1);
		}

		// Advances one day at a time and stops at the first date whose weekday is in the list; an
		// empty list or a read failure keeps the date reached so far.
		while (!contd) {
			try {
				// move forward until a valid day of week is found
				int dayOfWeek = nextRefreshTime.get(Calendar.DAY_OF_WEEK);
				JSONArray daysArray = AppUtils.getJsonArray("notiRunDays", settings.getNotiRunDaysJson());
				if (daysArray.length() == 0) {
					// no day can ever match; keep the time found so far
					break;
				}
				boolean dayEnabled = false;
				for (int i = 0; i < daysArray.length(); i++) {
					if (daysArray.getInt(i) == dayOfWeek) {
						dayEnabled = true;
					}
				}
				contd = dayEnabled;

				if (!contd) {
					// move forward by one day
					nextRefreshTime.add(Calendar.DATE, 1);
				}
			} catch (Exception e) {
				AppUtils.logException(logTag, e);
				break;
			}
		}

		// A one-shot wake-up on the PendingIntent passed in, which is how the refresh path reuses
		// this method with its own intent.
		am.set(AlarmManager.RTC_WAKEUP, nextRefreshTime.getTimeInMillis(), pi);

		if (DebugFlags.enabled) {
			// Calendar.MONTH is zero-based, so January is logged as 0.
			AppUtils.log(logTag, "Alarms set to start again at "+nextRefreshTime.get(Calendar.MONTH)+"/"+nextRefreshTime.get(Calendar.DAY_OF_MONTH)+"-"+nextRefreshTime.get(Calendar.HOUR_OF_DAY)+"-"+nextRefreshTime.get(Calendar.MINUTE), new Object[0]);
		}
	}

	/**
	 * Clear the notification for the email folder
	 */
	public static void clearFolderNotification(final EmailSync fa) {
		// A null folder, or one with no shown notification, is left as it is.
		if (fa != null) {
			// A notification id of -1 means no notification is shown.
			if (fa.getNotificationId() != -1) {
				if (DebugFlags.enabled) {
					AppUtils.log(logTag, "clear email alarm notifications...for folder:" + fa.getDisplayName(), new Object[0]);
				}

				NotificationManager mNotificationManager = (NotificationManager)
						MobiMailApp.getAppContext().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
				// The id is read before it is reset; cancelling after the reset would target -1.
				mNotificationManager.cancel(fa.getNotificationId());

				fa.setNotificationId(-1);
				// The -1 is written both to the object and to its saved noti_id value so the two
				// agree.
				ContentValues cv = new ContentValues();
				cv.put("noti_id", -1);
				fa.saveValues(cv);

				fa.clearNotifications();
			}
		}
	}

	/**
	 * Clear the notifications of every folder of the account
	 * @param accountSettings
	 */
	public static void clearAccountNotifications(final AccountSettings accountSettings) {
		// An account id with no stored account does nothing; otherwise each folder row is read,
		// and only folders with a notification are cleared.
		Account a = AccountsTable.getAccount(accountSettings.getAccountId());
		if (a != null) {
			Cursor cf = a.getFolderCursor();
			cf.moveToFirst();
			while (!cf.isAfterLast()) {
				EmailSync fo = FolderTable.readFolder(cf);
				if (fo.getNotificationId() != -1) {
					clearFolderNotification(fo);
				}
				cf.moveToNext();
			}
			cf.close();
		}
	}

	public static void cancelNotificationById(long notiId) {
		// Adds a fixed offset to the given id; the sum is cast to int, so ids beyond the int range
		// wrap to another value.
		long accNotiId = 30130101L + notiId;
		NotificationManager mNotificationManager = (NotificationManager)
				MobiMailApp.getAppContext().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel((int)accNotiId);
	}

	public static void cancelDefaultNotification() {
		NotificationManager mNotificationManager = (NotificationManager)
				MobiMailApp.getAppContext().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// Cancels the notification with a fixed id, independent of any folder or account id.
		mNotificationManager.cancel(10110101);
	}

	public static void cancelAllAlarms() {
		if (DebugFlags.enabled) { AppUtils.log(logTag+":ALARMS", "cancelAllAlarms", new Object[0]); }

		// Cancelling the refresh alarm here also removes the saved refreshHour.
		EmailAlarmScheduler.cancelEmailCheckAlarms();
		EmailAlarmScheduler.cancelRefreshAlarms();
		CalendarAlarmScheduler.cancelAllCalAlarms();
	}

	public static void setAllAlarms() {
		if (DebugFlags.enabled) { AppUtils.log(logTag+":ALARMS", "setAllAlarms", new Object[0]); }
		// The email check and refresh scans each read the connections on their own, so neither
		// depends on the other's outcome.
		EmailAlarmScheduler.setEmailCheckAlarms();
		EmailAlarmScheduler.setRefreshAlarms();
		CalendarAlarmScheduler.setAllCalAlarms();
	}
}
