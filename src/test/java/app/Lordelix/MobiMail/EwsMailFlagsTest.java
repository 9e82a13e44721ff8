/*
 * Works Exchange mail through the inbox's multi-select action mode and the mail viewer against a
 * local EWS server. It then reads the item's fields back from the server, or the categories from
 * the local table. Before each test, inboxWithMail creates the account, puts one mail in the
 * server inbox and opens the launcher's inbox until that subject is listed; stopServer ends the
 * static server after each test. batchAction ticks the tagged mail rows and runs one action-mode
 * item. tickFirstCategory applies the top category in the open dialog, and pickFolder answers the
 * move picker. One test cuts the network, sets a flag, and finds it on the server only after going
 * online, with the queue table left empty.
 */
package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.ListView;
import android.view.View;

import com.actionbarsherlock.view.ActionMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import app.Lordelix.MobiMail.database.CategoryDb;
import ewsserver.EwsServer;

/** Exchange mail from the inbox's multi-select and the viewer: moved, follow-up flags and categories set, the category list edited, a meeting request accepted, an inline image shown, attachments opened and saved; a flag set offline is replayed from the queue once online. */
@RunWith(RobolectricTestRunner.class)
public class EwsMailFlagsTest {

	/**
	 * Used only for its ewsAccount setup.
	 */
	private final PimEwsTest account = new PimEwsTest();
	/**
	 * The inbox opened in inboxWithMail; every test acts on it.
	 */
	private ListEmailsActivity inbox;

	@Before
	public void inboxWithMail() throws Exception {
		account.ewsAccount();
		EwsServer.addMail("inbox", "bob@example.test", EwsServer.current().getEmailAddress(), "Quarterly figures", "<p>Figures</p>");
		inbox = (ListEmailsActivity) Screens.startLauncher().get();
		// Up to 10 settles for the first sync to list the mail.
		for (int i = 0; i < 10 && !Screens.texts(inbox).contains("Quarterly figures"); i++)
			Screens.settle();
	}

	@After
	public void stopServer() {
		EwsServer.stop();
	}

