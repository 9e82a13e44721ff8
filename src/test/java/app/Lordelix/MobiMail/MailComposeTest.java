package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Write a new mail from the inbox's compose button and send it: SMTP hands it to GreenMail. */
@RunWith(RobolectricTestRunner.class)
public class MailComposeTest {

	private final GreenMail mail = new GreenMail(new ServerSetup[] {
			ServerSetupTest.POP3.dynamicPort(), ServerSetupTest.SMTP.dynamicPort() });

	@After
	public void stopServer() {
		mail.stop();
	}

	@Test
	public void newMailIsSentBySmtp() throws Exception {
		mail.start();
		mail.setUser("alice@127.0.0.1", "alice", "secret");
		Pop3AccountTest.testedAccount(mail);
		Activity inbox = Screens.startLauncher().get();

		MailReadReplyTest.tapMenu(inbox, 10000);
		Activity compose = MailReadReplyTest.next(inbox, ComposeEmailActivity.class);
		((TextView) compose.findViewById(ViewIds.toRecipients)).setText("carol@127.0.0.1");
		((TextView) compose.findViewById(ViewIds.subject)).setText("Lunch");
		((TextView) compose.findViewById(ViewIds.newBody)).setText("Noon at the usual place.");
		MailReadReplyTest.tapMenu(compose, 10200);
		Screens.settle();

		assertTrue(compose.isFinishing());
		MimeMessage sent = mail.getReceivedMessages()[0];
		assertEquals("Lunch", sent.getSubject());
		assertEquals("carol@127.0.0.1", sent.getAllRecipients()[0].toString());
		assertEquals("alice@127.0.0.1", sent.getFrom()[0].toString());
		assertTrue(GreenMailUtil.getBody(sent).contains("Noon at the usual place."));
	}
}
