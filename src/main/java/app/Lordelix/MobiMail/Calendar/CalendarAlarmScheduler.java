/*
 * Schedules calendar reminder alarms through AlarmManager, each delivered as a broadcast to the
 * receiver class supplied by MobiMailApp. A fixed pool of request codes from the cal_alarm_ids
 * resource limits how many alarms can be pending at once. setAllCalAlarms walks the stored alarm
 * rows from now on and hands out codes in order, and cancelAllCalAlarms cancels every code in the
 * pool. resetAllCalAlarms rebuilds the alarm table before scheduling. getEventAlarmTime and
 * getDefaultAlarmTime compute trigger times by counting back from an event's start.
 */
package app.Lordelix.MobiMail.Calendar;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.PrefsResourceIds;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.MobiMail.exchange.AppSettings;
import app.Lordelix.MobiMail.exchange.SyncSettings;
import app.Lordelix.MobiMail.database.CalendarAlarmsTable;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.EventTable;
import app.Lordelix.MobiMail.database.PreferencesDb;
import app.Lordelix.MobiMail.database.SettingsStore;

import java.util.Calendar;

public class CalendarAlarmScheduler
{
	private static final String logTag = CalendarAlarmScheduler.class.getName();

	/**
	 * The intent carries only the receiver class. Pending intents are matched on the intent with
	 * its extras ignored, plus the request code, so this finds an alarm set under the same code
	 * whatever extras it had.
	 */
	private static void cancelAlarm(int alarmId)
	{
		Intent dialogIntent = new Intent(MobiMailApp.getAppContext(), MobiMailApp.getCalSetReceiverClass());
		PendingIntent pendingDialogIntent = 
				PendingIntent.getBroadcast(MobiMailApp.getAppContext(), alarmId, dialogIntent, PendingIntent.FLAG_CANCEL_CURRENT);	

		AlarmManager manager = (AlarmManager)MobiMailApp.getAppContext().getSystemService(Context.ALARM_SERVICE);
		manager.cancel(pendingDialogIntent);	
		if (DebugFlags.enabled) AppUtils.logDebug(logTag, "Alarms cancelled with alarmId:" + alarmId);
	}

	private static void setAlarm(AccountSettings accountSettings, CalendarItem eventItem, CalendarItemDraft eventAlarm, int alarmId)
	{

		Intent dialogIntent = new Intent(MobiMailApp.getAppContext(), MobiMailApp.getCalSetReceiverClass());		
		dialogIntent.putExtra("usersEmailAddress", accountSettings.getInboxFolder());
		// The subject is prefixed with the account name in parentheses, so the reminder shows
		// which account the event belongs to.
		dialogIntent.putExtra("eventSubject", "(" + accountSettings.getAccountName() + "): " + eventItem.getSubject());
		dialogIntent.putExtra("eventStart", eventItem.getStartTime().getTimeInMillis());
		dialogIntent.putExtra("eventNotiTime", eventAlarm.getReminder());
		dialogIntent.putExtra("eventConnectionId", accountSettings.getAccountId());
		dialogIntent.putExtra("eventId", eventItem.getItemId());
		dialogIntent.putExtra("whichAlarm", eventAlarm.getKind());

		PendingIntent pendingDialogIntent = 
				PendingIntent.getBroadcast(MobiMailApp.getAppContext(), alarmId, dialogIntent, PendingIntent.FLAG_UPDATE_CURRENT);	

		AlarmManager manager = (AlarmManager)MobiMailApp.getAppContext().getSystemService(Context.ALARM_SERVICE);
		// FLAG_UPDATE_CURRENT overwrites the extras of any existing pending intent for this code.
		// Cancelling before setting removes an alarm already queued under it, so each code holds
		// at most one alarm.
		manager.cancel(pendingDialogIntent);
		// RTC_WAKEUP fires at the wall-clock millis returned by getReminder and wakes the device
		// if it is asleep.
		manager.set(AlarmManager.RTC_WAKEUP, eventAlarm.getReminder(), pendingDialogIntent);
		if (DebugFlags.enabled) AppUtils.logDebug(logTag, "Alarms set with time:" + eventAlarm.getReminder() + " for: " + eventItem.getSubject());
	}

	public static void cancelAllCalAlarms()
	{
		if (DebugFlags.enabled) AppUtils.logDebug(logTag, "cancelAllCalAlarms start...");

		int[] notiIds = MobiMailApp.getAppContext().getResources().getIntArray(PrefsResourceIds.cal_alarm_ids);

		for (int alarmId : notiIds)
			cancelAlarm(alarmId);

		if (DebugFlags.enabled) AppUtils.logDebug(logTag, "cancelAllCalAlarms end...");
	}

