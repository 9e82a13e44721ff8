/*
 * Writes on-disk databases in the shape an older release left, then starts the app through its
 * launcher and checks that both files were migrated. The accounts file gets legacy tables with one
 * account, folder, email and attachment at user_version 188. The SQLCipher settings file gets the
 * current tables cut back to version 31, holding two connections. After the start, the accounts
 * file must be at 189 with its rows kept and its tables reshaped, and a toast must appear. The
 * home intent must then open an inbox that stays open while the settings file sits at 50 with both
 * connections' preferences.
 */
package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.PreferencesDb;
import app.Lordelix.MobiMail.database.SettingsDatabase;
import app.Lordelix.MobiMail.database.SettingsDatabaseHelper;
import app.Lordelix.MobiMail.database.SettingsStore;

/** The databases an older version left (accounts at 188, settings at 31 with two connections) are upgraded at start. */
@RunWith(RobolectricTestRunner.class)
public class AccountsUpgradeTest {

	@Test
	public void olderDatabasesAreUpgradedAndTheAppOpens() throws Exception {
		// Plain Android SQLite serves the accounts file, while the settings file below goes
		// through SQLCipher; both file names must be the ones the app opens at start for the
		// upgrade to touch them.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("accountsE.db"), null);
		old.execSQL("CREATE TABLE accounts(_id INTEGER PRIMARY KEY, account_name TEXT NOT NULL, folders_refresh_date REAL, df_inbox_id TEXT, df_calendar_id TEXT, df_personal_contacts_id TEXT, df_sent_id TEXT, df_trash_id TEXT, df_drafts_id TEXT, local_drafts_id TEXT, show_fav_view INTEGER NOT NULL, notes_id TEXT, tasks_id TEXT, oof TEXT)");
		old.execSQL("CREATE TABLE folders(account_id INTEGER NOT NULL, _id TEXT NOT NULL, change_key TEXT NOT NULL, name TEXT NOT NULL, refresh_date REAL NOT NULL, refresh_all INTEGER NOT NULL, parent_id TEXT, type TEXT NOT NULL, child_count INTEGER NOT NULL, sub_folder_level INTEGER NOT NULL, display_pos_level INTEGER NOT NULL, df INTEGER NOT NULL, init_refresh INTEGER NOT NULL, fav INTEGER NOT NULL, have_all_emails INTEGER NOT NULL, noti_id INTEGER, noti_received_date REAL, PRIMARY KEY (account_id,_id))");
		old.execSQL("CREATE TABLE emails(account_id INTEGER NOT NULL, _id TEXT NOT NULL, folder_id TEXT NOT NULL, subject TEXT NOT NULL, PRIMARY KEY (account_id,_id))");
		old.execSQL("CREATE TABLE attachments(_id TEXT PRIMARY KEY, email_id TEXT NOT NULL)");
		old.execSQL("CREATE TABLE calendars(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, account_id INTEGER NOT NULL, refresh_date REAL, start_date REAL, end_date REAL, type TEXT NOT NULL, init_refresh INTEGER NOT NULL, have_all_events INTEGER NOT NULL)");
		old.execSQL("INSERT INTO accounts VALUES (1, 'Work', NULL, 'inbox', NULL, NULL, NULL, NULL, NULL, NULL, 0, NULL, NULL, NULL)");
		old.execSQL("INSERT INTO folders VALUES (1, 'inbox', 'ck', 'Inbox', 0, 0, NULL, 'IPF.Note', 0, 0, 0, 1, 1, 0, 0, NULL, NULL)");
		old.execSQL("INSERT INTO emails VALUES (1, 'm1', 'inbox', 'Hello')");
		old.execSQL("INSERT INTO attachments VALUES ('a1', 'm1')");
		// With 188 here and 189 asserted after the start, the launch itself has to move this file
		// forward.
		old.setVersion(188);
		old.close();
		// settings at version 31: the global settings lack the two columns step 32 adds; a connection's row still has show_desc_date
		net.sqlcipher.database.SQLiteDatabase settings = net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("settingsE.db"), "", null);
		// The version-31 shape is reached by creating today's tables and undoing step 32: two
		// global_settings columns are dropped, and show_desc_date is placed on the per-connection
		// preferences row.
		SettingsDatabaseHelper.createTables(settings);
		settings.execSQL("ALTER TABLE global_settings DROP COLUMN warn_pswd_fail");
		settings.execSQL("ALTER TABLE global_settings DROP COLUMN show_desc_date");
		// The inserts below give show_desc_date the value id - 1, so connection 1 gets 0 and
		// connection 2 gets 1.
		settings.execSQL("ALTER TABLE preferences ADD COLUMN show_desc_date INTEGER NOT NULL DEFAULT 0");
		settings.execSQL("INSERT INTO global_settings(curr_conn_id, check_license_date) VALUES (1, " + System.currentTimeMillis() + ")");
		for (int id = 1; id <= 2; id++) {
			settings.execSQL("INSERT INTO connections(_id, user_name, account_name, password, successful_test, widget_id) VALUES (" + id + ", 'user" + id + "', 'Work " + id + "', 'secret', 3, -1)");
			settings.execSQL("INSERT INTO preferences(connection_id, emails_to_fetch, max_emails_to_fetch, get_next_email, signature_line, auto_refresh_folder, cal_past_offset, cal_future_offset, enable_cal_notis, noti_cal_sound, not_enable_cal_vibrate, default_mtg_length, default_rbs, default_busy_status, enable_email_notis, warn_email_notis_fail, prefetch_emails_always, enable_fav_folder_notis, noti_email_sound, noti_enable_email_vibrate, cal_noti_alarm_refresh_interval, show_desc_date) "
					+ "VALUES (" + id + ", 25, 100, 1, 'Regards " + id + "', 1, 1, 2, 1, '<unset>', 1, 60, 15, 'Busy', 1, 1, 0, 0, '<unset>', 1, 0, " + (id - 1) + ")");
		}
		// user_version 31 is what makes the start treat this file as old; the check further down
		// expects 50.
		settings.execSQL("PRAGMA user_version = 31");
		settings.close();

