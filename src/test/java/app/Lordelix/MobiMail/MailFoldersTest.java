/*
 * Drives the inbox and folder-list screens under Robolectric against a GreenMail POP3 server, in
 * one test that walks each screen into the next. One mail is sent before the account exists and
 * another while the inbox is open, so the inbox refresh has exactly one new message to bring in.
 * The MailReadReplyTest helpers it uses both end in Screens.settle, so each step sees the results
 * of the step before it.
 */
package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import org.holoeverywhere.app.AlertDialog;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.FolderTable;

/** Inbox refresh fetches a newly arrived mail; Up leads to the folder list, whose refresh keeps the mail and a favourite made by long press, and whose inbox row opens the inbox. */
@RunWith(RobolectricTestRunner.class)
public class MailFoldersTest {

	@Rule
	public final GreenMailRule mail = Pop3AccountTest.mailServer(ServerSetupTest.POP3);

	@Test
	public void inboxRefreshAndFolderList() throws Exception {
		GreenMailUtil.sendTextEmail("alice@127.0.0.1", "bob@127.0.0.1", "Quarterly figures", "Figures below.", mail.getSmtp().getServerSetup());
		// The account is set up only after the first mail is on the server, so that mail is
		// already waiting when the launcher opens the inbox.
		Pop3AccountTest.testedAccount(mail);
		Activity inbox = Screens.startLauncher().get();
		// The second mail is sent only after this check, so at this point only the first may be
		// listed.
		assertFalse(Screens.texts(inbox).contains("Second one"));
		GreenMailUtil.sendTextEmail("alice@127.0.0.1", "dave@127.0.0.1", "Second one", "More.", mail.getSmtp().getServerSetup());
		// The second mail is on the server but not yet on the screen, so it can appear only
		// through menu item 10300.
		MailReadReplyTest.tapMenu(inbox, 10300);
		Screens.settle();
		assertTrue(Screens.texts(inbox).contains("Second one"));

		MailReadReplyTest.tapMenu(inbox, android.R.id.home);
		Activity folders = MailReadReplyTest.next(inbox, ListFoldersActivity.class);
		ListView list = (ListView) folders.findViewById(ViewIds.folderList);
		// long press on the inbox row, then the menu's "add to favourites"
		list.getAdapter().getView(0, null, list).findViewById(ViewIds.listFoldersRL).performLongClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		MailReadReplyTest.tapMenu(folders, 10100);
		Screens.settle();
		String loading = folders.getString(ResourceIds.ListFoldersActivity_01);
		assertFalse(Screens.texts(folders).toString(), Screens.texts(folders).contains(loading));
		// the refreshed folder list keeps the mail and the favourite
		Cursor kept = Database.rawQuery("SELECT _id FROM emails", null);
		// Two rows are expected: the mail fetched at launch and the one brought in by the inbox
		// refresh. A folder refresh that dropped stored mail would fail here.
		assertEquals(2, kept.getCount());
		kept.close();
		assertEquals(1, FolderTable.countFavorites(MobiMailApp.getCurrAccount().getAccountId()));
		list.getAdapter().getView(0, null, list).findViewById(ViewIds.listFoldersRL).performClick();
		Intent open = Shadows.shadowOf(folders).getNextStartedActivity();
		assertEquals(ListEmailsActivity.class.getName(), open.getComponent().getClassName());
		// Row 0 is the row that was long-pressed into a favourite, and clicking it must open the
		// email list on the inbox folder.
		assertEquals("INBOX", open.getStringExtra("selFolderId"));
	}
}
