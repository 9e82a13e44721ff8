/*
 * Notification entry point that, after NotiActivity's init and lock handling, forwards its intent
 * to the account menu preference screen and finishes.
 */
package app.Lordelix.MobiMail;

import static app.Lordelix.AppServices.AppUtils.debug;

import android.os.Bundle;

import app.Lordelix.AppServices.DebugFlags;

public class NotiPrefsAccountMenuActivity extends NotiActivity {

    private static final String    logTag = NotiPrefsAccountMenuActivity.class.getName();
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (DebugFlags.enabled)
			debug(logTag, "onCreate start...");
		
		super.onCreate(savedInstanceState);
		
		if (DebugFlags.enabled)
			debug(logTag, "onCreate end...");
	}
	
	/**
	 * Called from NotiActivity.onResume; extras, action and data of the launching intent are
	 * passed on to PrefsAccountMenuActivity.
	 */
	@Override
	protected final void launchTarget() {
		if (DebugFlags.enabled)
			debug(logTag, "startNotiActivity start...");
		
		startNotiActivity(getIntent(), PrefsAccountMenuActivity.class);
		
		if (DebugFlags.enabled)
			debug(logTag, "startNotiActivity end...");
	}
}
