package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.Lordelix.MobiMail.database.Database;

/** An accounts database left by the previous version is upgraded at start. */
@RunWith(RobolectricTestRunner.class)
public class AccountsUpgradeTest {

	@Test
	public void olderAccountsDatabaseKeepsAccountsAndRebuildsItems() throws Exception {
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("accountsE.db"), null);
		old.execSQL("CREATE TABLE accounts(_id INTEGER PRIMARY KEY, account_name TEXT NOT NULL, folders_refresh_date REAL, df_inbox_id TEXT, df_calendar_id TEXT, df_personal_contacts_id TEXT, df_sent_id TEXT, df_trash_id TEXT, df_drafts_id TEXT, local_drafts_id TEXT, show_fav_view INTEGER NOT NULL, notes_id TEXT, tasks_id TEXT, oof TEXT)");
		old.execSQL("CREATE TABLE folders(account_id INTEGER NOT NULL, _id TEXT NOT NULL, change_key TEXT NOT NULL, name TEXT NOT NULL, refresh_date REAL NOT NULL, refresh_all INTEGER NOT NULL, parent_id TEXT, type TEXT NOT NULL, child_count INTEGER NOT NULL, sub_folder_level INTEGER NOT NULL, display_pos_level INTEGER NOT NULL, df INTEGER NOT NULL, init_refresh INTEGER NOT NULL, fav INTEGER NOT NULL, have_all_emails INTEGER NOT NULL, noti_id INTEGER, noti_received_date REAL, PRIMARY KEY (account_id,_id))");
		old.execSQL("CREATE TABLE emails(account_id INTEGER NOT NULL, _id TEXT NOT NULL, folder_id TEXT NOT NULL, subject TEXT NOT NULL, PRIMARY KEY (account_id,_id))");
		old.execSQL("CREATE TABLE attachments(_id TEXT PRIMARY KEY, email_id TEXT NOT NULL)");
		old.execSQL("INSERT INTO accounts VALUES (1, 'Work', NULL, 'inbox', NULL, NULL, NULL, NULL, NULL, NULL, 0, NULL, NULL, NULL)");
		old.execSQL("INSERT INTO folders VALUES (1, 'inbox', 'ck', 'Inbox', 0, 0, NULL, 'IPF.Note', 0, 0, 0, 1, 1, 0, 0, NULL, NULL)");
		old.execSQL("INSERT INTO emails VALUES (1, 'm1', 'inbox', 'Hello')");
		old.execSQL("INSERT INTO attachments VALUES ('a1', 'm1')");
		old.setVersion(188);
		old.close();

		Screens.startLauncher();

		assertEquals(189, Database.getWritableDatabase().getVersion());
		assertEquals(1, count("SELECT * FROM accounts WHERE account_name = 'Work'"));
		assertEquals(1, count("SELECT * FROM folders WHERE _id = 'inbox'"));
		assertEquals(0, count("SELECT conv_topic FROM emails"));
		assertEquals(0, count("SELECT * FROM sqlite_master WHERE name = 'attachments'"));
		assertEquals(4, count("SELECT * FROM sqlite_master WHERE name IN ('email_atts','events','notes','tasks')"));
		// The toast shows its text in its own view.
		assertEquals(RuntimeEnvironment.getApplication().getString(ResourceIds.global_57),
				((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}

	private static int count(String sql) {
		Cursor c = Database.rawQuery(sql, null);
		int n = c.getCount();
		c.close();
		return n;
	}
}
