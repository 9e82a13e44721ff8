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
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.MobiMail.exchange.AppSettings;

/** IMAP4 account job: an account set up on the IMAP screen's rows, over SSL/TLS; its connection test loads the folders and the inbox of a GreenMail mailbox on loopback. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // GreenMail's SSL server sets cipher suites that Conscrypt refuses
public class ImapAccountTest {

	// GreenMail serves IMAP over SSL/TLS, but no STARTTLS
	private final GreenMail mail = new GreenMail(new ServerSetup[] {
			ServerSetupTest.IMAPS.dynamicPort(), ServerSetupTest.SMTP.dynamicPort() });

	@After
	public void stopServer() {
		mail.stop();
	}

	/** Records a passed licence check, then sets up an IMAP4 (and SMTP) account for the running GreenMail user alice/secret as a new user does, on the IMAP screen's rows, and runs its connection test; returns its id. */
	static long testedAccount(GreenMail mail) throws Exception {
		return testedAccount(mail, mail.getImap().getPort(), null);
	}

	/** The same over the given IMAP port, with the security picked from the screen's list when one is given. */
	private static long testedAccount(GreenMail mail, int port, String security) throws Exception {
		((MMPaidApp) RuntimeEnvironment.getApplication()).initApp();
		AppSettings settings = SettingsStore.getSettings();
		settings.setLicenseCheckMillis(System.currentTimeMillis());
		SettingsStore.saveSettings(settings);

		// from the start: the account type list's IMAP4 row opens the IMAP screen
		PrefsConnectionImap4Activity screen = (PrefsConnectionImap4Activity) Screens.newAccount(ViewIds.provider02);
		Screens.type(screen, "accountName", "Alice");
		Screens.type(screen, "fullName", "Alice");
		Screens.type(screen, "emailAddress", "alice@127.0.0.1");
		Screens.type(screen, "userName", "alice");
		Screens.type(screen, "password", "secret");
		Screens.type(screen, "webURL", "127.0.0.1");
		Screens.type(screen, "servicePort", String.valueOf(port));
		if (security != null)
			Screens.choose(screen, "serviceSecurity", security);
		Screens.type(screen, "smtpURL", "127.0.0.1");
		Screens.type(screen, "smtpPort", String.valueOf(mail.getSmtp().getPort()));
		ListView list = screen.getListView();
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(ViewIds.testConnectionButton).performClick();
		for (int i = 0; i < 30 && ShadowDialog.getLatestDialog() instanceof ProgressDialog; i++)
			Screens.settle();
		return screen.account.getAccountId();
	}

	@Test
	public void connectionTestLoadsFoldersAndInbox() throws Exception {
		mail.start();
		mail.getManagers().getImapHostManager().createMailbox(mail.setUser("alice@127.0.0.1", "alice", "secret"), "Archive");
		GreenMailUtil.sendTextEmail("alice@127.0.0.1", "bob@127.0.0.1", "Quarterly figures", "Figures below.", mail.getSmtp().getServerSetup());
		// GreenMail's certificate is its own, so the security picked on the screen accepts any certificate
		long id = testedAccount(mail, mail.getImaps().getPort(), "SSL/TLS (accept all certificates)");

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
