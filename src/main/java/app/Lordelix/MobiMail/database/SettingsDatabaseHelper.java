package app.Lordelix.MobiMail.database;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Opens the SQLCipher settings database (settingsE.db), creates its tables on first use and passes
 * version changes to SettingsDatabase.onUpgrade. Tables: connections (one row per connection),
 * preferences (one row per connection, deleted with it), global_settings (the single AppSettings
 * row), category and other_settings (backup export/import only).
 */
public class SettingsDatabaseHelper extends SQLiteOpenHelper {

	static final String TAG = SettingsDatabaseHelper.class.getName();

	public SettingsDatabaseHelper(Context context) {
		// 50 is SettingsDatabase.latestVer. The null argument selects the default cursor factory.
		super(context, "settingsE.db", null, 50);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// SettingsDatabase.onUpgrade takes the new version first.
		SettingsDatabase.onUpgrade(newVersion, oldVersion, db);
	}

	/**
	 * Creates the current (version 50) schema. The default categories cannot be written here,
	 * because the file is still being opened, so refreshPending asks upgradeSchema to add them once
	 * the open returns.
	 */
	public static void createTables(SQLiteDatabase db) {
		// Column names follow ConnectionDb; the fields they land in are named differently there.
		db.execSQL("CREATE TABLE connections("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ews_url_ae TEXT, "
				+ "ews_url TEXT, "
				+ "user_name_ae TEXT, "
				+ "user_name TEXT, "
				+ "domain_ae TEXT, "
				+ "domain TEXT, "
				+ "account_name TEXT, "
				+ "password TEXT, "
				+ "email_address TEXT, "
				+ "NAME TEXT, "
				+ "successful_test INTEGER, "
				+ "widget_id INTEGER, "
				+ "provider_id TEXT, "
				+ "service_type TEXT, "
				+ "service_name TEXT, "
				+ "service_login TEXT, "
				+ "service_security TEXT, "
				+ "service_auth TEXT, "
				+ "service_port TEXT, "
				+ "smtp_url TEXT, "
				+ "smtp_username TEXT, "
				+ "smtp_password TEXT, "
				+ "smtp_security TEXT, "
				+ "smtp_require_cert INTEGER, "
				+ "smtp_auth TEXT, "
				+ "smtp_port TEXT);");

		// Same DDL as SettingsDatabase.upgradeToVersion32/50 rebuild.
		db.execSQL("CREATE TABLE preferences(_id INTEGER PRIMARY KEY AUTOINCREMENT, connection_id INTEGER NOT NULL, emails_to_fetch INTEGER NOT NULL, max_emails_to_fetch INTEGER NOT NULL, get_next_email INTEGER NOT NULL, signature_line TEXT NOT NULL, auto_refresh_folder INTEGER NOT NULL, cal_past_offset INTEGER NOT NULL, cal_future_offset INTEGER NOT NULL, enable_cal_notis INTEGER NOT NULL, noti_cal_sound TEXT NOT NULL, not_enable_cal_vibrate INTEGER NOT NULL, default_mtg_length INTEGER NOT NULL, default_rbs INTEGER NOT NULL, default_busy_status TEXT NOT NULL, enable_email_notis INTEGER NOT NULL, warn_email_notis_fail INTEGER NOT NULL, prefetch_emails_always INTEGER NOT NULL, enable_fav_folder_notis INTEGER NOT NULL, noti_email_sound TEXT NOT NULL, noti_enable_email_vibrate INTEGER NOT NULL, cal_noti_alarm_refresh_interval INTEGER NOT NULL, email_confirm_delete INTEGER, email_confirm_move INTEGER, email_confirm_send INTEGER, sync_device_cal INTEGER, device_cal_notis INTEGER, FOREIGN KEY(connection_id) REFERENCES connections(_id) ON DELETE CASCADE);");

		// The defaults are those of a new AppSettings. "left" is quoted because LEFT is an SQL
		// keyword.
		db.execSQL("CREATE TABLE global_settings("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "curr_conn_id INTEGER NOT NULL DEFAULT -1, "
				+ "check_license_date INTEGER NOT NULL DEFAULT -1, "
				+ "noti_enable_schedule INTEGER NOT NULL DEFAULT 0, "
				+ "noti_start_time INTEGER, "
				+ "noti_end_time INTEGER, "
				+ "noti_runDays TEXT, "
				+ "noti_alarm_interval INTEGER NOT NULL DEFAULT 300000, "
				+ "alarm_additional_cal_noti INTEGER NOT NULL DEFAULT -1, "
				+ "sendSound TEXT NOT NULL DEFAULT '<unset>', "
				+ "pC TEXT NOT NULL DEFAULT '', "
				+ "p_required INTEGER NOT NULL DEFAULT 0, "
				+ "p_to INTEGER NOT NULL DEFAULT 15, "
				+ "\"left\" INTEGER NOT NULL DEFAULT -1, "
				+ "warn_pswd_fail INTEGER NOT NULL DEFAULT 1, "
				+ "show_desc_date INTEGER NOT NULL DEFAULT 1);");

		db.execSQL("CREATE TABLE category(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, color TEXT NOT NULL );");
		db.execSQL("CREATE INDEX category_name_index ON category ( name );");

		SettingsDatabase.refreshPending = true;
	}

	/**
	 * Children before parents, so the foreign key from preferences never blocks a drop.
	 */
	public static void dropTables(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS preferences");
		db.execSQL("DROP TABLE IF EXISTS connections");
		db.execSQL("DROP TABLE IF EXISTS global_settings");
		db.execSQL("DROP INDEX IF EXISTS category_name_index");
		db.execSQL("DROP TABLE IF EXISTS category");
		dropOtherSettingsTable(db);
	}

	/**
	 * other_settings holds exported rows: type 0 the theme, type 1 the categories string.
	 */
	public static void recreateOtherSettingsTable(SQLiteDatabase db) {
		dropOtherSettingsTable(db);
		db.execSQL("CREATE TABLE other_settings(type INTEGER NOT NULL, data TEXT);");
	}

	public static void dropOtherSettingsTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS other_settings");
	}
}
