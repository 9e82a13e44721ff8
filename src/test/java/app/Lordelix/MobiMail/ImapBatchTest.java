/*
 * Runs the inbox's batch actions for an IMAP account against GreenMail. Mail is delivered by SMTP
 * before the account is set up, so the connection test loads it. Each test starts from the
 * launcher's inbox and drives multi-select, the folder picker, the font dialog or the search
 * dialog through helpers. It then checks the app's emails table and GreenMail's own mailbox state,
 * such as the \Seen flag or per-folder message counts. The helpers share one order: tap a menu
 * item, act on the newest dialog or the list rows, then settle so background work ends before any
 * assert.
 */
package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.ActionMode;
import com.icegreen.greenmail.store.FolderException;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.Flags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.Lordelix.MobiMail.database.Database;

/** IMAP4 inbox: multi-select marks the checked mail read and unread, here and in the server's \Seen flag, and moves it; the search dialog filters the list by text and read state; the largest font enlarges the list. */
@RunWith(RobolectricTestRunner.class)
public class ImapBatchTest {

	/**
	 * Plain IMAP, not IMAPS: the shared IMAP account helper connects on this server's IMAP port.
	 */
	@Rule
	public final GreenMailRule mail = Pop3AccountTest.mailServer(ServerSetupTest.IMAP);

