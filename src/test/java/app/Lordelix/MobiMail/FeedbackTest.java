/*
 * Drives the feedback path end to end against GreenMail. A tested account is stored, the settings
 * menu's feedback entry is tapped, and a confirmation is accepted to reach the feedback form. The
 * form's send button mails the typed text. The received message must go to the support address,
 * carry the text, and name the account's address and SMTP port but not its password.
 */
package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Send feedback: from the settings menu, the feedback form mails the text and the diagnostics through the account's SMTP server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	/**
	 * A fresh GreenMail server for each test. Its SMTP side receives the feedback mail.
	 */
	@Rule
	public final GreenMailRule mail = Pop3AccountTest.mailServer(ServerSetupTest.POP3);

	@Test
	public void feedbackIsMailedToSupport() throws Exception {
		// The stored account gives the feedback mail an SMTP server to go through. Its returned id
		// is not needed here.
		Pop3AccountTest.testedAccount(mail);
		PrefsMenuActivity menu = Robolectric.buildActivity(PrefsMenuActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PrefsMenuActivity.class)).setup().get();
		SettingsMenuTest.click(menu, "send_feedback");
		// the confirmation and the form say what they are for
		assertTrue(Screens.texts(menu).toString(), Screens.texts(menu).contains("Send feedback"));
		// The confirmation's first button opens the form, which then becomes the latest dialog.
		ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogButton1).performClick();
		FeedbackDialog form = (FeedbackDialog) ShadowDialog.getLatestDialog();
		assertTrue(((TextView) form.findViewById(ViewIds.messageDesc)).getText().toString().contains("support"));
		assertTrue(((TextView) form.findViewById(ViewIds.feedbackMessage)).getHint().length() > 0);
		assertTrue(((TextView) form.findViewById(ViewIds.sendDiagnostics)).getText().toString().contains("diagnostics"));
		((EditText) form.findViewById(ViewIds.feedbackMessage)).setText("The calendar is lovely.");
		form.sendButton.performClick();
		// Sending finishes only as the app settles. The loop stops as soon as one message arrives;
		// if none arrives within 30 rounds, the index below fails.
		for (int i = 0; i < 30 && mail.getReceivedMessages().length == 0; i++)
			Screens.settle();

		MimeMessage sent = mail.getReceivedMessages()[0];
		assertEquals("support@feedback.example", sent.getAllRecipients()[0].toString());
		String body = GreenMailUtil.getBody(sent);
		assertTrue(body, body.contains("The calendar is lovely."));
		// the diagnostics describe the account, without its password
		assertTrue(body, body.contains("alice@127.0.0.1") && body.contains("127.0.0.1:" + mail.getSmtp().getPort()));
		// The account's password is checked as absent from the body.
		assertFalse(body, body.contains("secret"));
	}
}
