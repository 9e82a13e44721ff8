/*
 * Tests the compose screen against two servers. GreenMail serves a POP3 account that sends by
 * SMTP, and an EWS server is stopped after every test. Before each test two small text files are
 * written to the public downloads folder. writeMail types the recipients and text one character at
 * a time, then attaches both files by answering the attach item's chooser with a file URI. The
 * draft tests save or fetch a draft and reopen it through the folder list and mail list. share
 * checks that view and send intents from other apps resolve to the notification compose entry,
 * which forwards to the compose screen.
 */
package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import ewsserver.EwsServer;

/** Compose: a new mail to typed recipients with attachments goes out by SMTP (GreenMail) and EWS (stand-in); drafts; mailto links and shared files. */
@RunWith(RobolectricTestRunner.class)
public class MailComposeTest {

	/**
	 * A fresh GreenMail server for each test; the POP3 account and the SMTP sends use it.
	 */
	@Rule
	public final GreenMailRule mail = Pop3AccountTest.mailServer(ServerSetupTest.POP3);
	private File plan, notes;

	@Before
	public void files() throws Exception {
		// The public downloads folder is looked up only after external storage is reported as
		// mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		downloads.mkdirs();
		// The contents set the sizes the attachment rows must show: 'Step one.' is 9 bytes and
		// 'Bring a pen.' is 12.
		plan = Files.write(new File(downloads, "plan.txt").toPath(), "Step one.".getBytes()).toFile();
		notes = Files.write(new File(downloads, "notes.txt").toPath(), "Bring a pen.".getBytes()).toFile();
	}

	@After
	public void stopServers() {
		// Runs after every test, including those that never start an EWS server, so no server
		// carries over into the next test.
		EwsServer.stop();
	}

	private void pop3Account() throws Exception {
		Pop3AccountTest.testedAccount(mail);
	}

	/** Types into a field one key at a time, as the keyboard does. */
	private static void type(Activity screen, int field, String text) {
		// Appending one character at a time makes the field see each key as a separate change,
		// unlike a single setText.
		for (char c : text.toCharArray())
			((TextView) screen.findViewById(field)).append(String.valueOf(c));
	}

	/** The compose screen that the inbox's compose button opens. */
	private static ActivityController<ComposeEmailActivity> compose(Activity inbox) throws Exception {
		// The compose item only starts an intent. The screen is built from that intent and settled
		// so its start-up ends before any typing.
		MailReadReplyTest.tapMenu(inbox, 10000);
		ActivityController<ComposeEmailActivity> compose = Robolectric.buildActivity(ComposeEmailActivity.class,
				shadowOf(inbox).getNextStartedActivity()).setup();
		Screens.settle();
		return compose;
	}

