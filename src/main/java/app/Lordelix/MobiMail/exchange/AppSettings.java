package app.Lordelix.MobiMail.exchange;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.Get_pC_Activity;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.database.SettingsStore;

import java.util.Calendar;

public class AppSettings {

	public AppSettings() {
		// -1 marks a time never recorded. isLicenseValid treats a license check time of -1 as no
		// check done.
		lastSyncMillis = -1L;
		lastCheckMillis = -1L;
		licenseCheckMillis = -1L;
		enabled = false;
		pollInterval = 300000;
		pendingCount = -1;
		paused = false;
		resetDayStartTime();
		resetDayEndTime();
		notiRunDaysJson = "{\"notiRunDays\":[\"1\",\"2\",\"3\",\"4\",\"5\",\"6\",\"7\"]}";
		licenseStatus = "<unset>";
		verified = false;
		accountName = "";
		pollMinutes = 15;
		remaining = -1L;
		notifyEnabled = true;
		syncEnabled = true;
	}

	public final long getLastSyncMillis() {
		return lastSyncMillis;
	}

	public final void setLastSyncMillis(long l) {
		lastSyncMillis = l;
	}

	public final long getLastCheckMillis() {
		return lastCheckMillis;
	}

	public final void setLastCheckMillis(long l) {
		lastCheckMillis = l;
	}

	public final long getLicenseCheckMillis() {
		return licenseCheckMillis;
	}

	public final void setLicenseCheckMillis(long l) {
		licenseCheckMillis = l;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean flag) {
		enabled = flag;
	}

	public final int getPollInterval() {
		return pollInterval;
	}

	public final void setPollInterval(int i) {
		pollInterval = i;
	}

	public final int getPendingCount() {
		return pendingCount;
	}

	public final void setPendingCount(int i) {
		pendingCount = i;
	}

	public final boolean isPaused() {
		return paused;
	}

	public final void setPaused(boolean flag) {
		paused = flag;
	}

	public final long getDayStartMillis() {
		return dayStartMillis;
	}

	public final void setDayStartMillis(long l) {
		dayStartMillis = l;
	}

