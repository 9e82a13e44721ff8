package app.Lordelix.NotificationServices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.MobiMailApp;

import com.commonsware.cwac.wakeful.WakefulIntentService;

/**
 * Target of the daily refresh alarm (request code 40140101, set by EmailAlarmScheduler) and of the
 * OWA_KeyDataChanged broadcast after a connection test. Hands the work to AlarmService as request
 * 1006, the refresh, under a wake lock.
 */
public class AlarmRefreshReceiver extends BroadcastReceiver {

	private final static String logTag = AlarmRefreshReceiver.class.getName();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "onReceive start...");
		}
		Intent work = new Intent(context, MobiMailApp.getAlarmServiceClass());
		// The alarm's own extras (such as resetAlarms) travel on to the service unchanged.
		work.putExtras(intent);
		work.putExtra("request", 1006);
		WakefulIntentService.sendWakefulWork(context, work);
		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "onReceive end...");
		}
	}
}
