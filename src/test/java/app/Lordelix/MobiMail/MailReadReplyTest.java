/*
 * Exercises reading, replying to, deleting and opening attachments of mail under Robolectric, with
 * GreenMail serving POP3 and IMAP and receiving the app's outgoing SMTP. Each test fills the
 * server mailbox, sets up the account through Pop3AccountTest or ImapAccountTest, starts the
 * launcher and walks from screen to screen. tapMenu fires a menu item, and next turns the Intent a
 * screen recorded into a running activity. openMail and pickAttachment build on both. Other test
 * classes also call tapMenu and next, so these helpers must stay generic.
 */
package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.holoeverywhere.app.AlertDialog;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.activation.DataHandler;
import jakarta.mail.Message;
import jakarta.mail.Part;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

import java.io.File;
import java.nio.file.Files;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.Lordelix.MobiMail.database.Database;

/** Email on POP3 and IMAP accounts at GreenMail: the inbox lists a mail, the viewer opens it, a reply is sent by SMTP, the viewer deletes it; attachments are opened and saved and inline images shown. */
@RunWith(RobolectricTestRunner.class)
public class MailReadReplyTest {

	@Rule
	public final GreenMailRule mail = Pop3AccountTest.mailServer(ServerSetupTest.POP3, ServerSetupTest.IMAP);

	/** Clicks a menu item the way a tap does: the screens ignore a second tap within a second of the last. */
	static void tapMenu(Activity activity, int id) throws Exception {
		// Advancing the main looper's clock by two seconds puts each click well outside the
		// one-second window, so taps made back to back in a test are not swallowed.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Shadows.shadowOf(activity).clickMenuItem(id);
		Screens.settle();
	}

