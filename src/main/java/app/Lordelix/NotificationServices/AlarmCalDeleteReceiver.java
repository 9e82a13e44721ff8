package app.Lordelix.NotificationServices;

/**
 * Calendar notification receiver registered through MobiMailApp.setNotiClasses. No scheduler
 * targets it with a request code of its own, so the intent goes to AlarmService with the request
 * its sender put in the extras.
 */
public class AlarmCalDeleteReceiver extends AlarmReceiver {

	public AlarmCalDeleteReceiver() {
		super(0);
	}
}
