package app.Lordelix.MobiMail.database;

import android.content.ContentValues;
import android.database.Cursor;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.exchange.AppSettings;

/**
 * Reads and writes the single global_settings row of settingsE.db as an AppSettings. The
 * AppSettings field names differ from the columns; the pairs are fixed in read and toValues.
 * The last row read is cached for getInstance; every write drops the cache so the next
 * getInstance reads the stored values again.
 */
public final class SettingsStore {

	static final String TAG = SettingsStore.class.getName();

	/**
	 * Every column read looks up by name, so each one read must be listed.
	 */
	private static final String[] COLUMNS = { "_id", "curr_conn_id", "check_license_date",
			"noti_enable_schedule", "noti_start_time", "noti_end_time", "noti_runDays",
			"noti_alarm_interval", "alarm_additional_cal_noti", "sendSound", "pC", "p_required",
			"p_to", "\"left\"", "warn_pswd_fail", "show_desc_date" };

	private static AppSettings cached = null;

	private SettingsStore() {
	}

	/**
	 * Returns the cached settings, reading them when nothing is cached. Null when no row exists.
	 */
	public static AppSettings getInstance() {
		AppSettings s = cached;
		if (s == null)
			s = getSettings();
		return s;
	}

	/**
	 * Reads the row from the database. Null when the table has no row yet.
	 */
	public static AppSettings getSettings() {
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "getSettings start...");
		AppSettings settings = null;
		Cursor c = SettingsDatabase.query2("global_settings", COLUMNS, null, null);
		if (c.moveToFirst())
			settings = read(c);
		c.close();
		cached = settings;
		return settings;
	}

	public static AppSettings getAppSettings() {
		return getSettings();
	}

	public static AppSettings load() {
		return getSettings();
	}

	public static AppSettings loadSettings() {
		return getSettings();
	}

	public static AppSettings currentSettings() {
		return getSettings();
	}

	/**
	 * Stores settings as a new row and gives them the new row id.
	 */
	public static void insert(AppSettings settings) {
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "insert start...");
		long id = SettingsDatabase.insert2("global_settings", toValues(settings));
		settings.setRowId(id);
		cached = null;
	}

	/**
	 * Writes every column of the row with the settings' id.
	 */
	public static void saveSettings(AppSettings settings) {
		update(settings.getRowId(), toValues(settings));
	}

	/**
	 * Changes only the columns named in values, in the row with this id.
	 */
	public static void update(long id, ContentValues values) {
		SettingsDatabase.update2("global_settings", values, "_id = ?", new String[] {
			String.valueOf(id)
		});
		cached = null;
	}

	public static void updateSettings(long id, ContentValues values) {
		update(id, values);
	}

	private static AppSettings read(Cursor c) {
		AppSettings s = new AppSettings();
		s.setRowId(c.getLong(c.getColumnIndex("_id")));
		s.setCurrentConnectionId(c.getLong(c.getColumnIndex("curr_conn_id")));
		s.setLicenseCheckMillis(c.getLong(c.getColumnIndex("check_license_date")));
		s.setNotiScheduleEnabled(c.getInt(c.getColumnIndex("noti_enable_schedule")) == 1);
		// A NULL time keeps the default of today at 08:00 and 23:00.
		if (!c.isNull(c.getColumnIndex("noti_start_time")))
			s.setDayStartMillis(c.getLong(c.getColumnIndex("noti_start_time")));
		if (!c.isNull(c.getColumnIndex("noti_end_time")))
			s.setDayEndMillis(c.getLong(c.getColumnIndex("noti_end_time")));
		if (!c.isNull(c.getColumnIndex("noti_runDays")))
			s.setNotiRunDaysJson(c.getString(c.getColumnIndex("noti_runDays")));
		s.setPollInterval(c.getInt(c.getColumnIndex("noti_alarm_interval")));
		s.setAdditionalCalendarReminder(c.getInt(c.getColumnIndex("alarm_additional_cal_noti")));
		s.setSendSoundUri(c.getString(c.getColumnIndex("sendSound")));
		s.setPinCode(c.getString(c.getColumnIndex("pC")));
		s.setPinRequired(c.getInt(c.getColumnIndex("p_required")) == 1);
		s.setPinTimeoutMinutes(c.getInt(c.getColumnIndex("p_to")));
		s.setLastActivityMillis(c.getLong(c.getColumnIndex("left")));
		s.setWarnPasswordFail(c.getInt(c.getColumnIndex("warn_pswd_fail")) == 1);
		s.setShowDescDate(c.getInt(c.getColumnIndex("show_desc_date")) == 1);
		return s;
	}

	/**
	 * All columns except _id.
	 */
	private static ContentValues toValues(AppSettings s) {
		ContentValues v = new ContentValues();
		v.put("curr_conn_id", s.getCurrentConnectionId());
		v.put("check_license_date", s.getLicenseCheckMillis());
		v.put("noti_enable_schedule", s.isNotiScheduleEnabled() ? 1 : 0);
		v.put("noti_start_time", s.getDayStartMillis());
		v.put("noti_end_time", s.getDayEndMillis());
		v.put("noti_runDays", s.getNotiRunDaysJson());
		v.put("noti_alarm_interval", s.getPollInterval());
		v.put("alarm_additional_cal_noti", s.getAdditionalCalendarReminder());
		v.put("sendSound", s.getSendSoundUri());
		v.put("pC", s.getPinCode());
		v.put("p_required", s.isPinRequired() ? 1 : 0);
		v.put("p_to", s.getPinTimeoutMinutes());
		v.put("left", s.getLastActivityMillis());
		v.put("warn_pswd_fail", s.isWarnPasswordFail() ? 1 : 0);
		v.put("show_desc_date", s.isShowDescDate() ? 1 : 0);
		return v;
	}
}
