package app.Lordelix.AppServices;

import android.app.Dialog;

import app.Lordelix.MobiMail.MobiActivity;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.MobiPrefsActivity;
import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.app.Activity;

/**
 * Runs the daily licence check for the screen in front and shows what comes of it: the refresh bar
 * while Parse is asked, the licence message (Retry until one retry was made, and Quit), the beta
 * failure, and the account screens when the connection is not ready. The screen of the running
 * check is kept until it finishes (stopSync).
 */
public final class AccountSync {
	static final String TAG = AccountSync.class.getName();

	/**
	 * Retries of the licence check since the check started: 0 on the first attempt. After a retry
	 * a failed request falls back on the stored licence (grace period) and offers no more retry.
	 */
	static int retries = 0;

	/** The screen the running check reports to. */
	static Activity activity = null;
	/** The licence message on show, dismissed when its screen goes. */
	static Dialog messageDialog = null;

	private AccountSync() {
	}

	/**
	 * Called off the UI thread once a day (the day not yet marked): runs the licence check, which
	 * opens the main screen when it passes and startMain is set.
	 */
	public static void syncAccount(MobiActivity mobiActivity, boolean startMain) {
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "syncAccount start...");
		startCheck(mobiActivity, startMain);
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "syncAccount end...");
	}

	/**
	 * The same daily licence check for the preference screens.
	 */
	public static void sync(MobiPrefsActivity prefsActivity, boolean startMain) {
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "sync start...");
		startCheck(prefsActivity, startMain);
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "sync end...");
	}

	private static void startCheck(Activity checkActivity, boolean startMain) {
		retries = 0;
		activity = checkActivity;
		LicenseVerifier.checkLicenseNow(checkActivity, startMain);
	}

	/**
	 * Today's check has passed already but the connection is not ready (state other than 3):
	 * the main-screen step runs again, which leads to the account screens.
	 */
	public static void startSync(MobiActivity mobiActivity) {
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "startSync start...");
		activity = mobiActivity;
		LicenseVerifier.startMainActivity(mobiActivity);
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "startSync end...");
	}

	/**
	 * Called as each screen is destroyed: once the screen of the check is finishing, its message is
	 * closed and nothing more is shown on it.
	 */
	public static void stopSync() {
		if (activity != null && activity.isFinishing()) {
			if (messageDialog != null && messageDialog.isShowing())
				messageDialog.dismiss();
			messageDialog = null;
			activity = null;
		}
	}

	/** Shows the refresh bar of the screen of the check; may be called off the UI thread. */
	static void showProgress() {
		final Activity current = activity;
		if (current != null)
			current.runOnUiThread(new CheckProgressRunnable(current, true));
	}

	static void hideProgress() {
		final Activity current = activity;
		if (current != null)
			current.runOnUiThread(new CheckProgressRunnable(current, false));
	}

	/**
	 * The licence did not pass: the message with Quit, and Retry when retry is set. May be called
	 * off the UI thread (the check's thread, the timeout timer).
	 */
	static void showLicenseMessage(Activity messageActivity, boolean startMain, String msg, boolean retry) {
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "showLicenseMessage: " + msg);
		activity = messageActivity;
		messageActivity.runOnUiThread(new LicenseMessageRunnable(messageActivity, startMain, msg, retry));
	}

	/**
	 * The beta check answered no: this version is older than the oldest one allowed, or the device
	 * has no beta licence.
	 */
	static void showBetaFailure(Activity messageActivity, boolean oldVersion) {
		showLicenseMessage(messageActivity, false, messageActivity.getResources().getString(
				oldVersion ? ResourceIds.LicenseChecker_04 : ResourceIds.LicenseChecker_05), false);
	}

	/**
	 * The licence passed but the current connection is not ready (state -1 to 2, or its account is
	 * gone): the account screens take over, as goHome chooses them.
	 */
	static void showLicenseDialog(Activity messageActivity) {
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "showLicenseDialog start...");
		activity = messageActivity;
		messageActivity.runOnUiThread(new GoHomeRunnable(messageActivity));
	}
}
