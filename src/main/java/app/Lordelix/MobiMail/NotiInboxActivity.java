/*
 * Notification entry point that, after NotiActivity's init and lock handling, forwards its intent
 * to the email list screen and finishes.
 */
package app.Lordelix.MobiMail;

import static app.Lordelix.AppServices.AppUtils.debug;

import android.os.Bundle;

import app.Lordelix.AppServices.DebugFlags;

public class NotiInboxActivity extends NotiActivity {

    private static final String    logTag = NotiInboxActivity.class.getName();
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (DebugFlags.enabled)
			debug(logTag, "onCreate start...");
		
		super.onCreate(savedInstanceState);
		
		if (DebugFlags.enabled)
			debug(logTag, "onCreate end...");
	}
	
	/**
	 * Called from NotiActivity.onResume; the launching intent is passed on to ListEmailsActivity
	 * unchanged in extras, action and data.
	 */
	@Override
	protected final void launchTarget() {
		if (DebugFlags.enabled)
			debug(logTag, "startNotiActivity start...");
		
		startNotiActivity(getIntent(), ListEmailsActivity.class);
		
		if (DebugFlags.enabled)
			debug(logTag, "startNotiActivity end...");
	}
}
