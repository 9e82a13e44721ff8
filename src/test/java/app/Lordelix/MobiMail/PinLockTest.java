/*
 * Checks the PIN lock end to end: settings saved with an encoded PIN and a last activity older
 * than the timeout make the launcher's start open the lock activity. The test builds that activity
 * from the very intent the launcher sent and feeds it PINs through the keyboard's done action.
 */
package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.MobiMail.exchange.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** With a PIN set and the lock time passed, the start shows the lock screen, which asks for the PIN: a wrong PIN is refused, the right one unlocks. */
@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

	@Test
	public void lockScreenRefusesWrongPinAndRightOneUnlocks() throws Exception {
		AppSettings settings = InboxDrawerTest.storedAccount("pop3");
		settings.setPinCode(AppUtils.encode("2468"));
		settings.setPinRequired(true);
		settings.setPinTimeoutMinutes(5);
		// Ten minutes back (10 × 60000 = 600000 ms) is twice the five-minute timeout set above, so
		// the lock is due at start.
		settings.setLastActivityMillis(System.currentTimeMillis() - 10 * 60000L);
		SettingsStore.saveSettings(settings);

		Activity inbox = Screens.startLauncher().get();
		// Robolectric only records started intents; this takes the first one the launcher sent.
		Intent lock = Shadows.shadowOf(inbox).getNextStartedActivity();
		assertEquals(Get_pC_Activity.class.getName(), lock.getComponent().getClassName());
		Get_pC_Activity screen = Robolectric.buildActivity(Get_pC_Activity.class, lock).setup().get();
		assertTrue(Screens.texts(screen).contains(screen.getString(ResourceIds.pc_activity_xml_01)));

		screen.pinInput.setText("1357");
		// The done key is what makes the screen check the typed PIN.
		screen.pinInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertNotNull(screen.pinInput.getError());
		assertFalse(screen.isFinishing());

		screen.pinInput.setText("2468");
		screen.pinInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(screen.isFinishing());
		assertFalse(MobiMailApp.isLockActive());
	}
}
