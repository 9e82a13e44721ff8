/*
 * Base preference screen with the same lifecycle handling as MobiActivity: theme capture,
 * registration in the app's activity list, closing the app on the last destroy, and lock checks on
 * resume. On resume it initialises the app directly when needed, or runs MobiPrefsRefreshTask on a
 * new thread when the calendar day is not current. Each pause wipes the default preference store
 * of the XML preference implementation.
 */
package app.Lordelix.MobiMail;

import static app.Lordelix.AppServices.AppUtils.debug;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import app.Lordelix.AppServices.AccountSync;
import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.holoeverywhere.HoloEverywhere;
import org.holoeverywhere.preference.PreferenceActivity;
import org.holoeverywhere.preference.PreferenceManager;

public class MobiPrefsActivity extends PreferenceActivity {

	protected boolean pendingFlag;
	/**
	 * Compared with the current app theme in onResume; a difference restarts the activity through
	 * AppUtils.restartActivity.
	 */
	protected int startedThemeId;

	public SlidingMenu 			slidingMenu = null;
	private boolean				exitRequested = false;
	
	private static final String logTag = MobiPrefsActivity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		startedThemeId = MobiMailApp.getAppTheme();
		// Set before super.onCreate so the preference screen is built with the chosen theme.
		setTheme(MobiMailApp.getAppThemeResId());
		
		super.onCreate(savedInstanceState);

		MobiMailApp.addActivity(this);
				
		final Drawable backBar = getResources().getDrawable(ColorResources.ACTION_BAR_BLUE);
		getSupportActionBar().setBackgroundDrawable(backBar);

		if (!MobiMailApp.isCipherFailed()) {
			MobiMailApp.setupAnalytics(this);
			MobiMailApp.setAnalyticsDone();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		outState.putBoolean("firstActivityDone", MobiMailApp.isFirstActivityDone());
		outState.putBoolean("checkedToday", MobiMailApp.isCalDayCurrent());
		
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		
		// Flags are restored whenever they were saved as true, with no same-day check, since no
		// day is saved here.
		if (savedInstanceState != null && savedInstanceState.containsKey("firstActivityDone") && savedInstanceState.getBoolean("firstActivityDone"))
			MobiMailApp.setFirstActivityDone();
		
		if (savedInstanceState != null && savedInstanceState.containsKey("checkedToday") && savedInstanceState.getBoolean("checkedToday"))
			MobiMailApp.setCT();
		
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if (slidingMenu != null)
	    	slidingMenu.setBehindWidth(AppUtils.getSlidingWidth(this));
	}

	@Override
	protected void onDestroy() {
    	if (DebugFlags.enabled)
    		debug(logTag, "onDestroy start...");
		
		MobiMailApp.removeActivity(this);
		// Checked after removeActivity so this screen is not counted as still open.
		if (MobiMailApp.noActivitiesOpen() | exitRequested) {
			MobiMailApp.closeApp();
		}
	
		AccountSync.stopSync();
		super.onDestroy();

		if (exitRequested)
			System.exit(0);
		
    	if (DebugFlags.enabled)
    		debug(logTag, "onDestroy end...");
	}

	@Override
	protected void onResume() {
    	if (DebugFlags.enabled)
    		debug(logTag, "onResume start...");
    	
		if (this.startedThemeId != MobiMailApp.getAppTheme())
			AppUtils.restartActivity(this);
    	else {

    		MobiMailApp.checkLockExpired(this);

    		// Initialisation runs synchronously on this thread, unlike MobiActivity, which loads
    		// app data on a background thread.
    		if (!MobiMailApp.isAppInitDone()) {
    			((MobiMailApp) (MobiMailApp.getAppContext())).initApp();
    		} else if (!MobiMailApp.isCalDayCurrent()) {
    			new Thread(new MobiPrefsRefreshTask(this)).start();
    		}
    	}
				
		super.onResume();
		
    	if (DebugFlags.enabled)
    		debug(logTag, "onResume end...");
	}

	@Override
	protected void onPause() {
    	if (DebugFlags.enabled)
    		debug(logTag, "onPause start...");
    	
		super.onPause();
		
		// Clear the temporary preference values
		SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(this, HoloEverywhere.PreferenceImpl.XML);
		// commit writes the cleared store synchronously before the method goes on.
		prefs2.edit().clear().commit();

		MobiMailApp.onAppResumed();
		
    	if (DebugFlags.enabled)
    		debug(logTag, "onPause end...");
	}

	@Override
	public void onStart() {
		
    	if (DebugFlags.enabled)
    		debug(logTag, "onStart start...");
    	
		super.onStart();
		
		MobiMailApp.onAppPaused();
		
    	if (DebugFlags.enabled)
    		debug(logTag, "onStart end...");
	}
	
	@Override
	public void onStop() {
    	if (DebugFlags.enabled)
    		debug(logTag, "onStop start...");
		super.onStop();

	    MobiMailApp.refreshLockTime();
		
    	if (DebugFlags.enabled)
    		debug(logTag, "onStop end...");
	}
}