	public static void resetAllCalAlarms()
	{
		// The rebuild has to run first so that setAllCalAlarms queries the rebuilt rows.
		CalendarAlarmsTable.rebuildAlarms();
		setAllCalAlarms();
	}

	public static void setAllCalAlarms()
	{
		if (DebugFlags.enabled) AppUtils.logDebug(logTag, "setAllCalAlarms start...");

		// Only alarm rows from the current moment onward are read.
		Cursor calAlarms = CalendarAlarmsTable.queryAlarmsFrom(Calendar.getInstance());
		try {

		if (DebugFlags.enabled) AppUtils.logDebug(logTag, "Calendar time:" + Calendar.getInstance().getTimeInMillis());
		if (DebugFlags.enabled) AppUtils.logDebug(logTag, "Cal Alarm count:" + calAlarms.getCount());

		int[] notiIds = MobiMailApp.getAppContext().getResources().getIntArray(PrefsResourceIds.cal_alarm_ids);

		// On an empty cursor moveToFirst leaves it after the last row, so the loop body never
		// runs.
		calAlarms.moveToFirst();
		int scheduled = 0;
		// The loop stops when the rows run out or every code in the pool is used. scheduled
		// advances only when an alarm is actually set, so skipped rows use up no codes. With 5
		// codes and 8 qualifying rows, only the first 5 are scheduled.
		while (!calAlarms.isAfterLast() & scheduled < notiIds.length) {
			CalendarItemDraft eventAlarm = CalendarAlarmsTable.readAlarm(calAlarms);
			// The account is looked up by eventAlarm.getStart(), and further down the event by
			// eventAlarm.getText().
			AccountSettings accountSettings = ConnectionDb.getConnectionById(eventAlarm.getStart());
			// Alarms are set only for accounts whose incoming port value is 3 and whose sync
			// settings exist with calendar notifications on.
			if (accountSettings.getSuccessfulTest() == 3) {
				SyncSettings curPrefs = PreferencesDb.findByConnection(accountSettings.getAccountId());
				if (curPrefs != null && curPrefs.isCalendarNotificationsEnabled()) {
					CalendarItem calendarItem = EventTable.findById(eventAlarm.getText());
					if (DebugFlags.enabled) AppUtils.logDebug(logTag, "add " + eventAlarm.getKind() + " alarm for event..." + (calendarItem != null ? calendarItem.getSubject() : null) + "with NotiId:" + notiIds[scheduled]);
					// A row is skipped when its event is no longer found or has no reminder set.
					if (calendarItem != null && calendarItem.isReminderSet()) {			
						setAlarm(accountSettings, calendarItem, eventAlarm, notiIds[scheduled]);
						scheduled++;
					}
				}
			}
			calAlarms.moveToNext();
		}	
		} finally {
			// Closing in finally releases the cursor even when a lookup throws.
			calAlarms.close();
		}

		if (DebugFlags.enabled) AppUtils.logDebug(logTag, "setAllCalAlarms end...");
	}

	/**
	 * Subtracts the event's reminder minutes from its start and clears the seconds and
	 * milliseconds. A start of 10:30:45.500 with 15 minutes gives 10:15:00.000. Calendar.add
	 * carries across day boundaries, so 00:05 minus 15 minutes lands on 23:50 of the day before.
	 */
	public static long getEventAlarmTime(CalendarItem calEvent)
	{
		Calendar alarmCal = Calendar.getInstance();
		alarmCal.setTimeInMillis(calEvent.getStartTime().getTimeInMillis());
		alarmCal.add(Calendar.MINUTE, calEvent.getReminderMinutes() * -1);
		alarmCal.set(Calendar.SECOND, alarmCal.getActualMinimum(Calendar.SECOND));
		alarmCal.set(Calendar.MILLISECOND, alarmCal.getActualMinimum(Calendar.MILLISECOND));
		return alarmCal.getTimeInMillis();
	}

	/**
	 * Same arithmetic as getEventAlarmTime, but the minutes come from the app-wide
	 * getAdditionalCalendarReminder value.
	 */
	public static long getDefaultAlarmTime(CalendarItem calEvent)
	{
		AppSettings appSettings = SettingsStore.getSettings();
		Calendar alarmCal = Calendar.getInstance();
		alarmCal.setTimeInMillis(calEvent.getStartTime().getTimeInMillis());
		// A setting of 0 gives the start time itself with the seconds and milliseconds cleared.
		alarmCal.add(Calendar.MINUTE, appSettings.getAdditionalCalendarReminder() * -1);
		alarmCal.set(Calendar.SECOND, alarmCal.getActualMinimum(Calendar.SECOND));
		alarmCal.set(Calendar.MILLISECOND, alarmCal.getActualMinimum(Calendar.MILLISECOND));
		return alarmCal.getTimeInMillis();
	}
}
