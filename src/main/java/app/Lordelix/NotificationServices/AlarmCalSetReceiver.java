package app.Lordelix.NotificationServices;

/**
 * Target of the calendar reminder alarms set by CalendarAlarmScheduler. Hands the reminder, with
 * its event extras, to AlarmService as request 1002, which posts the notification.
 */
public class AlarmCalSetReceiver extends AlarmReceiver {

	public AlarmCalSetReceiver() {
		super(1002);
	}
}
