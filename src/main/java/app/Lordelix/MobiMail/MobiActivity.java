/*
 * Base activity that ties each screen into the shared MobiMailApp state: theme, the open-activity
 * list, lock checks and account sync. On resume it restarts for a theme change, or checks the lock
 * and then loads app data in the background or runs the daily check. Daily flags go into the
 * instance state and come back only on the same day of the month. The options menu stays empty
 * until refreshOptionsMenu is first called.
 */
package app.Lordelix.MobiMail;

import static app.Lordelix.AppServices.AppUtils.debug;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.Lordelix.AppServices.AccountSync;
import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

import com.actionbarsherlock.view.Menu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.Calendar;

import org.holoeverywhere.app.Activity;

public class MobiActivity extends Activity {

	/**
	 * Theme in force when this instance was created; onResume compares it with the current app
	 * theme to detect a change.
	 */
	private int					startedThemeId;
	public SlidingMenu 			slidingMenu = null;
	
	private long                lastClickTime = 0;
	static final String			logTag = MobiActivity.class.getName();
	private boolean				inbox = false;
	/**
	 * False until refreshOptionsMenu runs; while false, onPrepareOptionsMenu empties the menu each
	 * time it is prepared.
	 */
	private boolean				menuCleared = false;
	/**
	 * Set only by finishAndExit; it makes onDestroy close the app and end the process.
	 */
	private boolean				exitRequested = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		startedThemeId = MobiMailApp.getAppTheme();
		// The theme must be set before super.onCreate so the window and action bar are built with
		// it.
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
	public boolean onPrepareOptionsMenu(Menu menu) {
        if (menuCleared == false) 
        	menu.clear();
		
        return true;
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (slidingMenu != null)
	    	slidingMenu.setBehindWidth(AppUtils.getSlidingWidth(this));
	}
	
	/**
	 * Finishes this activity and makes onDestroy close the app and call System.exit(0) after the
	 * normal teardown.
	 */
	public final void finishAndExit() {
		exitRequested = true;
		finish();
	}
	
	@Override
	protected void onDestroy() {

		// Removed first so the open-activity check below no longer counts this activity; the
		// non-short-circuit | evaluates both operands.
		MobiMailApp.removeActivity(this);
		if (MobiMailApp.noActivitiesOpen() | exitRequested) {
			MobiMailApp.closeApp();
		}
		
		AccountSync.stopSync();
		
		super.onDestroy();

		// The exit comes after super.onDestroy so the framework teardown of this activity
		// completes first.
		if (exitRequested)
			System.exit(0);
	}    
	
	@Override
	public void onStart() {
        
		super.onStart();
		
		MobiMailApp.onAppPaused();
	}
	
	@Override
	public void onStop() {
		
		super.onStop();

	    MobiMailApp.refreshLockTime();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		outState.putBoolean("firstActivityDone", MobiMailApp.isFirstActivityDone());
		outState.putBoolean("checkedToday", MobiMailApp.isCalDayCurrent());
		outState.putInt("ct_day", MobiMailApp.getMarkedDay());
		
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		
		if (savedInstanceState != null) {
			int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			// -1 when the key is absent, which never equals a day of the month (1 to 31), so
			// neither flag is restored.
			int markedDay = savedInstanceState.getInt("ct_day", -1);
			
			// The saved flags are only restored on the day they were saved
			if (savedInstanceState.containsKey("firstActivityDone") && savedInstanceState.getBoolean("firstActivityDone") && markedDay == today)
				MobiMailApp.setFirstActivityDone();
			
			if (savedInstanceState.containsKey("checkedToday") && savedInstanceState.getBoolean("checkedToday") && markedDay == today)
				MobiMailApp.setCT();
		}
		
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// Relaunches with the same intent, so the new instance is built under the new theme and
		// records it in startedThemeId.
		if (startedThemeId != MobiMailApp.getAppTheme()) {
			// Theme changed: restart the activity
			finish();
			startActivity(getIntent());
		} else {
			MobiMailApp.checkLockExpired(this);
			if (!MobiMailApp.isAppInitDone()) {
				loadAppData();
			} else {
				checkAppDailyState();
			}
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		
		MobiMailApp.onAppResumed();
	}
	
    /**
     * Lets the menu keep its items from now on and invalidates it; returns checkLockExpired's
     * result, or true while app init is not done.
     */
    public boolean refreshOptionsMenu() {
    	
    	menuCleared = true;
    	
    	boolean overstayed = true;
    	if (MobiMailApp.isAppInitDone()) {
    	
    		if (slidingMenu != null)
    			AppUtils.refreshMenuState(this);
		
    		overstayed = MobiMailApp.checkLockExpired(this);
    	}
    	
		supportInvalidateOptionsMenu();
		return overstayed;
    }

    /**
     * Not named loadData/checkDailyState: subclasses in this package already have methods of those
     * names with other jobs (MailActionListener, MessageCallback), which would override these.
     * Package-private for ReloadRunnable and ReloadActivityRunnable.
     */
    void loadAppData() {
    	if (!MobiMailApp.isAppInitDone()) {
			ShowEmailsCallback conCheck = new ShowEmailsCallback(this);
			Runnable watchTask = new AppLoadRunnable(this, conCheck);
			new Thread(watchTask).start();
    	} else {
        	Handler mHandler1 = new Handler(Looper.getMainLooper());
        	mHandler1.post(new ReloadActivityRunnable(this));
    	}
    }

	/**
	 * A stale calendar day runs ShowSettingsRunnable on a new thread; otherwise sync starts,
	 * except on the excluded screens or in that connection mode, where only the menu is refreshed.
	 */
	void checkAppDailyState() {
	
		if (!MobiMailApp.isCalDayCurrent()) {
			new Thread(new ShowSettingsRunnable(this)).start();
		} else if (!(this instanceof PrefsConnectionListActivity | this instanceof PrefsOofActivity)
				&& MobiMailApp.getCurrConnection().getSuccessfulTest() != 3) {
			// Sync unless on a prefs screen or the connection is in mode 3
			AccountSync.startSync(this);
		} else {
			refreshOptionsMenu();
		}
    }

    public void setIsInbox() {
    	inbox = true;
    }
    
    public final boolean isInbox() {
    	return inbox;
    }
    
    /**
     * Example: calls at 5000 and 5600 ms give false then true; a third at 7000 ms gives false,
     * since every call resets lastClickTime.
     */
    protected final boolean isDoubleClick() {
    	
        // Two calls within one second count as a double click
        long currentTime;
		currentTime = SystemClock.elapsedRealtime();
       	if (currentTime - lastClickTime < 1000){
        	if (DebugFlags.enabled)
        		debug(logTag, "DOUBLE-CLICK");
        	lastClickTime = SystemClock.elapsedRealtime();
        	return true;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        return false;
    }
}
