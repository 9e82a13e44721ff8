/*
 * Drives the notes, tasks and contacts screens of an EWS account through row taps, the action-mode
 * bar and the directory search. Each test checks both what the screens show and what EwsServer
 * stores. The account comes from a PimEwsTest instance whose ewsAccount runs before each test, and
 * that class's open and menu helpers drive the screens. The private helpers walk view trees:
 * rowTexts, tapRow and rowsWith find list rows by their text, while actionItem and actionMenu find
 * the action mode's button or menu by item id.
 */
package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.CheckBox;
import android.widget.ListView;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.Lordelix.MobiMail.Contacts.ContactSearchActivity;
import app.Lordelix.MobiMail.Contacts.ContactViewActivity;
import app.Lordelix.MobiMail.Notes.ListNotesActivity;
import app.Lordelix.MobiMail.Notes.ViewNoteActivity;
import app.Lordelix.MobiMail.Tasks.ListTasksActivity;
import app.Lordelix.MobiMail.Tasks.ViewTaskActivity;
import ewsserver.EwsServer;

/** A row of an Exchange account's notes, tasks or contacts opens its own screen; the directory search lists what the server resolves; checked notes are deleted and categorized, checked tasks deleted. */
@RunWith(RobolectricTestRunner.class)
public class PimViewTest {

	private final PimEwsTest account = new PimEwsTest();

	@Before
	public void ewsAccount() throws Exception {
		account.ewsAccount();
	}

	@After
	public void stopServer() {
		EwsServer.stop();
	}

