package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.Lordelix.MobiMail.database.Database;

/** Email jobs on a POP3 account at GreenMail: the inbox lists a mail, the viewer opens it, a reply is sent by SMTP, the viewer deletes it. */
@RunWith(RobolectricTestRunner.class)
public class MailReadReplyTest {

	private final GreenMail mail = new GreenMail(new ServerSetup[] {
			ServerSetupTest.POP3.dynamicPort(), ServerSetupTest.SMTP.dynamicPort() });

	@After
	public void stopServer() {
		mail.stop();
	}

	/** Clicks a menu item the way a tap does: the screens ignore a second tap within a second of the last. */
	static void tapMenu(Activity activity, int id) throws Exception {
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Shadows.shadowOf(activity).clickMenuItem(id);
		Screens.settle();
	}

	/** The screen that the activity asked to start, started. */
	static Activity next(Activity from, Class<? extends Activity> expected) throws Exception {
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		Activity opened = Robolectric.buildActivity(expected, next).setup().get();
		Screens.settle();
		return opened;
	}

	/** The web view that shows the mail body. */
	private static WebView web(View view) {
		if (view instanceof WebView)
			return (WebView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (web(((ViewGroup) view).getChildAt(i)) != null)
				return web(((ViewGroup) view).getChildAt(i));
		return null;
	}

	private int onServer() throws Exception {
		return mail.getManagers().getImapHostManager().getInbox(mail.getUserManager().getUserByEmail("alice@127.0.0.1")).getMessageCount();
	}

	@Test
	public void inboxOpensMailRepliesAndDeletes() throws Exception {
		mail.start();
		mail.setUser("alice@127.0.0.1", "alice", "secret");
		GreenMailUtil.sendTextEmail("alice@127.0.0.1", "bob@127.0.0.1", "Quarterly figures", "Figures below.", mail.getSmtp().getServerSetup());
		Pop3AccountTest.testedAccount(mail);

		ListEmailsActivity inbox = (ListEmailsActivity) Screens.startLauncher().get();
		assertTrue(Screens.texts(inbox).containsAll(Arrays.asList("Quarterly figures", "bob@127.0.0.1")));
		ListView list = inbox.emailList;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if ("1".equals(list.getAdapter().getView(i, null, list).getTag()))
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		Activity viewer = next(inbox, ViewEmailActivity.class);
		assertTrue(Screens.texts(viewer).contains("Quarterly figures"));
		assertTrue(Shadows.shadowOf(web(viewer.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data.contains("Figures below."));

		tapMenu(viewer, 10011);
		Activity reply = next(viewer, ComposeEmailActivity.class);
		assertEquals("bob@127.0.0.1;", ((TextView) reply.findViewById(ViewIds.toRecipients)).getText().toString());
		((TextView) reply.findViewById(ViewIds.newBody)).setText("Thanks.");
		tapMenu(reply, 10200);
		Screens.settle();
		MimeMessage sent = mail.getReceivedMessages()[1];
		assertEquals("RE: Quarterly figures", sent.getSubject());
		assertEquals("bob@127.0.0.1", sent.getAllRecipients()[0].toString());
		assertTrue(reply.isFinishing());

		// delete: confirm, then the mail is gone from the server and from the list's table
		assertEquals(1, onServer());
		tapMenu(viewer, 10200);
		ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogButton1).performClick();
		Screens.settle();
		assertEquals(0, onServer());
		Cursor c = Database.rawQuery("SELECT _id FROM emails WHERE subject = ?", new String[] { "Quarterly figures" });
		assertEquals(0, c.getCount());
		c.close();
	}
}