	/**
	 * Calendar fields 12, 13, 14 and 11 are minute, second, millisecond and hour of day, so the
	 * start becomes today at 08:00:00.000 local time.
	 */
	public final void resetDayStartTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(12, calendar.getActualMinimum(12));
		calendar.set(13, calendar.getActualMinimum(13));
		calendar.set(14, calendar.getActualMinimum(14));
		calendar.set(11, 8);
		dayStartMillis = calendar.getTimeInMillis();
	}

	public final long getDayEndMillis() {
		return dayEndMillis;
	}

	public final void setDayEndMillis(long l) {
		dayEndMillis = l;
	}

	/**
	 * Same as the start reset but at hour 23, giving today at 23:00:00.000 local time.
	 */
	public final void resetDayEndTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(12, calendar.getActualMinimum(12));
		calendar.set(13, calendar.getActualMinimum(13));
		calendar.set(14, calendar.getActualMinimum(14));
		calendar.set(11, 23);
		dayEndMillis = calendar.getTimeInMillis();
	}

	public final String getNotiRunDaysJson() {
		// The pipe-separated all-seven-days form is returned as the equivalent JSON. Any other
		// stored value passes through unchanged.
		if (notiRunDaysJson.equals("1|2|3|4|5|6|7"))
			return "{\"notiRunDays\":[\"1\",\"2\",\"3\",\"4\",\"5\",\"6\",\"7\"]}";
		else
			return notiRunDaysJson;
	}

	public final void setNotiRunDaysJson(String s) {
		notiRunDaysJson = s;
	}

	public final String getLicenseStatus() {
		return licenseStatus;
	}

	public final void setLicenseStatus(String s) {
		licenseStatus = s;
	}

	public final boolean isVerified() {
		return verified;
	}

	public final void setVerified(boolean flag) {
		verified = flag;
	}

	public final String getAccountName() {
		return accountName;
	}

	public final void setAccountName(String s) {
		accountName = s;
	}

	public final int getPollMinutes() {
		return pollMinutes;
	}

	public final void setPollMinutes(int i) {
		pollMinutes = i;
	}

	public final long getRemaining() {
		return remaining;
	}

	public final void setRemaining(long l) {
		remaining = l;
	}

	/**
	 * Updates the in-memory value and persists only the "left" column, passing the last sync time
	 * as the first argument to updateSettings.
	 */
	public final void updateRemaining(long l) {
		setRemaining(l);
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("left", Long.valueOf(l));
		SettingsStore.updateSettings(getLastSyncMillis(), contentvalues);
	}

	public final boolean isNotifyEnabled() {
		return notifyEnabled;
	}

	public final void setNotifyEnabled(boolean flag) {
		notifyEnabled = flag;
	}

	public final boolean isSyncEnabled() {
		return syncEnabled;
	}

	public final void setSyncEnabled(boolean flag) {
		syncEnabled = flag;
	}

	public final void saveAccountName(String s) {
		setAccountName(s);
		SettingsStore.saveSettings(this);
	}

	/**
	 * True only when stored settings exist and the last license check fell on or after the start
	 * of today. Missing settings or a check time of -1 give false.
	 */
	public static boolean isLicenseValid() {
		AppSettings gs;
		boolean flag;
		if (DebugFlags.DEBUG)
			AppUtils.logDebug(TAG, "verifyLicenseDate start...", new Object[0]);
		flag = false;
		gs = SettingsStore.loadSettings();
		if (gs != null) {
			if (gs.getLicenseCheckMillis() != -1L) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(gs.getLicenseCheckMillis());
				Calendar calendar1 = Calendar.getInstance();
				// The cutoff is today at 00:00:00.000 local time, e.g. a check at 23:59 yesterday
				// is stale and one at 00:01 today is valid. Adding zero days leaves the date as it
				// is.
				calendar1.set(11, calendar1.getActualMinimum(11));
				calendar1.set(12, calendar1.getActualMinimum(12));
				calendar1.set(13, calendar1.getActualMinimum(13));
				calendar1.set(14, calendar1.getActualMinimum(14));
				calendar1.add(5, 0);
				// The license check counts as valid when it happened today or later
				if (!calendar.before(calendar1)) {
					if (DebugFlags.DEBUG)
						AppUtils.logDebug(TAG, "verifyLicenseDate licensed...", new Object[0]);
					flag = true;
				} else if (DebugFlags.DEBUG)
					AppUtils.logDebug(TAG, "verifyLicenseDate license stale...", new Object[0]);
			} else if (DebugFlags.DEBUG)
				AppUtils.logDebug(TAG, "verifyLicenseDate no license check done...", new Object[0]);
		} else if (DebugFlags.DEBUG)
			AppUtils.logDebug(TAG, "verifyLicenseDate GS null...", new Object[0]);
		return flag;
	}

	public static void launchGetPcActivity(Activity activity) {
		Intent intent = new Intent(MobiMailApp.getAppContext(), Get_pC_Activity.class);
		intent.putExtra("action", 2003);
		activity.startActivity(intent);
	}

	public static void launchGetPcActivityClearTop(Activity activity) {
		Intent intent = new Intent(activity, Get_pC_Activity.class);
		// 0x20000 is Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing instance is brought
		// forward rather than a new one stacked.
		intent.setFlags(0x20000);
		activity.startActivity(intent);
	}

	/**
	 * The settings row id, kept in lastSyncMillis (column _id).
	 */
	public final long getId() {
		return lastSyncMillis;
	}

	/**
	 * The email check alarm interval in milliseconds (column noti_alarm_interval).
	 */
	public final void setAlarmInterval(int i) {
		pollInterval = i;
	}

	/**
	 * The sound played after sending, kept in licenseStatus (column sendSound); "<unset>" when
	 * none was chosen.
	 */
	public final void setSendSound(String s) {
		licenseStatus = s;
	}

	public final String getRingtone() {
		return licenseStatus;
	}

	/**
	 * Whether dates show their description (column show_desc_date, field notifyEnabled); passed
	 * as the second argument of the date formatters.
	 */
	public final boolean getDateFormat() {
		return notifyEnabled;
	}

	public final boolean getRetryDelay() {
		return notifyEnabled;
	}

	/**
	 * The additional calendar reminder (column alarm_additional_cal_noti); -1 when none is set.
	 */
	public final int getDefaultCalendarId() {
		return pendingCount;
	}

	private static final String TAG = AppSettings.class.getName();
	private long lastSyncMillis;
	private long lastCheckMillis;
	private long licenseCheckMillis;
	private long dayStartMillis;
	private long dayEndMillis;
	private boolean enabled;
	private int pollInterval;
	private int pendingCount;
	private boolean paused;
	private String notiRunDaysJson;
	private String licenseStatus;
	private boolean verified;
	private String accountName;
	private int pollMinutes;
	private long remaining;
	private boolean notifyEnabled;
	private boolean syncEnabled;

}
