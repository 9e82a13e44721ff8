/*
 * Starts the app from its launcher and checks what that start leaves: both database files, the
 * four named tables in the mail database and at least one category row. It then opens the PIN
 * activity with an action extra, types a new PIN twice and reads the settings row afterwards.
 */
package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.SettingsDatabase;
import app.Lordelix.MobiMail.database.SettingsStore;

/** The databases a fresh start leaves, and the PIN kept in the settings row. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRowTest {

	@Test
	public void freshStartDatabasesAndPin() throws Exception {
		Screens.startLauncher();
		android.content.Context app = RuntimeEnvironment.getApplication();
		assertTrue(app.getDatabasePath("settingsE.db").exists());
		assertTrue(app.getDatabasePath("accountsE.db").exists());
		Cursor tables = Database.rawQuery("SELECT name FROM sqlite_master WHERE name IN ('emails','events','personal_contacts','ews_queue')", null);
		// The IN list names four tables, so a count of 4 means every one of them was created.
		assertEquals(4, tables.getCount());
		tables.close();
		Cursor categories = SettingsDatabase.query2("category", new String[] { "name" }, null, null);
		assertTrue(categories.getCount() > 0);
		categories.close();

		// A new PIN is typed twice; the row keeps it encoded (PinLockTest unlocks with it).
		Get_pC_Activity set = Robolectric.buildActivity(Get_pC_Activity.class,
				new Intent(app, Get_pC_Activity.class).putExtra("action", 2001)).setup().get();
		enterPin(set, "2468");
		// The same PIN a second time; after this entry the screen is expected to finish.
		enterPin(set, "2468");
		assertTrue(set.isFinishing());
		String stored = SettingsStore.getSettings().getPinCode();
		// The stored value is not the typed PIN but decodes to it, so the row holds the AppUtils
		// encoded form.
		assertNotEquals("2468", stored);
		assertEquals("2468", AppUtils.decode(stored));
	}

	private static void enterPin(Get_pC_Activity activity, String pin) {
		activity.pinInput.setText(pin);
		activity.pinInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}
}