	/** Types two To addresses, a Cc, subject and body, and attaches both files through the attach item, as the file chooser returns them. */
	private void writeMail(ActivityController<ComposeEmailActivity> compose) throws Exception {
		// Both To addresses go into one field, separated by a semicolon.
		type(compose.get(), ViewIds.toRecipients, "carol@127.0.0.1;dave@127.0.0.1");
		type(compose.get(), ViewIds.ccRecipients, "erin@127.0.0.1");
		type(compose.get(), ViewIds.subject, "Lunch");
		type(compose.get(), ViewIds.newBody, "Noon at the usual place.");
		for (File file : new File[] { plan, notes }) {
			MailReadReplyTest.tapMenu(compose.get(), 10100);
			Intent chooser = shadowOf(compose.get()).getNextStartedActivity();
			// The screen is paused while the chooser's result is delivered and resumed after, in
			// the order a returning chooser reaches it.
			compose.pause();
			shadowOf(compose.get()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
			compose.resume();
		}
		List<String> texts = Screens.texts(compose.get());
		// Each attachment row shows the file's path with its size in bytes.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList(plan.getPath() + " (9 B)", notes.getPath() + " (12 B)")));
		// The same item that warns without a recipient is tapped again, now with recipients filled
		// in.
		MailReadReplyTest.tapMenu(compose.get(), 10200);
	}

	@Test
	public void newMailIsSentBySmtp() throws Exception {
		pop3Account();
		Activity inbox = Screens.startLauncher().get();
		ActivityController<ComposeEmailActivity> compose = compose(inbox);

		// without a recipient the screen warns and sends nothing
		MailReadReplyTest.tapMenu(compose.get(), 10200);
		assertTrue(Screens.texts(compose.get()).contains(compose.get().getString(ResourceIds.ComposeEmailActivity_05)));
		ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogButton1).performClick();

		writeMail(compose);
		// Up to 30 settles, stopping once all three deliveries have arrived.
		for (int i = 0; i < 30 && mail.getReceivedMessages().length < 3; i++)
			Screens.settle();

		assertTrue(compose.get().isFinishing());
		// one delivery to each of the three recipients
		assertEquals(3, mail.getReceivedMessages().length);
		MimeMessage sent = mail.getReceivedMessages()[0];
		assertEquals("Lunch", sent.getSubject());
		assertEquals("[carol@127.0.0.1, dave@127.0.0.1]", Arrays.toString(sent.getRecipients(Message.RecipientType.TO)));
		assertEquals("[erin@127.0.0.1]", Arrays.toString(sent.getRecipients(Message.RecipientType.CC)));
		assertEquals("Alice <alice@127.0.0.1>", sent.getFrom()[0].toString());
		String body = GreenMailUtil.getBody(sent);
		assertTrue(body, body.contains("Noon at the usual place.") && body.contains("plan.txt") && body.contains("notes.txt"));
	}

	@Test
	public void newMailIsSentByEws() throws Exception {
		// Uses the EWS account helper of the PIM EWS tests instead of the GreenMail account.
		new PimEwsTest().ewsAccount();
		Activity inbox = Screens.startLauncher().get();
		writeMail(compose(inbox));
		// Sending by EWS is checked in the server's sent items, polled until a mail with the
		// subject Lunch appears there.
		for (int i = 0; i < 30 && !EwsServer.subjectsIn("sentitems").contains("Lunch"); i++)
			Screens.settle();

		String sent = EwsServer.fieldsOf("sentitems", "Lunch");
		assertTrue(sent, sent.contains("carol@127.0.0.1") && sent.contains("dave@127.0.0.1") && sent.contains("erin@127.0.0.1"));
		assertTrue(sent, sent.contains("plan.txt") && sent.contains("notes.txt"));
	}

