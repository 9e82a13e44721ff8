/*
 * Notification entry point that, after NotiActivity's init and lock handling, hands its intent to
 * the week calendar screen and finishes.
 */
package app.Lordelix.MobiMail;

import static app.Lordelix.AppServices.AppUtils.debug;

import android.os.Bundle;

import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.Calendar.CalWeekActivity;

public class NotiCalWeekActivity extends NotiActivity {

    private static final String    logTag = NotiCalWeekActivity.class.getName();
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (DebugFlags.enabled)
			debug(logTag, "onCreate start...");
		
		super.onCreate(savedInstanceState);
		
		if (DebugFlags.enabled)
			debug(logTag, "onCreate end...");
	}
	
	/**
	 * Called from NotiActivity.onResume; the launching intent's extras, action and data go on to
	 * CalWeekActivity.
	 */
	@Override
	protected final void launchTarget() {
		if (DebugFlags.enabled)
			debug(logTag, "startNotiActivity start...");
		
		startNotiActivity(getIntent(), CalWeekActivity.class);
		
		if (DebugFlags.enabled)
			debug(logTag, "startNotiActivity end...");
	}
}
