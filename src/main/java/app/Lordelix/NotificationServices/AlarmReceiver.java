package app.Lordelix.NotificationServices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.MobiMailApp;

import com.commonsware.cwac.wakeful.WakefulIntentService;

/**
 * What the alarm receivers share: each hands its alarm to AlarmService under a wake lock, as the
 * request it stands for (0: the request its sender put in the extras).
 */
abstract class AlarmReceiver extends BroadcastReceiver {

	private final int request;

	AlarmReceiver(int request) {
		this.request = request;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String logTag = getClass().getName();
		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "onReceive start...");
		}
		Intent work = new Intent(context, MobiMailApp.getAlarmServiceClass());
		// The alarm's own extras (such as resetAlarms) travel on to the service unchanged.
		work.putExtras(intent);
		if (request != 0) {
			work.putExtra("request", request);
		}
		WakefulIntentService.sendWakefulWork(context, work);
		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "onReceive end...");
		}
	}
}
