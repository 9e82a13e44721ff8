package app.Lordelix.NotificationServices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.MobiMailApp;

import com.commonsware.cwac.wakeful.WakefulIntentService;

/**
 * Calendar notification receiver registered through MobiMailApp.setNotiClasses. No scheduler
 * targets it with a request code of its own, so the intent goes to AlarmService with the request
 * its sender put in the extras.
 */
public class AlarmCalDeleteReceiver extends BroadcastReceiver {

	private final static String logTag = AlarmCalDeleteReceiver.class.getName();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "onReceive start...");
		}
		Intent work = new Intent(context, MobiMailApp.getAlarmServiceClass());
		// The alarm's own extras (such as resetAlarms) travel on to the service unchanged.
		work.putExtras(intent);
		WakefulIntentService.sendWakefulWork(context, work);
		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "onReceive end...");
		}
	}
}
