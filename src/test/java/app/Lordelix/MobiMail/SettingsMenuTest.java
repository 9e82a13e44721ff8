/*
 * Walks the settings hub from a stored account: rows are tapped through Screens, and each started
 * intent is popped and checked. Then a password-protected backup is saved, the account is changed,
 * and the backup is restored from a newly opened menu. The connection row is read back through
 * ConnectionDb after each step, so the test sees what the save and the restore did to the stored
 * data, not only the messages they show.
 */
package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.widget.EditText;

import app.Lordelix.MobiMail.database.ConnectionDb;

import app.Lordelix.AppServices.AppUtils;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.PreferenceActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Settings hub: its rows open their screens; the restore row shows once there is a backup, which restores the account as it was. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {

	/** Clicks the preference row with this key, as a tap on the list does. */
	static void click(PreferenceActivity screen, String key) throws Exception {
		Screens.tap(screen, key);
		// Settling lets background work finish and posted dialogs appear before callers read
		// ShadowDialog.
		Screens.settle();
	}

	/** Taps the sound row with this key, picks the picker's first row ("Default") and presses OK; returns that sound. */
	static String pickDefaultSound(PreferenceActivity screen, String key) throws Exception {
		click(screen, key);
		AlertDialog sounds = (AlertDialog) ShadowDialog.getLatestDialog();
		sounds.getListView().performItemClick(null, 0, 0);
		sounds.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.settle();
		// The result is not read from the screen: it is the system's default notification URI, for
		// callers to compare with what was saved.
		return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString();
	}

	static PrefsMenuActivity openMenu() {
		return Robolectric.buildActivity(PrefsMenuActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PrefsMenuActivity.class)).setup().get();
	}

	@Test
	public void rowsOpenScreensAndBackupRestores() throws Exception {
		InboxDrawerTest.storedAccount("pop3");
		long id = MobiMailApp.getCurrConnection().getId();
		PrefsMenuActivity menu = openMenu();
		// no backup yet: no restore row
		assertNull(menu.findPreference("prefs_restoreSettings"));
		click(menu, "prefs_general");
		assertEquals(PrefsGeneralActivity.class.getName(), Shadows.shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		click(menu, "prefs_accounts");
		Intent account = Shadows.shadowOf(menu).getNextStartedActivity();
		assertEquals(PrefsAccountMenuActivity.class.getName(), account.getComponent().getClassName());
		// The -1 default makes a missing extra fail rather than match.
		assertEquals(id, account.getLongExtra("connectionId", -1));
		click(menu, "add_account");
		assertEquals(PrefsConnectionListActivity.class.getName(), Shadows.shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		ContentValues password = new ContentValues();
		password.put("password", "secret");
		// A password is stored before the backup so the later checks can tell what the backup
		// kept.
		ConnectionDb.updateConnection(id, password);
		click(menu, "prefs_saveSettings");
		Dialog ask = ShadowDialog.getLatestDialog();
		((EditText) ask.findViewById(ViewIds.settingsPassword)).setText("backup1");
		ask.findViewById(ViewIds.settingsButton1).performClick();
		Screens.settle();
		// The success text is formatted with the app's version number.
		String saved = menu.getString(ResourceIds.PrefsMenuActivity_22, AppUtils.getVersionNumber());
		assertTrue(Screens.texts(menu).toString(), Screens.texts(menu).contains(saved));
		// Saving leaves the stored password in place.
		assertEquals("secret", ConnectionDb.getConnectionById(id).getPassword());

		// the account changes after the backup; restoring the file brings it back (without its password)
		ContentValues changed = new ContentValues();
		changed.put("user_name", "someone else");
		ConnectionDb.updateConnection(id, changed);
		// A new menu is needed because the first one was built before any backup existed and had
		// no restore row.
		menu = openMenu();
		click(menu, "prefs_restoreSettings");
		AlertDialog files = (AlertDialog) ShadowDialog.getLatestDialog();
		// The file name carries the version number, so this is the file just saved.
		assertEquals("MobiMail_" + AppUtils.getVersionNumber() + ".bak", files.getListView().getAdapter().getItem(0).toString());
		files.getListView().performItemClick(null, 0, 0);
		ask = ShadowDialog.getLatestDialog();
		((EditText) ask.findViewById(ViewIds.settingsPassword)).setText("backup1");
		ask.findViewById(ViewIds.settingsButton1).performClick();
		Screens.settle();
		assertTrue(Screens.texts(menu).toString(), Screens.texts(menu).contains(menu.getString(ResourceIds.PrefsMenuActivity_23)));
		// The user name is back to its value from before the change, so the restore rewrote the
		// connection row.
		assertEquals("tester", ConnectionDb.getConnectionById(id).getUserName());
		// The password comes back empty: the restore did not bring back the one stored before the
		// backup.
		assertEquals("", ConnectionDb.getConnectionById(id).getPassword());
	}
}
