package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.PreferencesDb;
import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.MobiMail.exchange.AppSettings;
import app.Lordelix.MobiMail.exchange.SyncSettings;

/** POP3 account job: the settings screen's connection test reads a GreenMail mailbox on loopback into the emails table. */
@RunWith(RobolectricTestRunner.class)
public class Pop3AccountTest {

	private final GreenMail mail = new GreenMail(new ServerSetup[] {
			ServerSetupTest.POP3.dynamicPort(), ServerSetupTest.SMTP.dynamicPort() });

	@After
	public void stopServer() {
		mail.stop();
	}

	/** Records a passed licence check, then sets up a POP3 (and SMTP) connection to the running GreenMail user alice/secret through the POP3 screen's test button; returns its id. */
	static long testedAccount(GreenMail mail) throws Exception {
		// behind the licence check: the state a passed check leaves
		((MMPaidApp) RuntimeEnvironment.getApplication()).initApp();
		AppSettings settings = SettingsStore.getSettings();
		settings.setLicenseCheckMillis(System.currentTimeMillis());
		SettingsStore.saveSettings(settings);

		// a POP3 connection as the account type screen creates it, once its fields are filled in (status 0: the screen keeps them)
		AccountSettings conn = new AccountSettings("pop3", "pop3");
		conn.setIncomingPort(0);
		conn.setSignature("Alice");
		conn.setInboxFolder("alice@127.0.0.1");
		conn.setHost("127.0.0.1");
		conn.setAuthType("127.0.0.1");
		conn.setCalendarUrl(String.valueOf(mail.getPop3().getPort()));
		conn.setSyncEnabled("0");
		conn.setProtocol("alice");
		conn.setReplyTo("secret");
		conn.setContactsUrl("127.0.0.1");
		conn.setExtra(String.valueOf(mail.getSmtp().getPort()));
		conn.setMaxItems("0");
		long id = ConnectionDb.copyConnection(conn).getAccountId();
		SyncSettings sync = new SyncSettings();
		sync.setEndTime(id);
		PreferencesDb.copy(sync);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrefsConnectionPop3Activity.class).putExtra("connectionId", id);
		PrefsConnectionPop3Activity screen = Robolectric.buildActivity(PrefsConnectionPop3Activity.class, intent).setup().get();
		// the test button sits in the list's footer, below the preferences
		ListView list = screen.getListView();
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(ViewIds.testConnectionButton).performClick();
		// the test runs on its own thread; it ends in the success or the failure dialog
		for (int i = 0; i < 30 && ShadowDialog.getLatestDialog() instanceof ProgressDialog; i++)
			Screens.settle();
		return id;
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
