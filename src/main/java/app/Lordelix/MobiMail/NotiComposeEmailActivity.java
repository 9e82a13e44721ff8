/*
 * Notification entry point that, after NotiActivity's init and lock handling, opens the compose
 * screen with the launching intent's contents and finishes.
 */
package app.Lordelix.MobiMail;

import static app.Lordelix.AppServices.AppUtils.debug;

import android.os.Bundle;

import app.Lordelix.AppServices.DebugFlags;

public class NotiComposeEmailActivity extends NotiActivity {

    private static final String    logTag = NotiComposeEmailActivity.class.getName();
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (DebugFlags.enabled)
			debug(logTag, "onCreate start...");
		
		super.onCreate(savedInstanceState);
		
		if (DebugFlags.enabled)
			debug(logTag, "onCreate end...");
	}
	
	/**
	 * Called from NotiActivity.onResume; startNotiActivity copies the intent to
	 * ComposeEmailActivity and finishes this one.
	 */
	@Override
	protected final void launchTarget() {
		if (DebugFlags.enabled)
			debug(logTag, "startNotiActivity start...");
		
		startNotiActivity(getIntent(), ComposeEmailActivity.class);
		
		if (DebugFlags.enabled)
			debug(logTag, "startNotiActivity end...");
	}
}
