/*
 * Trampoline activity started from notifications. On create it makes sure the app is initialised;
 * if the lock is active, it releases it and, when a PIN is required, backdates the last-activity
 * time. On resume it calls launchTarget, which does nothing here; subclasses override it to call
 * startNotiActivity.
 */
package app.Lordelix.MobiMail;

import static app.Lordelix.AppServices.AppUtils.debug;

import android.content.Intent;
import android.os.Bundle;

import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.MobiMail.exchange.AppSettings;

import java.util.Calendar;

import org.holoeverywhere.app.Activity;

public class NotiActivity extends Activity {

    private static final String    logTag = NotiActivity.class.getName();
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (DebugFlags.enabled)
			debug(logTag, "onCreate start...");
		
		super.onCreate(savedInstanceState);

		// Make sure the app is initialised before continuing
		if (!MobiMailApp.isAppInitDone())
			((MobiMailApp) MobiMailApp.getAppContext()).initApp();
	     
    	if (MobiMailApp.isLockActive()) {
    		
    		MobiMailApp.releaseLock();

    		AppSettings settings = SettingsStore.getSettings();
    		if (settings != null && settings.isPinRequired()) {
    			Calendar cal = Calendar.getInstance();
    			// The lenient Calendar normalises minute -75 to 75 minutes before the start of the
    			// current hour, e.g. 10:20 becomes 08:45.
    			cal.set(Calendar.MINUTE, -75);
    			settings.updateLastActivityMillis(cal.getTimeInMillis());
    		}
       	}

		if (DebugFlags.enabled)
			debug(logTag, "onCreate end...");
	}

	@Override
	public void onResume() {
		if (DebugFlags.enabled)
			debug(logTag, "onResume start...");
		
		super.onResume();

		launchTarget();

		if (DebugFlags.enabled)
			debug(logTag, "onResume end...");
	}

	protected void launchTarget() {
	}
	
	/**
	 * Copies the extras, action and data of sourceIntent into an intent for launchClass, then
	 * finishes so this activity leaves the back stack.
	 */
	protected final void startNotiActivity(Intent sourceIntent, Class launchClass) {
		if (DebugFlags.enabled)
			debug(logTag, "startNotiActivity start...");
		
		Intent startIntent = new Intent(this, launchClass);
		// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing launchClass instance in
		// the task.
		startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startIntent.putExtras(sourceIntent);
		startIntent.setAction(sourceIntent.getAction());
		startIntent.setData(sourceIntent.getData());
		startActivity(startIntent);
		
		finish();

		if (DebugFlags.enabled)
			debug(logTag, "startNotiActivity end...");
	}
}
