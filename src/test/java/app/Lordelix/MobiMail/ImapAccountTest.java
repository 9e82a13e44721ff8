package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.icegreen.greenmail.base.GreenMailOperations;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.Database;

/** IMAP4 account job: an account set up on the IMAP screen's rows, over SSL/TLS; its connection test loads the folders and the inbox of a GreenMail mailbox on loopback. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // GreenMail's SSL server sets cipher suites that Conscrypt refuses
public class ImapAccountTest {

	// GreenMail serves IMAP over SSL/TLS, but no STARTTLS
	@Rule
	public final GreenMailRule mail = Pop3AccountTest.mailServer(ServerSetupTest.IMAPS);

	/** Records a passed licence check, then sets up an IMAP4 (and SMTP) account for the running GreenMail user alice/secret as a new user does, on the IMAP screen's rows, and runs its connection test; returns its id. */
	static long testedAccount(GreenMailOperations mail) throws Exception {
		return Pop3AccountTest.testedAccount(ViewIds.provider02, mail.getImap().getPort(), null, mail.getSmtp().getPort(), null);
	}

	@Test
	public void connectionTestLoadsFoldersAndInbox() throws Exception {
		mail.getManagers().getImapHostManager().createMailbox(mail.getUserManager().getUser("alice"), "Archive");
		GreenMailUtil.sendTextEmail("alice@127.0.0.1", "bob@127.0.0.1", "Quarterly figures", "Figures below.", mail.getSmtp().getServerSetup());
		// GreenMail's certificate is its own, so the security picked on the screen accepts any certificate
		long id = Pop3AccountTest.testedAccount(ViewIds.provider02, mail.getImaps().getPort(), "SSL/TLS (accept all certificates)", mail.getSmtp().getPort(), null);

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
