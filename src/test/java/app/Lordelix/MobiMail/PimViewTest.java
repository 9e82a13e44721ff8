package app.Lordelix.MobiMail;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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

/** A row of an Exchange account's notes, tasks or contacts opens its own screen; the directory search lists what the server resolves; checked notes are deleted (jobs 72, 73, 77, 78, 83). */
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
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row != null && rowTexts(row).contains(text)) {
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				Screens.settle();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static String rowTexts(View row) {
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
		ViewNoteActivity view = PimEwsTest.next(notes, ViewNoteActivity.class);
		assertTrue(Screens.texts(view).toString(), Screens.texts(view).toString().contains("Milk and bread"));
	}

	@Test
	public void taskRowOpensItsPager() throws Exception {
		EwsServer.addTask("File the report", "Quarterly report", System.currentTimeMillis() + 86400000L);
		ListTasksActivity tasks = account.open(ListTasksActivity.class);
		tapRow(tasks, ViewIds.tasksList, "File the report");
		ViewTaskActivity view = PimEwsTest.next(tasks, ViewTaskActivity.class);
		assertTrue(Screens.texts(view).toString(), Screens.texts(view).toString().contains("Quarterly report"));
	}

	@Test
	public void contactRowOpensTheCard() throws Exception {
		EwsServer.addContact("Ada", "Lovelace", "ada@example.test");
		ContactSearchActivity contacts = account.open(ContactSearchActivity.class);
		tapRow(contacts, ViewIds.contactlist_id, "Ada Lovelace");
		ContactViewActivity card = PimEwsTest.next(contacts, ContactViewActivity.class);
		assertTrue(Screens.texts(card).toString(), Screens.texts(card).toString().contains("ada@example.test"));
	}

	@Test
	public void directorySearchFindsTheContact() throws Exception {
		EwsServer.addContact("Ada", "Lovelace", "ada@example.test");
		ContactSearchActivity contacts = account.open(ContactSearchActivity.class);
		com.actionbarsherlock.app.ActionBar bar = contacts.getSupportActionBar();
		for (int i = 0; i < bar.getTabCount(); i++)
			if (Integer.valueOf(2).equals(bar.getTabAt(i).getTag()))
				bar.getTabAt(i).select();
		Screens.settle();
		((android.widget.EditText) contacts.findViewById(ViewIds.searchCriteria)).setText("lovelace");
		contacts.findViewById(ViewIds.searchButton).performClick();
		for (int i = 0; i < 10 && !Screens.texts(contacts).contains("Ada Lovelace"); i++)
			Screens.settle();
		assertTrue(Screens.texts(contacts).toString(), Screens.texts(contacts).contains("Ada Lovelace"));
	}

	@Test
	public void checkedNoteIsDeletedHereAndOnTheServer() throws Exception {
		EwsServer.addNote("Shopping list", "Milk and bread");
		EwsServer.addNote("Call the plumber", "Kitchen sink");
		ListNotesActivity notes = account.open(ListNotesActivity.class);
		PimEwsTest.menu(notes, 10200);
		tapRow(notes, ViewIds.notesList, "Shopping list");
		actionItem(notes.getWindow().getDecorView(), 20100).performClick();
		Screens.settle();
		assertTrue(EwsServer.subjectsIn("notes").toString(), EwsServer.subjectsIn("notes").equals(java.util.Arrays.asList("Call the plumber")));
		assertTrue(Screens.texts(notes).toString(), !Screens.texts(notes).contains("Shopping list") && Screens.texts(notes).contains("Call the plumber"));
	}

	/** The action mode's button for this menu item. */
	private static View actionItem(View view, int itemId) {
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