	/** Ticks the mail in multi-select and picks an item of the action mode's menu. */
	private void batchAction(int itemId) throws Exception {
		// Menu item 10200 comes first, before any row is ticked.
		MailReadReplyTest.tapMenu(inbox, 10200);
		ListView list = inbox.emailList;
		// getView builds a fresh row for each position; only rows that carry a tag get their
		// checkbox clicked.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.getTag() != null)
				((CheckBox) row.findViewById(ViewIds.selectCheckBox)).performClick();
		}
		// The action mode is started by hand with the adapter's callback, and the item is fed to
		// it as a tap would be.
		ActionMode mode = inbox.startActionMode(inbox.adapter.actionModeCallback);
		inbox.adapter.actionModeCallback.onActionItemClicked(mode, mode.getMenu().findItem(itemId));
		Screens.settle();
	}

	@Test
	public void batchFlagReachesServer() throws Exception {
		batchAction(20500);
		// The latest dialog is the flag dialog; its rbFO4 option leads to tag:4240=2 on the
		// server.
		Dialog flags = ShadowDialog.getLatestDialog();
		flags.findViewById(ViewIds.rbFO4).performClick();
		Screens.settle();
		// fieldsOf gives the item's stored fields as text, checked by substring.
		String onServer = EwsServer.fieldsOf("inbox", "Quarterly figures");
		assertTrue(onServer, onServer.contains("tag:4240=2"));
	}

	/** Ticks the first category of the category dialog on top and applies it; returns its name. */
	static String tickFirstCategory() throws Exception {
		Dialog categories = ShadowDialog.getLatestDialog();
		// Takes the checkbox in the first row of the category layout.
		CheckBox first = (CheckBox) ((android.view.ViewGroup) categories.findViewById(ViewIds.catCheckBoxLL)).getChildAt(0).findViewById(ViewIds.catCB);
		first.performClick();
		categories.findViewById(ViewIds.setButton).performClick();
		Screens.settle();
		// The label is returned so the caller can look for the same text on the server.
		return first.getText().toString();
	}

	@Test
	public void batchCategoryReachesServer() throws Exception {
		batchAction(20600);
		String category = tickFirstCategory();
		String onServer = EwsServer.fieldsOf("inbox", "Quarterly figures");
		// The single ticked category must be sent as the only string inside the Categories
		// element.
		assertTrue(onServer, onServer.contains("<t:Categories><t:String>" + category + "</t:String></t:Categories>"));
	}

	@Test
	public void categoryListEditedAddsAndDeletes() throws Exception {
		batchAction(20600);
		// The edit button on the category dialog opens the editor, which is then the latest
		// dialog.
		ShadowDialog.getLatestDialog().findViewById(ViewIds.editCategories).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		android.view.ViewGroup rows = (android.view.ViewGroup) edit.findViewById(ViewIds.catEditLL);
		// The first row's name is kept, to check afterwards that the category is gone.
		String deleted = Screens.texts(rows.getChildAt(0)).get(0);
		rows.getChildAt(0).findViewById(ViewIds.deleteButton).performClick();
		// Presses dialogButton1 on the dialog that the delete button opened.
		ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogButton1).performClick();

		edit.findViewById(ViewIds.addCategory).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		// Tapping the colour field opens a colour picker on top of the add dialog.
		add.findViewById(ViewIds.catColorTV).performClick();
		Dialog colours = ShadowDialog.getLatestDialog();
		((android.widget.EditText) colours.findViewById(ViewIds.hex_val)).setText("#00FF00");
		colours.findViewById(ViewIds.new_color_panel).performClick();
		((android.widget.EditText) add.findViewById(ViewIds.catNameET)).setText("Travel");
		add.findViewById(ViewIds.OKButton).performClick();
		// Apply ends the edit; the checks below read the category table.
		edit.findViewById(ViewIds.applyButton).performClick();
		Screens.settle();

		// The deleted name is no longer found, and the new category keeps the hex typed into the
		// picker.
		assertTrue(CategoryDb.getCategoryByName(deleted) == null);
		assertEquals("#00FF00", CategoryDb.getCategoryByName("Travel").getColorHex());
	}

	@Test
	public void viewerFlagAndCategoryReachServer() throws Exception {
		ListView list = inbox.emailList;
		// Clicks every tagged row; with only the mail from inboxWithMail listed, that opens it.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getView(i, null, list).getTag() != null)
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		android.app.Activity viewer = MailReadReplyTest.next(inbox, ViewEmailActivity.class);
		// Tapping the flag icon in the viewer must give the same server value as the batch flag
		// does.
		viewer.findViewById(ViewIds.compressedFlagIcon).performClick();
		Screens.settle();
		String onServer = EwsServer.fieldsOf("inbox", "Quarterly figures");
		assertTrue(onServer, onServer.contains("tag:4240=2"));

		// Menu item 10600 in the viewer brings up the category dialog that tickFirstCategory
		// works.
		MailReadReplyTest.tapMenu(viewer, 10600);
		String category = tickFirstCategory();
		onServer = EwsServer.fieldsOf("inbox", "Quarterly figures");
		assertTrue(onServer, onServer.contains("<t:Categories><t:String>" + category + "</t:String></t:Categories>"));
	}

	/** Picks the folder with this name in the move picker that the activity started, hands its answer back and waits for the list to settle; returns the picker. */
	static android.app.Activity pickFolder(android.app.Activity from, String name) throws Exception {
		// The intent the activity started for a result is kept, to hand back with the answer.
		android.content.Intent picker = shadowOf(from).getNextStartedActivityForResult().intent;
		android.app.Activity dialog = MailReadReplyTest.next(from, ListFoldersGetDialog.class);
		ListView folders = (ListView) dialog.findViewById(ViewIds.folderList);
		for (int i = 0; i < folders.getAdapter().getCount(); i++) {
			View row = folders.getAdapter().getView(i, null, folders);
			// Clicks every row whose texts include the name, so several matches would each be
			// clicked.
			if (Screens.texts(row).contains(name))
				row.findViewById(ViewIds.listFoldersRL).performClick();
		}
		// Robolectric does not return results itself, so the picker's result code and intent are
		// handed to the caller by hand.
		shadowOf(from).receiveResult(picker, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		// Twenty settles, with no exit test, give the move and the list refresh time to finish.
		for (int i = 0; i < 20; i++)
			Screens.settle();
		return dialog;
	}

	@Test
	public void twoCheckedMailsAreMoved() throws Exception {
		// A second mail, so two rows are ticked; the refresh below lists it before the batch move.
		EwsServer.addMail("inbox", "carol@example.test", EwsServer.current().getEmailAddress(), "Second one", "<p>More</p>");
		MailReadReplyTest.tapMenu(inbox, 10300);
		// Item 20100 starts the folder picker that pickFolder answers.
		batchAction(20100);
		android.app.Activity picker = pickFolder(inbox, "Junk E-Mail");
		// The picker's text counts the ticked mails.
		assertTrue(Screens.texts(picker).toString(), Screens.texts(picker).contains("2 emails to move"));
		assertTrue(EwsServer.subjectsIn("junkemail").toString(), EwsServer.subjectsIn("junkemail").size() == 2);
		assertTrue(Screens.texts(inbox).toString(), !Screens.texts(inbox).contains("Quarterly figures"));
	}

	@Test
	public void meetingRequestAcceptedFromTheMail() throws Exception {
		// Starts 86400000 ms, 24 hours, from now.
		long start = System.currentTimeMillis() + 86400000L;
		EwsServer.addMeetingRequest("Team sync", "Room 2", start, start + 3600000L, "boss@example.test");
		MailReadReplyTest.tapMenu(inbox, 10300);
		ListView list = inbox.emailList;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (Screens.texts(list.getAdapter().getView(i, null, list)).contains("Team sync"))
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		android.app.Activity viewer = MailReadReplyTest.next(inbox, ViewEmailActivity.class);
		// Menu item 90101 opens a list dialog; picking its first entry must send the Accept reply
		// checked below.
		MailReadReplyTest.tapMenu(viewer, 90101);
		((org.holoeverywhere.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		// The reply is sent in the background; up to 10 settles until it shows in sent items.
		for (int i = 0; i < 10 && !EwsServer.subjectsIn("sentitems").contains("Accept: Team sync"); i++)
			Screens.settle();
		assertTrue(EwsServer.subjectsIn("sentitems").toString(), EwsServer.subjectsIn("sentitems").contains("Accept: Team sync"));
	}

	@Test
	public void inlineImageShownAndAttachmentsOpenedAndSaved() throws Exception {
		// The body points at the image by content id logo1, which the first attachment carries.
		String id = EwsServer.addMail("inbox", "bob@example.test", EwsServer.current().getEmailAddress(), "Papers", "<p>Logo: <img src=\"cid:logo1\"></p>");
		EwsServer.addAttachment(id, "logo.png", "image/png", "logo1", new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		// The other two attachments have no content id, so they stay plain attachments.
		EwsServer.addAttachment(id, "agenda.txt", "text/plain", null, "Agenda".getBytes("US-ASCII"));
		EwsServer.addAttachment(id, "report.pdf", "application/pdf", null, "%PDF-1.4".getBytes("US-ASCII"));
		MailReadReplyTest.tapMenu(inbox, 10300);
		android.app.Activity viewer = MailReadReplyTest.openMail(inbox, "Papers");
		// The assertions for this test live in showImages and openAndSaveAttachments.
		MailReadReplyTest.showImages(viewer);
		MailReadReplyTest.openAndSaveAttachments(viewer);
	}

	@Test
	public void flagMadeOfflineIsReplayedWhenOnline() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) inbox.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the same network can be restored later.
		NetworkInfo online = manager.getActiveNetworkInfo();
		ShadowConnectivityManager network = shadowOf(manager);
		// With no active network, the flag set below must not reach the server yet.
		network.setActiveNetworkInfo(null);
		batchAction(20500);
		ShadowDialog.getLatestDialog().findViewById(ViewIds.rbFO4).performClick();
		Screens.settle();
		assertTrue(EwsServer.fieldsOf("inbox", "Quarterly figures"), !EwsServer.fieldsOf("inbox", "Quarterly figures").contains("tag:4240"));

		network.setActiveNetworkInfo(online);
		// Refreshing once online is what sends the held flag to the server.
		MailReadReplyTest.tapMenu(inbox, 10300);
		Screens.settle();
		assertTrue(EwsServer.fieldsOf("inbox", "Quarterly figures"), EwsServer.fieldsOf("inbox", "Quarterly figures").contains("tag:4240=2"));
		try (android.database.Cursor queue = app.Lordelix.MobiMail.database.Database.rawQuery("SELECT _id FROM ews_queue", null)) {
			// Nothing may be left in ews_queue once the flag is on the server.
			assertTrue(queue.getCount() == 0);
		}
	}
}
