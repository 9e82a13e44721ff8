/*
 * Tests the out-of-office screen end to end against EwsServer. The test starts the server, points
 * the stored connection at it, opens the screen through the account menu and saves new settings.
 * It then clears the local copy and reopens the screen, so the values shown must have come back
 * from the server. openFetched is used for both openings: each time it accepts the fetch prompt
 * and waits for the progress dialog to close.
 */
package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;

import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.exchange.Account;
import app.Lordelix.MobiMail.exchange.AccountSettings;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;

import ewsserver.EwsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Out-of-office: the account menu opens it, it reads the server's settings, saves new ones, and reads them back. */
@RunWith(RobolectricTestRunner.class)
public class OutOfOfficeTest {

	@After
	public void stopServer() {
		// The server is static and shared, so it is stopped after each test to let the next one
		// start fresh.
		EwsServer.stop();
	}

	/** Opens the screen from the account menu's row and lets it fetch the server's settings. */
	private static PrefsOofActivity openFetched(long id) throws Exception {
		PrefsAccountMenuActivity menu = Robolectric.buildActivity(PrefsAccountMenuActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PrefsAccountMenuActivity.class).putExtra("connectionId", id)).setup().get();
		// The row is picked by its preference key. The menu only records the Intent, and that
		// Intent is then built into the screen.
		SettingsMenuTest.click(menu, "oof_settings");
		Intent next = Shadows.shadowOf(menu).getNextStartedActivity();
		PrefsOofActivity oof = Robolectric.buildActivity(PrefsOofActivity.class, next).setup().get();
		// the screen asks whether to fetch the server's settings
		ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogButton1).performClick();
		// Runs up to 30 settles and stops early once the latest dialog is gone, so a fetch that
		// never ends still lets the test reach its assertions.
		for (int i = 0; i < 30 && ShadowDialog.getLatestDialog().isShowing(); i++)
			Screens.settle();
		return oof;
	}

	@Test
	public void savedSettingsComeBackFromTheServer() throws Exception {
		// Port 0 lets the server take a free port, and the URL used below is read back from it.
		EwsServer.start(0, "tester", "secret");
		InboxDrawerTest.storedAccount("ews2007");
		AccountSettings conn = MobiMailApp.getCurrConnection();
		ContentValues values = new ContentValues();
		values.put("provider_id", "Exchange Server");
		values.put("ews_url", EwsServer.current().getUrl());
		values.put("ews_url_ae", EwsServer.current().getUrl());
		values.put("password", "secret");
		values.put("email_address", EwsServer.current().getEmailAddress());
		// The connection is pointed at the running server with the password the server was started
		// with.
		ConnectionDb.updateConnection(conn.getAccountId(), values);

		PrefsOofActivity oof = openFetched(conn.getAccountId());
		assertTrue(oof.dontSendRadio.isChecked());
		// A fresh server starts with not sending replies, and in that state the inside message
		// field is disabled.
		assertFalse(oof.insideMessage.isEnabled());

		oof.sendRadio.setChecked(true);
		oof.insideMessage.setText("Back on Monday");
		oof.sendOutsideCheck.setChecked(true);
		assertTrue(oof.onlyContactsRadio.isChecked());
		// Save is triggered by calling onMenuItemSelected directly with an item of id 10000. The
		// confirm dialog that follows is accepted.
		oof.onMenuItemSelected(0, new ActionMenuItem(oof, 0, 10000, 0, 0, "Save"));
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(ViewIds.dialogButton1).performClick();
		for (int i = 0; i < 30 && ShadowDialog.getLatestDialog().isShowing(); i++)
			Screens.settle();
		// The screen must not show the global error text after saving.
		assertFalse(Screens.texts(oof).toString(), Screens.texts(oof).contains(oof.getString(ResourceIds.global_error)));
		// outside replies go to the contacts only, as the screen shows: the server holds that audience
		assertEquals("Known", EwsServer.oofAudience());

		// the stored copy goes: what shows next comes from the server
		Account stored = MobiMailApp.getCurrAccount();
		// Clearing the stored settings and saving the account leaves the reopened screen nothing
		// local to show.
		stored.setOof(null);
		AccountsTable.saveAccount(stored);

		oof = openFetched(conn.getAccountId());
		assertTrue(oof.sendRadio.isChecked());
		assertEquals("Back on Monday", oof.insideMessage.getText().toString().trim());
		// All three choices must come back as saved: send, the inside text, and outside replies
		// limited to contacts.
		assertTrue(oof.sendOutsideCheck.isChecked() && oof.onlyContactsRadio.isChecked());
	}
}
