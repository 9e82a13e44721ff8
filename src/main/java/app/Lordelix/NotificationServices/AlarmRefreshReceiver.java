package app.Lordelix.NotificationServices;

/**
 * Target of the daily refresh alarm (request code 40140101, set by EmailAlarmScheduler) and of the
 * OWA_KeyDataChanged broadcast after a connection test. Hands the work to AlarmService as request
 * 1006, the refresh, under a wake lock.
 */
public class AlarmRefreshReceiver extends AlarmReceiver {

	public AlarmRefreshReceiver() {
		super(1006);
	}
}
