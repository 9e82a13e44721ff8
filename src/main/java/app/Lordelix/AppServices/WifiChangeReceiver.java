package app.Lordelix.AppServices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.Lordelix.MobiMail.MobiMailApp;

import com.commonsware.cwac.wakeful.WakefulIntentService;

/**
 * Connectivity watcher that MobiMailApp registers for CONNECTIVITY_ACTION. When Wi-Fi comes up it
 * asks AlarmService for an email check (request 1000), which syncs folders in full on Wi-Fi.
 */
public class WifiChangeReceiver extends BroadcastReceiver
{
   private static final String TAG = WifiChangeReceiver.class.getName();

   @Override
   public void onReceive(Context context, Intent intent)
   {
      // Registering delivers the last sticky broadcast at once; that is the current state, not a
      // change.
      if (isInitialStickyBroadcast())
         return;

      ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo active = cm.getActiveNetworkInfo();
      boolean wifiUp = active != null && active.isConnected() && active.getType() == ConnectivityManager.TYPE_WIFI;
      if (DebugFlags.enabled)
         AppUtils.log(TAG, "connectivity changed, wifi connected: " + wifiUp);

      if (wifiUp)
      {
         Intent work = new Intent(context, MobiMailApp.getAlarmServiceClass());
         work.putExtra("request", 1000);
         WakefulIntentService.sendWakefulWork(context, work);
      }
   }
}
