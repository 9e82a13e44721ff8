package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.ListView;

import com.icegreen.greenmail.base.GreenMailOperations;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.DummySSLServerSocketFactory;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.holoeverywhere.app.ProgressDialog;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.subethamail.smtp.auth.EasyAuthenticationHandlerFactory;
import org.subethamail.smtp.server.SMTPServer;

import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.Database;

/** POP3 account job: an account set up on the POP3 screen's rows, with STARTTLS for its outgoing server; its connection test reads a GreenMail mailbox on loopback into the emails table. */
@RunWith(RobolectricTestRunner.class)
public class Pop3AccountTest {

	@Rule
	public final GreenMailRule mail = mailServer(ServerSetupTest.POP3);

	/** GreenMail on free loopback ports, serving the incoming protocols and SMTP, with the user alice/secret; it runs for one test. */
	static GreenMailRule mailServer(ServerSetup... incoming) {
		ServerSetup[] setups = new ServerSetup[incoming.length + 1];
		for (int i = 0; i < incoming.length; i++)
			setups[i] = incoming[i].dynamicPort();
		setups[incoming.length] = ServerSetupTest.SMTP.dynamicPort();
		return new GreenMailRule(setups).withConfiguration(GreenMailConfiguration.aConfig().withUser("alice@127.0.0.1", "alice", "secret"));
	}

	/** Records a passed licence check, then sets up a POP3 (and SMTP) account for the running GreenMail user alice/secret as a new user does, on the POP3 screen's rows, and runs its connection test; returns its id. */
	static long testedAccount(GreenMailOperations mail) throws Exception {
		return testedAccount(ViewIds.provider03, mail.getPop3().getPort(), null, mail.getSmtp().getPort(), null);
	}

	/** The same on the settings screen that the account type row opens (POP3 or IMAP4), over the given ports, with each security picked from the screen's list where one is given. */
	static long testedAccount(int providerRow, int port, String security, int smtpPort, String smtpSecurity) throws Exception {
		Screens.licenceChecked();
		// from the start: the account type list's row opens the account's settings screen
		PrefsConnectionOtherActivity screen = (PrefsConnectionOtherActivity) Screens.newAccount(providerRow);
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
		Screens.type(screen, "smtpPort", String.valueOf(smtpPort));
		if (smtpSecurity != null) {
			// a secured outgoing server is signed in to
			Screens.choose(screen, "smtpSecurity", smtpSecurity);
			Screens.type(screen, "smtpUsername", "alice");
			Screens.type(screen, "smtpPassword", "secret");
		}
		pressTest(screen);
		// the test runs on its own thread; it ends in the success or the failure dialog
		for (int i = 0; i < 30 && ShadowDialog.getLatestDialog() instanceof ProgressDialog; i++)
			Screens.settle();
		return screen.account.getAccountId();
	}

	/** Presses the test button, which sits in the list's footer, below the preferences. */
	private static void pressTest(PrefsConnectionOtherActivity screen) {
		ListView list = screen.getListView();
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(ViewIds.testConnectionButton).performClick();
	}

	@Test
	public void emptyUserNameIsListedBeforeTheTest() throws Exception {
		Screens.licenceChecked();
		for (int providerRow : new int[] { ViewIds.provider03, ViewIds.provider02 }) {
			PrefsConnectionOtherActivity screen = (PrefsConnectionOtherActivity) Screens.newAccount(providerRow);
			pressTest(screen);
			String list = String.join("\n", Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
			assertTrue(list, list.contains("\n" + screen.getString(ResourceIds.prefs_connection_pop_imap_xml_24) + "\n"));
		}
	}

	@Test
	public void connectionTestLoadsTheInbox() throws Exception {
		GreenMailUtil.sendTextEmail("alice@127.0.0.1", "bob@127.0.0.1", "Quarterly figures", "Figures below.", mail.getSmtp().getServerSetup());
		// the outgoing server takes a sign-in only after STARTTLS, with GreenMail's own certificate
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(new DummySSLServerSocketFactory().getKeyStore(), "changeit".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
		AtomicBoolean signedIn = new AtomicBoolean();
		SMTPServer smtp = SMTPServer.port(0).bindAddress(java.net.InetAddress.getLoopbackAddress()).requireTLS().startTlsSocketFactory(tls)
				.authenticationHandlerFactory(new EasyAuthenticationHandlerFactory((user, password, context) -> signedIn.set("alice".equals(user) && "secret".equals(password))))
				.build();
		smtp.start();
		try {
			long id = testedAccount(ViewIds.provider03, mail.getPop3().getPort(), null, smtp.getPortAllocated(), "STARTTLS (accept all certificates)");

			assertEquals(3, ConnectionDb.getConnectionById(id).getSuccessfulTest());
			assertTrue(signedIn.get());
		} finally {
			smtp.stop();
		}
		Cursor c = Database.rawQuery("SELECT subject, from_recips FROM emails", null);
		assertTrue(c.moveToFirst());
		assertEquals("Quarterly figures", c.getString(0));
		assertTrue(c.getString(1), c.getString(1).contains("bob@127.0.0.1"));
		c.close();
	}
}