	/** Opens a folder from the folder list that the inbox's Up leads to. */
	private static ListEmailsActivity openFolder(Activity inbox, String name) throws Exception {
		// Up in the inbox opens the folder list screen.
		MailReadReplyTest.tapMenu(inbox, android.R.id.home);
		Activity folders = MailReadReplyTest.next(inbox, ListFoldersActivity.class);
		ListView list = (ListView) folders.findViewById(ViewIds.folderList);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Clicks the folder layout of every row whose texts contain the name, which starts a
			// mail list for that folder.
			if (Screens.texts(row).contains(name))
				row.findViewById(ViewIds.listFoldersRL).performClick();
		}
		return (ListEmailsActivity) MailReadReplyTest.next(folders, ListEmailsActivity.class);
	}

	/** Taps the mail row with this subject in a mail list and starts the compose screen it opens. */
	private static Activity openDraft(ListEmailsActivity list, String subject) throws Exception {
		// The mail list may still be loading, so this settles up to 20 times until the subject
		// shows.
		for (int i = 0; i < 20 && !Screens.texts(list).contains(subject); i++)
			Screens.settle();
		ListView rows = list.emailList;
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if (Screens.texts(rows.getAdapter().getView(i, null, rows)).contains(subject))
				rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
		return MailReadReplyTest.next(list, ComposeEmailActivity.class);
	}

	@Test
	public void pop3DraftIsSavedToLocalDraftsAndReopened() throws Exception {
		pop3Account();
		Activity inbox = Screens.startLauncher().get();
		ComposeEmailActivity compose = compose(inbox).get();
		type(compose, ViewIds.toRecipients, "carol@127.0.0.1;");
		type(compose, ViewIds.subject, "Plans");
		// The tapped item is followed by Back and a dialog whose first button closes the screen.
		// The draft must then appear in Local Drafts.
		MailReadReplyTest.tapMenu(compose, 10000);
		compose.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogButton1).performClick();
		assertTrue(compose.isFinishing());

		Activity draft = openDraft(openFolder(inbox, "Local Drafts"), "Plans");
		assertEquals("Plans", ((TextView) draft.findViewById(ViewIds.subject)).getText().toString());
		// The recipient keeps the trailing semicolon it was typed with.
		assertEquals("carol@127.0.0.1;", ((TextView) draft.findViewById(ViewIds.toRecipients)).getText().toString());
	}

	@Test
	public void ewsServerDraftReopens() throws Exception {
		new PimEwsTest().ewsAccount();
		// The draft exists only on the server, so opening it must fetch it.
		EwsServer.addMail("drafts", EwsServer.current().getEmailAddress(), "carol@example.test", "Budget", "<p>Numbers</p>");
		Activity inbox = Screens.startLauncher().get();
		Activity draft = openDraft(openFolder(inbox, "Drafts"), "Budget");

		// keep the server copy: the draft is copied to this device and shown for editing
		assertTrue(Screens.texts(draft).contains(draft.getString(ResourceIds.ComposeEmailActivity_13)));
		// Accepting the prompt fills the fields later, so the loop settles up to 20 times until
		// the subject appears.
		ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogButton1).performClick();
		for (int i = 0; i < 20 && !"Budget".equals(((TextView) draft.findViewById(ViewIds.subject)).getText().toString()); i++)
			Screens.settle();
		assertEquals("Budget", ((TextView) draft.findViewById(ViewIds.subject)).getText().toString());
		assertTrue(((TextView) draft.findViewById(ViewIds.toRecipients)).getText().toString().contains("carol@example.test"));
		assertTrue(((TextView) draft.findViewById(ViewIds.newBody)).getText().toString().contains("Numbers"));
		// The draft stays in the server's drafts folder after it is opened.
		assertTrue(EwsServer.subjectsIn("drafts").contains("Budget"));
	}

	/** Starts the screen that the system picks for an intent from another app, and the compose screen that it forwards to. */
	private static Activity share(Intent intent) throws Exception {
		// Resolves the intent through the package manager, as the system would for another app,
		// and requires the notification compose entry to handle it.
		String handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		assertEquals(NotiComposeEmailActivity.class.getName(), handler);
		// The entry is started with the intent aimed at the resolved class, and the compose screen
		// it forwards to is returned.
		Activity entry = Robolectric.buildActivity(NotiComposeEmailActivity.class, intent.setClassName(RuntimeEnvironment.getApplication(), handler)).setup().get();
		return MailReadReplyTest.next(entry, ComposeEmailActivity.class);
	}

	@Test
	public void mailtoLinkAndSharedFilesOpenAFilledComposeScreen() throws Exception {
		pop3Account();
		Activity link = share(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:carol@127.0.0.1?subject=Lunch")));
		// A mailto recipient gains a trailing semicolon, the same form a typed recipient has.
		assertEquals("carol@127.0.0.1;", ((TextView) link.findViewById(ViewIds.toRecipients)).getText().toString());
		assertEquals("Lunch", ((TextView) link.findViewById(ViewIds.subject)).getText().toString());

		ArrayList<Uri> files = new ArrayList<>(Arrays.asList(Uri.fromFile(plan), Uri.fromFile(notes)));
		// The shared file URIs travel in EXTRA_STREAM, and both files must show as attachments
		// with their sizes.
		Activity shared = share(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain").putParcelableArrayListExtra(Intent.EXTRA_STREAM, files));
		assertTrue(Screens.texts(shared).toString(), Screens.texts(shared).containsAll(Arrays.asList(plan.getPath() + " (9 B)", notes.getPath() + " (12 B)")));
	}
}