	/** The screen that the activity asked to start, started. */
	static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		// Checking the class first gives a clear failure when the screen started something else.
		// The same Intent, extras included, is then handed to buildActivity so the new screen
		// reads what the old one passed.
		assertEquals(expected.getName(), next.getComponent().getClassName());
		T opened = Robolectric.buildActivity(expected, next).setup().get();
		Screens.settle();
		return opened;
	}

	/** The web view that shows the mail body. */
	private static WebView web(View view) {
		// Depth-first search of the view tree that returns the first WebView it meets, or null
		// when the tree holds none.
		if (view instanceof WebView)
			return (WebView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (web(((ViewGroup) view).getChildAt(i)) != null)
				return web(((ViewGroup) view).getChildAt(i));
		return null;
	}

	private int onServer() throws Exception {
		// Reads the count straight from GreenMail's store rather than through the app, so a delete
		// is confirmed on the server side.
		return mail.getManagers().getImapHostManager().getInbox(mail.getUserManager().getUserByEmail("alice@127.0.0.1")).getMessageCount();
	}

	/** Delivers to alice a mail whose HTML body shows an inline image, with two attached files. */
	private void deliverMailWithParts() throws Exception {
		MimeMessage message = new MimeMessage(GreenMailUtil.getSession(mail.getSmtp().getServerSetup()));
		message.setFrom("bob@127.0.0.1");
		message.setRecipients(Message.RecipientType.TO, "alice@127.0.0.1");
		message.setSubject("Papers");
		MimeBodyPart html = new MimeBodyPart();
		html.setContent("<p>Logo: <img src=\"cid:logo1\"></p>", "text/html");
		MimeBodyPart logo = new MimeBodyPart();
		logo.setDataHandler(new DataHandler(new ByteArrayDataSource(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, "image/png")));
		// The Content-ID is set with angle brackets while the HTML refers to cid:logo1. A cid URL
		// drops the brackets, so both name the same part.
		logo.setContentID("<logo1>");
		MimeBodyPart body = new MimeBodyPart();
		// The HTML and its image form a multipart/related body, which is the part the viewer
		// renders. The two files sit beside it in the outer multipart.
		body.setContent(new MimeMultipart("related", html, logo));
		MimeBodyPart agenda = new MimeBodyPart();
		agenda.setText("Agenda");
		agenda.setFileName("agenda.txt");
		agenda.setDisposition(Part.ATTACHMENT);
		MimeBodyPart report = new MimeBodyPart();
		report.setDataHandler(new DataHandler(new ByteArrayDataSource("%PDF-1.4".getBytes("US-ASCII"), "application/pdf")));
		report.setFileName("report.pdf");
		report.setDisposition(Part.ATTACHMENT);
		// With no subtype given, the outer multipart is multipart/mixed and holds the body, agenda
		// and report in that order.
		message.setContent(new MimeMultipart(body, agenda, report));
		// The message is delivered straight into the user's mailbox without going through SMTP.
		mail.getUserManager().getUserByEmail("alice@127.0.0.1").deliver(message);
	}

	/** Opens the inbox row showing the subject in the viewer. */
	static Activity openMail(ListEmailsActivity inbox, String subject) throws Exception {
		ListView list = inbox.emailList;
		// The loop clicks every row whose texts contain the subject. getView builds a fresh row
		// for each position, so no row needs to be on screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (Screens.texts(list.getAdapter().getView(i, null, list)).contains(subject))
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		return next(inbox, ViewEmailActivity.class);
	}

	/** Picks the named attachment in the list that the viewer's open (10310) or save (10311) item shows. */
	private static void pickAttachment(Activity viewer, int item, String name) throws Exception {
		tapMenu(viewer, item);
		// The menu item opens a dialog that lists the attachments, and the latest dialog is the
		// one just shown.
		ListView attachments = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < attachments.getAdapter().getCount(); i++)
			if (name.equals(attachments.getAdapter().getItem(i).toString()))
				attachments.performItemClick(null, i, i);
		// Five settles give the attachment fetch and the Intent or file write that follows it room
		// to finish.
		for (int i = 0; i < 5; i++)
			Screens.settle();
	}

	/** From the viewer, report.pdf is opened (a viewer Intent on the fetched file) and agenda.txt saved into Downloads. */
	static void openAndSaveAttachments(Activity viewer) throws Exception {
		// External storage is marked mounted before the open and save paths run.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		pickAttachment(viewer, 10310, "report.pdf");
		Intent open = Shadows.shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// The Intent's data points at the fetched file, and its bytes must equal the report part
		// delivered. This shows the attachment was downloaded and not just named.
		assertEquals("%PDF-1.4", new String(Files.readAllBytes(new File(open.getData().getPath()).toPath()), "US-ASCII"));
		pickAttachment(viewer, 10311, "agenda.txt");
		// The save must land in the public Downloads folder under the attachment's own name.
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "agenda.txt");
		assertEquals("Agenda", new String(Files.readAllBytes(saved.toPath()), "US-ASCII"));
	}

	/** Taps the viewer's "Show images": the body's image then names the fetched file. */
	static void showImages(Activity viewer) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(Screens.texts(viewer).contains(viewer.getString(ResourceIds.ViewEmailActivity_01)));
		viewer.findViewById(ViewIds.showInlineImagesButton).performClick();
		for (int i = 0; i < 5; i++)
			Screens.settle();
		String html = Shadows.shadowOf(web(viewer.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data;
		int src = html.indexOf("src=\"file://") + 12;
		File image = new File(html.substring(src, html.indexOf('"', src)));
		// The file must both exist and be non-empty, so an empty file fails. The HTML is given as
		// the failure message.
		assertTrue(html, image.isFile() && image.length() > 0);
	}

	@Test
	public void pop3AttachmentsOpenedAndSaved() throws Exception {
		deliverMailWithParts();
		Pop3AccountTest.testedAccount(mail);
		// Over POP3 only the attachments are checked; inline images are covered by the IMAP test.
		openAndSaveAttachments(openMail((ListEmailsActivity) Screens.startLauncher().get(), "Papers"));
	}

	@Test
	public void imapInlineImageShownAndAttachmentsOpenedAndSaved() throws Exception {
		deliverMailWithParts();
		ImapAccountTest.testedAccount(mail);
		Activity viewer = openMail((ListEmailsActivity) Screens.startLauncher().get(), "Papers");
		// Images are shown first, so the attachment steps then run on a viewer that has already
		// fetched parts.
		showImages(viewer);
		openAndSaveAttachments(viewer);
	}

	@Test
	public void inboxOpensMailRepliesAndDeletes() throws Exception {
		GreenMailUtil.sendTextEmail("alice@127.0.0.1", "bob@127.0.0.1", "Quarterly figures", "Figures below.", mail.getSmtp().getServerSetup());
		Pop3AccountTest.testedAccount(mail);

		ListEmailsActivity inbox = (ListEmailsActivity) Screens.startLauncher().get();
		// The inbox row must show both the subject and the sender.
		assertTrue(Screens.texts(inbox).containsAll(Arrays.asList("Quarterly figures", "bob@127.0.0.1")));
		Activity viewer = openMail(inbox, "Quarterly figures");
		assertTrue(Screens.texts(viewer).contains("Quarterly figures"));
		// The body is checked in the HTML last loaded into the viewer's WebView, since it is not
		// held in a TextView.
		assertTrue(Shadows.shadowOf(web(viewer.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data.contains("Figures below."));

		tapMenu(viewer, 10011);
		Activity reply = next(viewer, ComposeEmailActivity.class);
		// The reply is addressed to the original sender, followed by a semicolon separator.
		assertEquals("bob@127.0.0.1;", ((TextView) reply.findViewById(ViewIds.toRecipients)).getText().toString());
		((TextView) reply.findViewById(ViewIds.newBody)).setText("Thanks.");
		tapMenu(reply, 10200);
		Screens.settle();
		// GreenMail's received list holds the mail the test itself sent at index 0, so the reply
		// sent by the app is at index 1.
		MimeMessage sent = mail.getReceivedMessages()[1];
		assertEquals("RE: Quarterly figures", sent.getSubject());
		assertEquals("bob@127.0.0.1", sent.getAllRecipients()[0].toString());
		// A successful send must close the compose screen.
		assertTrue(reply.isFinishing());

		// delete: confirm, then the mail is gone from the server and from the list's table
		assertEquals(1, onServer());
		// Menu item 10200 on the viewer brings up the confirmation that is checked next.
		tapMenu(viewer, 10200);
		assertTrue(Screens.texts(viewer).toString(), Screens.texts(viewer).contains("Delete this email?"));
		ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogButton1).performClick();
		Screens.settle();
		// The delete must reach both places: zero messages on the server and no row left in the
		// local emails table.
		assertEquals(0, onServer());
		Cursor c = Database.rawQuery("SELECT _id FROM emails WHERE subject = ?", new String[] { "Quarterly figures" });
		assertEquals(0, c.getCount());
		c.close();
	}

	/** Reply-all to a mail that has a Cc keeps that Cc, and the reply reaches the Cc recipient. */
	@Test
	public void replyAllKeepsTheCc() throws Exception {
		MimeMessage message = new MimeMessage(GreenMailUtil.getSession(mail.getSmtp().getServerSetup()));
		message.setFrom("bob@127.0.0.1");
		// Two To addresses and one Cc give reply-all more than the sender to carry over.
		message.setRecipients(Message.RecipientType.TO, "alice@127.0.0.1, frank@127.0.0.1");
		message.setRecipients(Message.RecipientType.CC, "carol@127.0.0.1");
		message.setSubject("Budget");
		message.setText("Numbers below.");
		GreenMailUtil.sendMimeMessage(message);
		Pop3AccountTest.testedAccount(mail);
		Activity viewer = openMail((ListEmailsActivity) Screens.startLauncher().get(), "Budget");
		tapMenu(viewer, 10012);
		Activity reply = next(viewer, ComposeEmailActivity.class);
		assertTrue(((TextView) reply.findViewById(ViewIds.ccRecipients)).getText().toString().contains("carol@127.0.0.1"));
		tapMenu(reply, 10200);
		Screens.settle();
		// Only the reply is checked. The original mail, also received by GreenMail, has a
		// different subject.
		for (MimeMessage sent : mail.getReceivedMessages())
			if (sent.getSubject().equals("RE: Budget"))
				assertEquals("carol@127.0.0.1", sent.getRecipients(Message.RecipientType.CC)[0].toString());
		// The Cc recipient must hold two messages: the original mail and the reply-all.
		assertEquals(2, mail.getManagers().getImapHostManager().getInbox(mail.getUserManager().getUserByEmail("carol@127.0.0.1")).getMessageCount());
	}
}
