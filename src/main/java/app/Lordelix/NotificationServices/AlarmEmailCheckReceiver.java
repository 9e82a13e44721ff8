package app.Lordelix.NotificationServices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.MobiMailApp;

import com.commonsware.cwac.wakeful.WakefulIntentService;

/**
 * Target of the repeating email-check alarm (request code 20120101, set by EmailAlarmScheduler).
 * Hands the work to AlarmService as request 1000, the email check, under a wake lock.
 */
public class AlarmEmailCheckReceiver extends BroadcastReceiver {

	private final static String logTag = AlarmEmailCheckReceiver.class.getName();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "onReceive start...");
		}
		Intent work = new Intent(context, MobiMailApp.getAlarmServiceClass());
		// The alarm's own extras (such as resetAlarms) travel on to the service unchanged.
		work.putExtras(intent);
		work.putExtra("request", 1000);
		WakefulIntentService.sendWakefulWork(context, work);
		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "onReceive end...");
		}
	}
}
