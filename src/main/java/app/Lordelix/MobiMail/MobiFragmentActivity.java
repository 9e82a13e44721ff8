/*
 * Base activity that applies the app's current theme and action bar colour at creation and reports
 * each lifecycle step to MobiMailApp. The theme version read in onCreate is compared on every
 * resume. A mismatch recreates the activity; otherwise a ResumeTask thread is started with this
 * activity. The options menu stays empty until resumeStart marks the activity resumed. Two
 * app-wide values are carried through the saved-state bundle across recreation. sendLogFile writes
 * and emails a log, then ends the app through requestExit and onDestroy.
 */
package app.Lordelix.MobiMail;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;

import app.Lordelix.AppServices.AppConfig;
import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.LicenseType;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.util.Calendar;

public class MobiFragmentActivity extends FragmentActivity {
	/**
	 * Stays null unless assigned elsewhere; onConfigurationChanged and resumeStart skip
	 * sliding-menu work while it is null.
	 */
	public SlidingMenu slidingMenu = null;
	private boolean resumed = false;
	/**
	 * Set only by requestExit; onDestroy then shuts the app down and ends the process.
	 */
	private boolean exitRequested = false;
	// Theme version at creation; the activity restarts when it changes.
	private int themeVersion;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before setTheme so onResume can detect a theme change made after this activity was
		// built.
		themeVersion = MobiMailApp.getThemeVersion();
		// setTheme must precede super.onCreate for the theme to reach the window.
		setTheme(MobiMailApp.getThemeResId());
		super.onCreate(savedInstanceState);
		if (AppConfig.getLicenseType() == LicenseType.SUBSCRIPTION) {
			AppUtils.checkSubscription(this);
		}
		MobiMailApp.registerActivity(this);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#136B8B")));
		// Setup runs only while the app-wide flag is unset, so later activities skip it.
		if (MobiMailApp.isAnalyticsDone() == false) {
			MobiMailApp.setupAnalytics(this);
			MobiMailApp.setAnalyticsDone();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (resumed == false) {
			// Keep the menu empty until resumeStart has run.
			menu.clear();
		}
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (slidingMenu != null) {
			slidingMenu.setBehindWidth(AppUtils.getBehindWidth(this));
		}
	}

	private void requestExit() {
		exitRequested = true;
		finish();
	}

	@Override
	protected void onDestroy() {
		MobiMailApp.unregisterActivity(this);
		if (MobiMailApp.isExiting() | exitRequested) {
			MobiMailApp.shutDown();
		}
		super.onDestroy();
		// The exit comes after super.onDestroy so the framework's teardown finishes first.
		if (exitRequested) {
			System.exit(0);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		MobiMailApp.onActivityStarted();
	}

	@Override
	public void onStop() {
		super.onStop();
		MobiMailApp.onActivityStopped();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("firstActivityDone", MobiMailApp.isFirstActivityDone());
		outState.putInt("checkedToday", MobiMailApp.getCT());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Each key is checked before it is read, so a bundle lacking it leaves app state
			// unchanged.
			if ((savedInstanceState.containsKey("checkedToday")) == true) {
				MobiMailApp.setCT(savedInstanceState.getInt("checkedToday"));
			}
			if (savedInstanceState.containsKey("firstActivityDone")) {
				// The flag is restored only when it was saved as true and the app reports a fresh
				// start.
				if (savedInstanceState.getBoolean("firstActivityDone") && MobiMailApp.isFreshStart()) {
					MobiMailApp.setFirstActivityDone();
				}
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AppConfig.debug) {
			AppUtils.log("MobiFragmentActivity", "onResume start...");
		}
		if (AppConfig.getLicenseType() == LicenseType.SUBSCRIPTION) {
			AppUtils.checkSubscription(this);
		}
		if (themeVersion != MobiMailApp.getThemeVersion()) {
			// Theme changed: restart the activity to apply it.
			finish();
			// Restarting with the same intent rebuilds the activity under the new theme; no
			// ResumeTask starts on this path.
			startActivity(this.getIntent());
		} else {
			new Thread(new ResumeTask(this)).start();
		}
		if (AppConfig.debug) {
			AppUtils.log("MobiFragmentActivity", "onResume end...");
		}
	}

	public final void resumeStart() {
		if (AppConfig.debug) {
			AppUtils.log("MobiFragmentActivity", "resumeStart start...");
		}
		// Set before invalidateOptionsMenu so the rebuilt menu is no longer cleared in
		// onPrepareOptionsMenu.
		resumed = true;
		if (slidingMenu != null) {
			AppUtils.setupActionBar(this);
		}
		MobiMailApp.onActivityResumed(this);
		invalidateOptionsMenu();
		if (AppConfig.debug) {
			AppUtils.log("MobiFragmentActivity", "resumeStart end...");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobiMailApp.onActivityPaused();
	}

	public final void sendLogFile(String subject, String message) {
		String[] addresses = new String[] { "support@mail.example" };
		AppUtils.writeLogFile("MobiMail-log.file");
		// The attachment is taken from the public Downloads directory under the same name passed
		// to writeLogFile.
		File[] files = { new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
				+ "/MobiMail-log.file") };
		String subjectText = (subject == null ? this.getString(StringRes.MMHome_02) : subject);
		StringBuilder builder = new StringBuilder();
		builder.append(subjectText).append(" (");
		try {
			// Padding '=' characters are stripped from the encoded device id. If the id lookup or
			// encoding throws, a millisecond timestamp tags the subject instead, giving for
			// example "Subject (1234567890123)".
			String id = AppUtils.encode(AppUtils.getDeviceId()).replace("=", "");
			builder.append(id);
		} catch (Exception ex) {
			builder.append(Calendar.getInstance().getTimeInMillis());
		}
		builder.append(")");
		String messageText = (message == null ? "" : message);
		AppUtils.sendEmail(this, builder.toString(), messageText, addresses, files);
		// Sets exitRequested and finishes, so onDestroy shuts the app down and then ends the
		// process.
		requestExit();
	}
}
