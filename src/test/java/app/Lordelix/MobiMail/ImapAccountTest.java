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

/** IMAP4 account job: the IMAP screen's connection test loads the folders and the inbox of a GreenMail mailbox on loopback. */
@RunWith(RobolectricTestRunner.class)
public class ImapAccountTest {

	private final GreenMail mail = new GreenMail(new ServerSetup[] {
			ServerSetupTest.IMAP.dynamicPort(), ServerSetupTest.SMTP.dynamicPort() });

	@After
	public void stopServer() {
		mail.stop();
	}

	/** Records a passed licence check, then sets up an IMAP4 (and SMTP) connection to the running GreenMail user alice/secret through the IMAP screen's test button; returns its id. */
	static long testedAccount(GreenMail mail) throws Exception {
		((MMPaidApp) RuntimeEnvironment.getApplication()).initApp();
		AppSettings settings = SettingsStore.getSettings();
		settings.setLicenseCheckMillis(System.currentTimeMillis());
		SettingsStore.saveSettings(settings);

		// an IMAP4 connection as the account type screen creates it, once its fields are filled in
		AccountSettings conn = new AccountSettings("imap4", "imap4");
		conn.setIncomingPort(0);
		conn.setSignature("Alice");
		conn.setSentFolder("Alice");
		conn.setInboxFolder("alice@127.0.0.1");
		conn.setLabel("127.0.0.1");
		conn.setPath("alice");
		conn.setCalendarUrl(String.valueOf(mail.getImap().getPort()));
		conn.setSyncEnabled("0");
		conn.setReplyTo("secret");
		conn.setContactsUrl("127.0.0.1");
		conn.setExtra(String.valueOf(mail.getSmtp().getPort()));
		conn.setMaxItems("0");
		long id = ConnectionDb.copyConnection(conn).getAccountId();
		SyncSettings sync = new SyncSettings();
		sync.setEndTime(id);
		PreferencesDb.copy(sync);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrefsConnectionImap4Activity.class).putExtra("connectionId", id);
		PrefsConnectionImap4Activity screen = Robolectric.buildActivity(PrefsConnectionImap4Activity.class, intent).setup().get();
		ListView list = screen.getListView();
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(ViewIds.testConnectionButton).performClick();
		for (int i = 0; i < 30 && ShadowDialog.getLatestDialog() instanceof ProgressDialog; i++)
			Screens.settle();
		return id;
	}

	@Test
	public void connectionTestLoadsFoldersAndInbox() throws Exception {
		mail.start();
		mail.getManagers().getImapHostManager().createMailbox(mail.setUser("alice@127.0.0.1", "alice", "secret"), "Archive");
		GreenMailUtil.sendTextEmail("alice@127.0.0.1", "bob@127.0.0.1", "Quarterly figures", "Figures below.", mail.getSmtp().getServerSetup());
		long id = testedAccount(mail);

		assertEquals(3, ConnectionDb.getConnectionById(id).getSuccessfulTest());
		Cursor c = Database.rawQuery("SELECT subject, from_recips FROM emails WHERE account_id = ?", new String[] { String.valueOf(id) });
		assertTrue(c.moveToFirst());
		assertEquals("Quarterly figures", c.getString(0));
		assertTrue(c.getString(1), c.getString(1).contains("bob@127.0.0.1"));
		c.close();
		c = Database.rawQuery("SELECT _id FROM folders WHERE account_id = ? ORDER BY _id", new String[] { String.valueOf(id) });
		// the server's INBOX and Archive, and the account's Local Drafts
		assertEquals(3, c.getCount());
		c.moveToFirst();
		assertEquals("Archive", c.getString(0));
		c.close();
	}
}
