package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Inbox refresh fetches a newly arrived mail; Up leads to the folder list, whose refresh ends and whose inbox row opens the inbox. */
@RunWith(RobolectricTestRunner.class)
public class MailFoldersTest {

	private final GreenMail mail = new GreenMail(new ServerSetup[] {
			ServerSetupTest.POP3.dynamicPort(), ServerSetupTest.SMTP.dynamicPort() });

	@After
	public void stopServer() {
		mail.stop();
	}

	@Test
	public void inboxRefreshAndFolderList() throws Exception {
		mail.start();
		mail.setUser("alice@127.0.0.1", "alice", "secret");
		Pop3AccountTest.testedAccount(mail);
		Activity inbox = Screens.startLauncher().get();
		assertFalse(Screens.texts(inbox).contains("Second one"));
		GreenMailUtil.sendTextEmail("alice@127.0.0.1", "dave@127.0.0.1", "Second one", "More.", mail.getSmtp().getServerSetup());
		MailReadReplyTest.tapMenu(inbox, 10300);
		Screens.settle();
		assertTrue(Screens.texts(inbox).contains("Second one"));

		MailReadReplyTest.tapMenu(inbox, android.R.id.home);
		Activity folders = MailReadReplyTest.next(inbox, ListFoldersActivity.class);
		MailReadReplyTest.tapMenu(folders, 10100);
		Screens.settle();
		String loading = folders.getString(ResourceIds.ListFoldersActivity_01);
		assertFalse(Screens.texts(folders).toString(), Screens.texts(folders).contains(loading));
		ListView list = (ListView) folders.findViewById(ViewIds.folderList);
		list.getAdapter().getView(0, null, list).findViewById(ViewIds.listFoldersRL).performClick();
		Intent open = Shadows.shadowOf(folders).getNextStartedActivity();
		assertEquals(ListEmailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("INBOX", open.getStringExtra("selFolderId"));
	}
}
