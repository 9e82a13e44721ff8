package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.ListView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.holoeverywhere.app.ProgressDialog;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.MobiMail.exchange.AppSettings;

/** POP3 account job: an account set up on the POP3 screen's rows; its connection test reads a GreenMail mailbox on loopback into the emails table. */
@RunWith(RobolectricTestRunner.class)
public class Pop3AccountTest {

	private final GreenMail mail = new GreenMail(new ServerSetup[] {
			ServerSetupTest.POP3.dynamicPort(), ServerSetupTest.SMTP.dynamicPort() });

	@After
	public void stopServer() {
		mail.stop();
	}

	/** Records a passed licence check, then sets up a POP3 (and SMTP) account for the running GreenMail user alice/secret as a new user does, on the POP3 screen's rows, and runs its connection test; returns its id. */
	static long testedAccount(GreenMail mail) throws Exception {
		// behind the licence check: the state a passed check leaves
		((MMPaidApp) RuntimeEnvironment.getApplication()).initApp();
		AppSettings settings = SettingsStore.getSettings();
		settings.setLicenseCheckMillis(System.currentTimeMillis());
		SettingsStore.saveSettings(settings);

		// from the start: the account type list's POP3 row opens the POP3 screen
		PrefsConnectionPop3Activity screen = (PrefsConnectionPop3Activity) Screens.newAccount(ViewIds.provider03);
		Screens.type(screen, "accountName", "Alice");
		Screens.type(screen, "fullName", "Alice");
		Screens.type(screen, "emailAddress", "alice@127.0.0.1");
		Screens.type(screen, "userName", "alice");
		Screens.type(screen, "password", "secret");
		Screens.type(screen, "webURL", "127.0.0.1");
		Screens.type(screen, "servicePort", String.valueOf(mail.getPop3().getPort()));
		Screens.type(screen, "smtpURL", "127.0.0.1");
		Screens.type(screen, "smtpPort", String.valueOf(mail.getSmtp().getPort()));
		// the test button sits in the list's footer, below the preferences
		ListView list = screen.getListView();
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(ViewIds.testConnectionButton).performClick();
		// the test runs on its own thread; it ends in the success or the failure dialog
		for (int i = 0; i < 30 && ShadowDialog.getLatestDialog() instanceof ProgressDialog; i++)
			Screens.settle();
		return screen.account.getAccountId();
	}

	@Test
	public void connectionTestLoadsTheInbox() throws Exception {
		mail.start();
		mail.setUser("alice@127.0.0.1", "alice", "secret");
		GreenMailUtil.sendTextEmail("alice@127.0.0.1", "bob@127.0.0.1", "Quarterly figures", "Figures below.", mail.getSmtp().getServerSetup());
		long id = testedAccount(mail);

		assertEquals(3, ConnectionDb.getConnectionById(id).getSuccessfulTest());
		Cursor c = Database.rawQuery("SELECT subject, from_recips FROM emails WHERE account_id = ?", new String[] { String.valueOf(id) });
		assertTrue(c.moveToFirst());
		assertEquals("Quarterly figures", c.getString(0));
		assertTrue(c.getString(1), c.getString(1).contains("bob@127.0.0.1"));
		c.close();
	}
}
