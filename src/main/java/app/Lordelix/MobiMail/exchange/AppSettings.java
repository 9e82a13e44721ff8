/*
 * Holds one row of app-wide settings in memory: the constructor fills defaults, getters and
 * setters move single values, and a few members read from or write to SettingsStore.
 * updateLastActivityMillis and savePinCode change a field and then persist it, while the other
 * setters only change memory. isLicenseValid loads a fresh copy from the store rather than reading
 * any instance. Several accessors (getId, getLastSyncMillis, getRingtone, getDateFormat,
 * getShowDescDate, getAdditionalCalNoti) return the same fields as others under other names, so a
 * change made through one name shows through all.
 */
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
		// -1 marks an id or time never recorded. isLicenseValid treats a license check time of -1
		// as no check done.
		rowId = -1L;
		currentConnectionId = -1L;
		licenseCheckMillis = -1L;
		enabled = false;
		// 300000 ms is 5 minutes, in the millisecond unit that setAlarmInterval documents.
		pollInterval = 300000;
		additionalCalendarReminder = -1;
		notiScheduleEnabled = false;
		// Both window bounds are read from the clock now, so they carry the date the object is
		// built on as well as the hour.
		resetDayStartTime();
		resetDayEndTime();
		// All seven day numbers, the same JSON that getNotiRunDaysJson returns for the
		// pipe-separated all-days form.
		notiRunDaysJson = "{\"notiRunDays\":[\"1\",\"2\",\"3\",\"4\",\"5\",\"6\",\"7\"]}";
		sendSoundUri = "<unset>";
		pinRequired = false;
		pinCode = "";
		pinTimeoutMinutes = 15;
		lastActivityMillis = -1L;
		showDescDate = true;
		warnPasswordFail = true;
	}

	public final long getRowId() {
		return rowId;
	}

	/** The row id, under the name that the licence path (DeleteLicenseSuccessRunnable) reads it by. */
	public final long getLastSyncMillis() {
		return rowId;
	}

	public final void setRowId(long l) {
		rowId = l;
	}

	public final long getCurrentConnectionId() {
		return currentConnectionId;
	}

	public final void setCurrentConnectionId(long l) {
		currentConnectionId = l;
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

	public final int getAdditionalCalendarReminder() {
		return additionalCalendarReminder;
	}

	public final void setAdditionalCalendarReminder(int i) {
		additionalCalendarReminder = i;
	}

	public final boolean isNotiScheduleEnabled() {
		return notiScheduleEnabled;
	}

	public final void setNotiScheduleEnabled(boolean flag) {
		notiScheduleEnabled = flag;
	}

	public final long getDayStartMillis() {
		return dayStartMillis;
	}

	public final void setDayStartMillis(long l) {
		dayStartMillis = l;
	}

	/**
	 * Sets dayStartMillis to today at 08:00:00.000 in the default time zone: fields 12, 13 and 14
	 * are Calendar.MINUTE, SECOND and MILLISECOND, cleared to their minimum, and 11 is
	 * HOUR_OF_DAY.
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
	 * Same steps as resetDayStartTime but with hour 23, giving today at 23:00:00.000 rather than
	 * midnight.
	 */
	public final void resetDayEndTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(12, calendar.getActualMinimum(12));
		calendar.set(13, calendar.getActualMinimum(13));
		calendar.set(14, calendar.getActualMinimum(14));
		calendar.set(11, 23);
		dayEndMillis = calendar.getTimeInMillis();
	}

	/**
	 * Maps the stored pipe-separated all-days text to the JSON form; any other text, including a
	 * shorter pipe list such as 1|2|3, is returned as stored.
	 */
	public final String getNotiRunDaysJson() {
		if (notiRunDaysJson.equals("1|2|3|4|5|6|7"))
			return "{\"notiRunDays\":[\"1\",\"2\",\"3\",\"4\",\"5\",\"6\",\"7\"]}";
		else
			return notiRunDaysJson;
	}

	public final void setNotiRunDaysJson(String s) {
		notiRunDaysJson = s;
	}

	public final String getSendSoundUri() {
		return sendSoundUri;
	}

	public final void setSendSoundUri(String s) {
		sendSoundUri = s;
	}

	public final boolean isPinRequired() {
		return pinRequired;
	}

	public final void setPinRequired(boolean flag) {
		pinRequired = flag;
	}

	public final String getPinCode() {
		return pinCode;
	}

	public final void setPinCode(String s) {
		pinCode = s;
	}

	public final int getPinTimeoutMinutes() {
		return pinTimeoutMinutes;
	}

	public final void setPinTimeoutMinutes(int i) {
		pinTimeoutMinutes = i;
	}

	public final long getLastActivityMillis() {
		return lastActivityMillis;
	}

	public final void setLastActivityMillis(long l) {
		lastActivityMillis = l;
	}

	/**
	 * Updates the in-memory value and persists only the "left" column, passing the settings row id
	 * as the first argument to updateSettings.
	 */
	public final void updateLastActivityMillis(long l) {
		// Memory is updated before the write, so the field already holds the new value even if the
		// store update throws.
		setLastActivityMillis(l);
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("left", Long.valueOf(l));
		SettingsStore.updateSettings(getRowId(), contentvalues);
	}

	public final boolean isShowDescDate() {
		return showDescDate;
	}

	public final void setShowDescDate(boolean flag) {
		showDescDate = flag;
	}

	public final boolean isWarnPasswordFail() {
		return warnPasswordFail;
	}

	public final void setWarnPasswordFail(boolean flag) {
		warnPasswordFail = flag;
	}

	/**
	 * Sets the PIN first so saveSettings writes the whole object with the new PIN included; unlike
	 * updateLastActivityMillis this writes every field, not one column.
	 */
	public final void savePinCode(String s) {
		setPinCode(s);
		SettingsStore.saveSettings(this);
	}

	/**
	 * Returns true only when the stored license check time falls at or after midnight today; a
	 * null row or a time of -1 gives false. Example: a check at 09:30 today passes, one at 23:59
	 * yesterday is stale.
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
				// Truncates now to today's midnight: field 11 is HOUR_OF_DAY, then minute, second
				// and millisecond are set to their minimum.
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

	/**
	 * Builds the intent against the application context but starts it from the given activity,
	 * passing an action extra of 2003.
	 */
	public static void launchGetPcActivity(Activity activity) {
		Intent intent = new Intent(MobiMailApp.getAppContext(), Get_pC_Activity.class);
		intent.putExtra("action", 2003);
		activity.startActivity(intent);
	}

	public static void launchGetPcActivityClearTop(Activity activity) {
		Intent intent = new Intent(activity, Get_pC_Activity.class);
		// 0x20000 is Intent.FLAG_ACTIVITY_REORDER_TO_FRONT: if the activity is already in the task
		// it is brought forward instead of a new one being created. No action extra is set on this
		// path.
		intent.setFlags(0x20000);
		activity.startActivity(intent);
	}

	/**
	 * The settings row id (column _id).
	 */
	public final long getId() {
		return rowId;
	}

	/**
	 * The email check alarm interval in milliseconds (column noti_alarm_interval).
	 */
	public final void setAlarmInterval(int i) {
		pollInterval = i;
	}

	/**
	 * The sound played after sending (column sendSound); "<unset>" when none was chosen.
	 */
	public final void setSendSound(String s) {
		sendSoundUri = s;
	}

	/**
	 * Same field as getSendSoundUri and setSendSound.
	 */
	public final String getRingtone() {
		return sendSoundUri;
	}

	/**
	 * Whether dates show their description (column show_desc_date); passed as the second
	 * argument of the date formatters.
	 */
	public final boolean getDateFormat() {
		return showDescDate;
	}

	public final boolean getShowDescDate() {
		return showDescDate;
	}

	/**
	 * The additional calendar reminder (column alarm_additional_cal_noti); -1 when none is set.
	 */
	public final int getAdditionalCalNoti() {
		return additionalCalendarReminder;
	}

	/**
	 * Full class name, used as the log tag in isLicenseValid.
	 */
	private static final String TAG = AppSettings.class.getName();
	private long rowId;
	private long currentConnectionId;
	private long licenseCheckMillis;
	private long dayStartMillis;
	private long dayEndMillis;
	private boolean enabled;
	private int pollInterval;
	private int additionalCalendarReminder;
	private boolean notiScheduleEnabled;
	private String notiRunDaysJson;
	private String sendSoundUri;
	private boolean pinRequired;
	private String pinCode;
	private int pinTimeoutMinutes;
	private long lastActivityMillis;
	private boolean showDescDate;
	private boolean warnPasswordFail;

}
