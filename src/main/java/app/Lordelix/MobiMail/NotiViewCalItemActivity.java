/*
 * Notification entry point that, after NotiActivity's init and lock handling, opens the calendar
 * item view with the launching intent's contents and finishes.
 */
package app.Lordelix.MobiMail;

import static app.Lordelix.AppServices.AppUtils.debug;

import android.os.Bundle;

import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.Calendar.ViewCalItemActivity;

public class NotiViewCalItemActivity extends NotiActivity {

    private static final String    logTag = NotiViewCalItemActivity.class.getName();
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (DebugFlags.enabled)
			debug(logTag, "onCreate start...");
		
		super.onCreate(savedInstanceState);
		
		if (DebugFlags.enabled)
			debug(logTag, "onCreate end...");
	}
	
	/**
	 * Called from NotiActivity.onResume; startNotiActivity copies the intent's extras, action and
	 * data to ViewCalItemActivity and finishes.
	 */
	@Override
	protected final void launchTarget() {
		if (DebugFlags.enabled)
			debug(logTag, "startNotiActivity start...");
		
		startNotiActivity(getIntent(), ViewCalItemActivity.class);
		
		if (DebugFlags.enabled)
			debug(logTag, "startNotiActivity end...");
	}
}