	/** Ticks every mail and taps the action mode's item. */
	private static void onChecked(ListEmailsActivity inbox, int item) throws Exception {
		// Multi-select is entered first, so that the drawn rows carry their check boxes.
		MailReadReplyTest.tapMenu(inbox, 10200);
		ListView list = inbox.emailList;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Only rows that carry a tag have their check box clicked, so every tagged row ends up
			// checked.
			if (row.getTag() != null)
				((CheckBox) row.findViewById(ViewIds.selectCheckBox)).performClick();
		}
		// A new action mode is started with the adapter's callback, and the item is handed to that
		// callback directly instead of being tapped on an action bar.
		ActionMode mode = inbox.startActionMode(inbox.adapter.actionModeCallback);
		inbox.adapter.actionModeCallback.onActionItemClicked(mode, mode.getMenu().findItem(item));
		Screens.settle();
	}

	private boolean seen(GreenMailUser user) throws FolderException {
		// Reads the flags of the first message in the user's GreenMail inbox; the inbox must hold
		// at least one message.
		return mail.getManagers().getImapHostManager().getInbox(user).getMessages().get(0).getFlags().contains(Flags.Flag.SEEN);
	}

	private static int isRead() {
		// Reads the first row of the whole emails table, with no order or account filter, so it
		// suits tests that store a single mail.
		Cursor c = Database.rawQuery("SELECT is_read FROM emails", null);
		c.moveToFirst();
		int read = c.getInt(0);
		c.close();
		return read;
	}

	@Test
	public void checkedMailIsMarkedReadAndUnread() throws Exception {
		GreenMailUser alice = mail.getUserManager().getUser("alice");
		GreenMailUtil.sendTextEmail("alice@127.0.0.1", "bob@127.0.0.1", "Quarterly figures", "Figures below.", mail.getSmtp().getServerSetup());
		ImapAccountTest.testedAccount(mail);
		ListEmailsActivity inbox = (ListEmailsActivity) Screens.startLauncher().get();

		// The first action must set \Seen on the server and is_read to 1 locally. The second must
		// clear both, so each direction is checked on both sides.
		onChecked(inbox, 20400);
		assertTrue(seen(alice));
		assertEquals(1, isRead());
		onChecked(inbox, 20300);
		assertEquals(false, seen(alice));
		assertEquals(0, isRead());

	}

	@Test
	public void checkedMailIsMoved() throws Exception {
		GreenMailUser alice = mail.getUserManager().getUser("alice");
		// Archive exists before the account is tested, so the connection test loads it and the
		// folder picker can offer it.
		mail.getManagers().getImapHostManager().createMailbox(alice, "Archive");
		GreenMailUtil.sendTextEmail("alice@127.0.0.1", "bob@127.0.0.1", "Quarterly figures", "Figures below.", mail.getSmtp().getServerSetup());
		GreenMailUtil.sendTextEmail("alice@127.0.0.1", "dave@127.0.0.1", "Second one", "More.", mail.getSmtp().getServerSetup());
		ImapAccountTest.testedAccount(mail);
		ListEmailsActivity inbox = (ListEmailsActivity) Screens.startLauncher().get();

		onChecked(inbox, 20100);
		EwsMailFlagsTest.pickFolder(inbox, "Archive");
		// Both mails were ticked, so after the move Archive holds 2 and the inbox 0.
		assertEquals(2, mail.getManagers().getImapHostManager().getFolder(alice, "Archive").getMessageCount());
		assertEquals(0, mail.getManagers().getImapHostManager().getInbox(alice).getMessageCount());
		assertTrue(Screens.texts(inbox).toString(), !Screens.texts(inbox).contains("Second one"));
	}

	/** Text size of the first mail row's subject. */
	private static float subjectSize(ListEmailsActivity inbox) {
		ListView list = inbox.emailList;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.getTag() != null)
				return ((TextView) row.findViewById(ViewIds.subjectCol)).getTextSize();
		}
		// Returns 0 when no row has a tag, which makes the later size comparison fail.
		return 0;
	}

	@Test
	public void largestFontEnlargesTheList() throws Exception {
		GreenMailUtil.sendTextEmail("alice@127.0.0.1", "bob@127.0.0.1", "Quarterly figures", "Figures below.", mail.getSmtp().getServerSetup());
		ImapAccountTest.testedAccount(mail);
		ListEmailsActivity inbox = (ListEmailsActivity) Screens.startLauncher().get();
		// The size before the font change is the baseline, and the later size must be strictly
		// larger.
		float standard = subjectSize(inbox);

		MailReadReplyTest.tapMenu(inbox, 10600);
		Dialog fonts = ShadowDialog.getLatestDialog();
		fonts.findViewById(ViewIds.fontLargest).performClick();
		fonts.findViewById(ViewIds.okButton).performClick();
		Screens.settle();
		assertTrue(standard + " -> " + subjectSize(inbox), subjectSize(inbox) > standard);
	}

	/** The subjects the inbox shows after the search dialog's Go with the given text and read filter. */
	private static List<String> searched(ListEmailsActivity inbox, String text, int readFilter) throws Exception {
		MailReadReplyTest.tapMenu(inbox, 10100);
		Dialog search = ShadowDialog.getLatestDialog();
		((EditText) search.findViewById(ViewIds.searchCriteria)).setText(text);
		((RadioButton) search.findViewById(readFilter)).setChecked(true);
		// Go applies both filters at once, and settling lets the adapter take its new cursor
		// before it is read.
		search.findViewById(ViewIds.goButton).performClick();
		Screens.settle();
		List<String> subjects = new ArrayList<String>();
		// Subjects come from the adapter's cursor rather than the drawn rows, in the cursor's
		// order.
		Cursor c = inbox.adapter.getCursor();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
			subjects.add(c.getString(c.getColumnIndexOrThrow("subject")));
		return subjects;
	}

	@Test
	public void searchAndReadFilterNarrowTheList() throws Exception {
		GreenMailUtil.sendTextEmail("alice@127.0.0.1", "bob@127.0.0.1", "Quarterly figures", "Figures below.", mail.getSmtp().getServerSetup());
		GreenMailUtil.sendTextEmail("alice@127.0.0.1", "dave@127.0.0.1", "Second one", "More.", mail.getSmtp().getServerSetup());
		ImapAccountTest.testedAccount(mail);
		ListEmailsActivity inbox = (ListEmailsActivity) Screens.startLauncher().get();

		// The lowercase search finds the capitalised subject. Neither mail has been opened, so the
		// read filter gives none and the unread filter gives both.
		assertEquals(Arrays.asList("Quarterly figures"), searched(inbox, "quarterly", ViewIds.rbFilterBoth));
		assertEquals(Arrays.asList(), searched(inbox, "", ViewIds.rbFilterRead));
		assertEquals(2, searched(inbox, "", ViewIds.rbFilterUnread).size());
	}
}
