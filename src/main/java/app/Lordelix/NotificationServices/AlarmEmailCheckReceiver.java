package app.Lordelix.NotificationServices;

/**
 * Target of the repeating email-check alarm (request code 20120101, set by EmailAlarmScheduler).
 * Hands the work to AlarmService as request 1000, the email check, under a wake lock.
 */
public class AlarmEmailCheckReceiver extends AlarmReceiver {

	public AlarmEmailCheckReceiver() {
		super(1000);
	}
}
