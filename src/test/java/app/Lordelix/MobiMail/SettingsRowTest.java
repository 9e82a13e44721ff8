package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.inputmethod.EditorInfo;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.SettingsDatabase;
import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.MobiMail.exchange.AppSettings;

/** The settings row a fresh start leaves, the PIN kept in it, and the list date it chooses. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRowTest {

	@Test
	public void freshStartSettingsRowPinAndListDates() throws Exception {
		Screens.startLauncher();
		android.content.Context app = RuntimeEnvironment.getApplication();
		assertTrue(app.getDatabasePath("settingsE.db").exists());
		assertTrue(app.getDatabasePath("accountsE.db").exists());
		Cursor tables = Database.rawQuery("SELECT name FROM sqlite_master WHERE name IN ('emails','events','personal_contacts','ews_queue')", null);
		assertEquals(4, tables.getCount());
		tables.close();
		Cursor categories = SettingsDatabase.query2("category", new String[] { "name" }, null, null);
		assertTrue(categories.getCount() > 0);
		categories.close();

		AppSettings row = SettingsStore.getSettings();
		assertEquals(-1L, row.getLicenseCheckMillis());
		assertEquals(300000, row.getPollInterval());
		assertEquals(15, row.getPollMinutes());
		assertEquals("", row.getAccountName());
		assertEquals("<unset>", row.getRingtone());
		assertTrue(row.getDateFormat());
		assertFalse(row.isVerified());

		// A new PIN is typed twice; the row keeps it encoded (PinLockTest unlocks with it).
		Get_pC_Activity set = Robolectric.buildActivity(Get_pC_Activity.class,
				new Intent(app, Get_pC_Activity.class).putExtra("action", 2001)).setup().get();
		enterPin(set, "2468");
		enterPin(set, "2468");
		assertTrue(set.isFinishing());
		String stored = SettingsStore.getSettings().getAccountName();
		assertNotEquals("2468", stored);
		assertEquals("2468", AppUtils.decode(stored));

		// The email list names today and yesterday while show_desc_date is on, else the date.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		yesterday.set(Calendar.HOUR_OF_DAY, 23);
		Date older = new Date(System.currentTimeMillis() - 9L * 24 * 3600 * 1000);
		boolean descriptive = SettingsStore.getInstance().getDateFormat();
		assertTrue(AppUtils.formatDate(new Date(), descriptive, true).startsWith(app.getString(R.string.global_today) + " "));
		assertTrue(AppUtils.formatDate(yesterday.getTime(), descriptive, true).startsWith("Yesterday "));
		assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(older) + " "
				+ AppUtils.getTimeFormat().format(older), AppUtils.formatDate(older, descriptive, true));
		assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date()), AppUtils.formatDate(new Date(), false, false));
	}

	private static void enterPin(Get_pC_Activity activity, String pin) {
		activity.pinInput.setText(pin);
		activity.pinInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}
}