		// This launcher start is the only step that runs both upgrades; everything asserted below
		// is the state it leaves.
		ActivityController<? extends Activity> start = Screens.startLauncher();

		assertEquals(189, Database.getWritableDatabase().getVersion());
		assertEquals(1, count("SELECT * FROM accounts WHERE account_name = 'Work'"));
		assertEquals(1, count("SELECT * FROM folders WHERE _id = 'inbox'"));
		// Selecting a missing column would throw, so a count of 0 shows that emails now has
		// conv_topic and holds no rows.
		assertEquals(0, count("SELECT conv_topic FROM emails"));
		// The legacy attachments table must be gone, while the four newer tables must each appear
		// once in sqlite_master.
		assertEquals(0, count("SELECT * FROM sqlite_master WHERE name = 'attachments'"));
		assertEquals(4, count("SELECT * FROM sqlite_master WHERE name IN ('email_atts','events','notes','tasks')"));
		// The toast shows its text in its own view.
		assertEquals(RuntimeEnvironment.getApplication().getString(ResourceIds.global_57),
				((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

		// the start upgrades the file, loads the settings and goes home: the current connection's inbox stays open
		Intent home = Shadows.shadowOf(start.get()).getNextStartedActivity();
		// Building the inbox from the intent the launcher started checks that the home screen
		// opens on the upgraded data without finishing itself.
		Activity inbox = Robolectric.buildActivity(ListEmailsActivity.class, home).setup().get();
		assertFalse(inbox.isFinishing());
		assertEquals(50, SettingsDatabase.getWritableDatabase().getVersion());
		assertEquals(2, ConnectionDb.countConnections());
		// Connection 2's own signature surviving shows that preferences rows are carried over, not
		// recreated with defaults.
		assertEquals("Regards 2", PreferencesDb.findByConnection(2).getSignature());
		// Connection 1, the current one, had show_desc_date 0 and connection 2 had 1, so a true
		// here is not simply the current connection's old value.
		assertTrue(SettingsStore.getSettings().getDateFormat());
	}

	/**
	 * Runs the query on the upgraded accounts database, counts the rows it yields and closes the
	 * cursor before returning.
	 */
	private static int count(String sql) {
		Cursor c = Database.rawQuery(sql, null);
		int n = c.getCount();
		c.close();
		return n;
	}
}