	/** Taps the list row whose texts include this text, as a finger does. */
	static void tapRow(Activity activity, int listId, String text) throws Exception {
		ListView list = (ListView) activity.findViewById(listId);
		// Each position's row is built with getView, so rows outside the visible area are found
		// too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row != null && rowTexts(row).contains(text)) {
				// The adapter's item id goes with the click, as a real tap passes it. The first
				// matching row wins.
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				Screens.settle();
				return;
			}
		}
		// Reached only when no row matched. The error names the text sought.
		throw new AssertionError("no row " + text);
	}

	private static String rowTexts(View row) {
		// Collects the text of every TextView in the row, depth first, one per line, so contains
		// can match any of them.
		StringBuilder texts = new StringBuilder();
		if (row instanceof android.widget.TextView)
			texts.append(((android.widget.TextView) row).getText()).append('\n');
		if (row instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++)
				texts.append(rowTexts(((ViewGroup) row).getChildAt(i)));
		return texts.toString();
	}

	@Test
	public void noteRowOpensItsPager() throws Exception {
		EwsServer.addNote("Shopping list", "Milk and bread");
		ListNotesActivity notes = account.open(ListNotesActivity.class);
		tapRow(notes, ViewIds.notesList, "Shopping list");
		ViewNoteActivity view = MailReadReplyTest.next(notes, ViewNoteActivity.class);
		assertTrue(Screens.texts(view).toString(), Screens.texts(view).toString().contains("Milk and bread"));
		// Writes a rendering of the screen under target/pim. Nothing is asserted on it.
		Screens.shot(view, new File("target/pim/note.png"));
	}

	/** The viewer of a task due tomorrow says so, draws, and sends a category picked there to the server. */
	@Test
	public void taskRowOpensItsPager() throws Exception {
		// todayAt(12) plus one day is noon tomorrow, so the due date falls on tomorrow's date
		// whatever hour the test runs.
		EwsServer.addTask("File the report", "Quarterly report", CalendarMonthTest.todayAt(12) + 86400000L);
		ListTasksActivity tasks = account.open(ListTasksActivity.class);
		tapRow(tasks, ViewIds.tasksList, "File the report");
		ViewTaskActivity view = MailReadReplyTest.next(tasks, ViewTaskActivity.class);
		assertTrue(Screens.texts(view).toString(), Screens.texts(view).toString().contains("Quarterly report"));
		assertTrue(Screens.texts(view).toString(), Screens.texts(view).contains("Due tomorrow"));
		Screens.shot(view, new File("target/pim/task.png"));

		// Menu item 10300 on the viewer brings up the category choice that tickFirstCategory
		// answers. The ticked name it returns is then sought on the server.
		PimEwsTest.menu(view, 10300);
		String category = EwsMailFlagsTest.tickFirstCategory();
		String onServer = EwsServer.fieldsOf("tasks", "File the report");
		// The picked category must be stored as the only string in the task's Categories element.
		assertTrue(onServer, onServer.contains("<t:Categories><t:String>" + category + "</t:String></t:Categories>"));
	}

	@Test
	public void contactRowOpensTheCard() throws Exception {
		// The contact gets a business phone and address, so the card has business rows to show.
		EwsServer.setBusinessDetails(EwsServer.addContact("Ada", "Lovelace", "ada@example.test"), "+44 20 7946 0000", "12 St James's Square", "London");
		ContactSearchActivity contacts = account.open(ContactSearchActivity.class);
		tapRow(contacts, ViewIds.contactlist_id, "Ada Lovelace");
		ContactViewActivity card = MailReadReplyTest.next(contacts, ContactViewActivity.class);
		List<String> texts = Screens.texts(card);
		assertTrue(texts.toString(), texts.toString().contains("ada@example.test") && texts.contains("Exchange contact")
				&& texts.contains("Business phone") && texts.contains("Business address"));
	}

	/** With the company directory included a match is listed once, and its card shows the server's phone and address, also when tapped just after a repeated search. */
	@Test
	public void directorySearchFindsTheContact() throws Exception {
		EwsServer.setBusinessDetails(EwsServer.addContact("Ada", "Lovelace", "ada@example.test"), "+44 20 7946 0000", "12 St James's Square", "London");
		ContactSearchActivity contacts = account.open(ContactSearchActivity.class);
		com.actionbarsherlock.app.ActionBar bar = contacts.getSupportActionBar();
		// The tab is chosen by its tag value, not by its position.
		for (int i = 0; i < bar.getTabCount(); i++)
			if (Integer.valueOf(2).equals(bar.getTabAt(i).getTag()))
				bar.getTabAt(i).select();
		Screens.settle();
		assertTrue(Screens.texts(contacts).toString(), Screens.texts(contacts).containsAll(java.util.Arrays.asList("Device", "Exchange", "Directory")));
		((CheckBox) contacts.findViewById(ViewIds.inclAD)).setChecked(true);
		((android.widget.EditText) contacts.findViewById(ViewIds.searchCriteria)).setText("lovelace");
		contacts.findViewById(ViewIds.searchButton).performClick();
		// Settles up to ten times and stops as soon as the match appears, since the search answer
		// does not arrive within one settle.
		for (int i = 0; i < 10 && !Screens.texts(contacts).contains("Ada Lovelace"); i++)
			Screens.settle();
		// Exactly one row must appear, so a person found both among the account's contacts and in
		// the directory is not listed twice.
		assertEquals(Screens.texts(contacts).toString(), 1, java.util.Collections.frequency(Screens.texts(contacts), "Ada Lovelace"));

		// Searched again; the row is tapped once the answer is in, before the list shows it.
		contacts.findViewById(ViewIds.searchButton).performClick();
		// Thread.sleep waits in real time without calling Screens.settle, so whatever that call
		// drives has not run when the row is tapped.
		Thread.sleep(1500);
		ListView list = (ListView) contacts.findViewById(ViewIds.contactlist_id);
		// Row 0 is built from the adapter as it stands now and clicked with position and id 0.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ContactViewActivity card = MailReadReplyTest.next(contacts, ContactViewActivity.class);
		String texts = Screens.texts(card).toString();
		// The card must show the server's phone and address and mark itself as a directory entry.
		assertTrue(texts, texts.contains("+44 20 7946 0000") && texts.contains("12 St James's Square") && texts.contains("Directory entry"));
	}

	@Test
	public void checkedNoteIsDeletedHereAndOnTheServer() throws Exception {
		ListNotesActivity notes = twoNotes();
		// Menu item 10200 comes before the row taps, which then tick rows in the multi-select.
		PimEwsTest.menu(notes, 10200);
		tapRow(notes, ViewIds.notesList, "Shopping list");
		// Action button 20100 deletes the ticked note, and actionItem finds that button in the
		// window's view tree.
		actionItem(notes.getWindow().getDecorView(), 20100).performClick();
		Screens.settle();
		// Only the unticked note may remain on the server, and the list must drop the deleted note
		// with no refresh in between.
		assertTrue(EwsServer.subjectsIn("notes").toString(), EwsServer.subjectsIn("notes").equals(java.util.Arrays.asList("Call the plumber")));
		assertTrue(Screens.texts(notes).toString(), !Screens.texts(notes).contains("Shopping list") && Screens.texts(notes).contains("Call the plumber"));
	}

	/** Two notes ticked in the notes list's multi-select get the category picked from its menu, here and on the server. */
	@Test
	public void checkedNotesAreCategorized() throws Exception {
		ListNotesActivity notes = twoNotes();
		PimEwsTest.menu(notes, 10200);
		tapRow(notes, ViewIds.notesList, "Shopping list");
		tapRow(notes, ViewIds.notesList, "Call the plumber");
		// Item 20200 is triggered through its menu with performIdentifierAction, which works even
		// when the item has no button on the bar.
		actionMenu(notes.getWindow().getDecorView(), 20200).performIdentifierAction(20200, 0);
		Screens.settle();
		String category = EwsMailFlagsTest.tickFirstCategory();
		// Both ticked notes must carry the same picked category on the server.
		for (String subject : java.util.Arrays.asList("Shopping list", "Call the plumber"))
			assertTrue(EwsServer.fieldsOf("notes", subject), EwsServer.fieldsOf("notes", subject).contains("<t:Categories><t:String>" + category + "</t:String></t:Categories>"));
	}

	/** Two tasks ticked in the task list's multi-select are deleted, here and on the server. */
	@Test
	public void checkedTasksAreDeleted() throws Exception {
		EwsServer.addTask("File the report", "Quarterly report", System.currentTimeMillis() + 86400000L);
		// Tasks are added around refreshes, so the list receives them over three fetches. The
		// third task is left unticked to survive the delete.
		ListTasksActivity tasks = account.open(ListTasksActivity.class);
		EwsServer.addTask("Renew passport", "Before June", System.currentTimeMillis() + 2 * 86400000L);
		PimEwsTest.menu(tasks, 10300);
		EwsServer.addTask("Water the plants", "Office ferns", System.currentTimeMillis() + 3 * 86400000L);
		PimEwsTest.menu(tasks, 10300);
		PimEwsTest.menu(tasks, 10200);
		tapRow(tasks, ViewIds.tasksList, "File the report");
		tapRow(tasks, ViewIds.tasksList, "Renew passport");
		actionItem(tasks.getWindow().getDecorView(), 20100).performClick();
		Screens.settle();
		// The server must hold exactly the unticked task and nothing else.
		assertEquals(java.util.Arrays.asList("Water the plants"), EwsServer.subjectsIn("tasks"));
		// Refreshes so the rows checked next reflect the server's state after the delete.
		PimEwsTest.menu(tasks, 10300);
		assertTrue(Screens.texts(tasks).toString(), !Screens.texts(tasks).contains("File the report") && Screens.texts(tasks).contains("Water the plants"));
	}

	/** The notes list showing two server notes, fetched one refresh apart. */
	private ListNotesActivity twoNotes() throws Exception {
		EwsServer.addNote("Shopping list", "Milk and bread");
		ListNotesActivity notes = account.open(ListNotesActivity.class);
		EwsServer.addNote("Call the plumber", "Kitchen sink");
		// The second note arrives through a refresh, not the first load, so both fetch paths have
		// filled the list.
		PimEwsTest.menu(notes, 10300);
		return notes;
	}

	/** Thirty notes and thirty tasks added on the server at once are all listed after the first refresh. */
	@Test
	public void firstRefreshListsEveryNoteAndTask() throws Exception {
		// Sixty items in all are seeded before either list is opened, so a single first refresh
		// has to bring them all.
		for (int i = 1; i <= 30; i++) {
			EwsServer.addNote("Note " + i, "Body " + i);
			EwsServer.addTask("Task " + i, "Body " + i, CalendarMonthTest.todayAt(12) + 86400000L);
		}
		// Counts rows whose texts contain "Note ", and a row counts once however many of its texts
		// match.
		assertEquals(30, rowsWith(account.open(ListNotesActivity.class), ViewIds.notesList, "Note "));
		assertEquals(30, rowsWith(account.open(ListTasksActivity.class), ViewIds.tasksList, "Task "));
	}

	/** How many rows of the list show this text. */
	private static int rowsWith(Activity activity, int listId, String text) {
		ListView list = (ListView) activity.findViewById(listId);
		int rows = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row != null && rowTexts(row).contains(text))
				rows++;
		}
		return rows;
	}

	/** The menu of the action mode that holds this item, overflow items included. */
	private static Menu actionMenu(View view, int itemId) {
		// Depth-first search that returns the first ActionMenuView whose menu has the item.
		// findItem also sees items kept in the overflow.
		if (view instanceof ActionMenuView && ((ActionMenuView) view).getMenu().findItem(itemId) != null)
			return ((ActionMenuView) view).getMenu();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Menu found = actionMenu(((ViewGroup) view).getChildAt(i), itemId);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The action mode's button for this menu item. */
	private static View actionItem(View view, int itemId) {
		// Matches the bar's item buttons by item id. An item without a button is not found here,
		// which is why actionMenu exists.
		if (view instanceof com.android.internal.view.menu.ActionMenuItemView
				&& ((com.android.internal.view.menu.ActionMenuItemView) view).getItemData().getItemId() == itemId)
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = actionItem(((ViewGroup) view).getChildAt(i), itemId);
				if (found != null)
					return found;
			}
		return null;
	}
}
